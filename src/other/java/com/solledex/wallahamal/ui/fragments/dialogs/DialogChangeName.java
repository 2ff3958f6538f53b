/*
 * Dialog that edits the current writer's display name. It is created through getInstance with the
 * old name in its arguments and prefills the field with that name cut to 25 characters. It saves
 * from either the positive button or the keyboard action. Saving rejects names shorter than two
 * characters or containing the reserved word; otherwise it updates the writer held by the
 * application and posts SaveWriterDone on the default EventBus.
 */
package com.solledex.wallahamal.ui.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.SaveWriterDone;
import com.solledex.wallahamal.objects.Writer;

import org.greenrobot.eventbus.EventBus;

public class DialogChangeName extends DialogFragment {

    @BindView(R.id.edit_name)
    EditText nameEdtTxt;

    private String oldName;

    /**
     * Stores the old name under "writer_name" for onCreate to read back; creating the dialog any
     * other way leaves getArguments null there.
     */
    public static DialogChangeName getInstance(String oldName) {
        DialogChangeName frag = new DialogChangeName();
        Bundle args = new Bundle();
        args.putString("writer_name", oldName);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        oldName = getArguments().getString("writer_name");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomTheme_Dialog);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_change_name, null, false);
        ButterKnife.bind(this, view);
        setDefaultName();
        // AlertDialog buttons dismiss the dialog after their click handler by themselves, so the
        // save path needs no dismiss call.
        builder.setView(view)
                .setPositiveButton(R.string.save, (dialog, id) -> changeNameFirebase(getNewName()))
                .setNegativeButton(R.string.cancel, (dialog, id) -> DialogChangeName.this.dismiss());

        nameEdtTxt.setOnEditorActionListener((editView, actionId, event) -> {
            // Saves on the done action or on any key-down event reaching this listener, then
            // closes the dialog. Returning true consumes every action, including ones that match
            // neither case.
            if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                changeNameFirebase(getNewName());
                dismiss();
            }
            return true;
        });
        return builder.create();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks for the soft keyboard to appear with the dialog window, so typing can begin at
        // once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setDefaultName() {
        if (oldName != null) {
            // Example: a 30-character old name is cut to its first 25 characters, with the cursor
            // placed after the 25th.
            if (oldName.length() > 25) {
                oldName = oldName.substring(0, 25);
            }
            nameEdtTxt.setText(oldName);
            nameEdtTxt.setSelection(oldName.length());
        }
    }

    private void changeNameFirebase(String newName) {
        // Checked on the trimmed text, so "  a " counts as length 1 and is refused with a toast;
        // in both save paths the dialog closes anyway.
        if (newName.length() < 2) {
            Toast.makeText(getContext(), R.string.change_name_dialog_empty_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // names containing the reserved word, in any of its spellings, are rejected
        if (newName.contains("חמל") || newName.contains("חמ״ל") || newName.contains("חמ\"ל")) {
            Toast.makeText(getContext(), R.string.change_name_invalid, Toast.LENGTH_SHORT).show();
            return;
        }

        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        writer.setName(newName);
        // The writer is passed with true as the second argument and then broadcast, so subscribers
        // can refresh.
        ModuleExtentionsKt.getWallaHamalApplication().setWriter(writer, true);
        EventBus.getDefault().post(new SaveWriterDone(writer));
    }

    private String getNewName() {
        return nameEdtTxt.getText().toString().trim();
    }

}
