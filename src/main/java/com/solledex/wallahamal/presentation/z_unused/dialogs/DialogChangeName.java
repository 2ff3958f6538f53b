/*
 * Dialog for editing the current writer's display name. getInstance passes the old name as an
 * argument, onCreate reads it back, and onCreateDialog pre-fills the field with it, cut to 25
 * characters. Both the Save button and the keyboard action send the trimmed text through one
 * check. Names shorter than two characters, or containing any of three blocked spellings, are
 * refused with a toast. An accepted name is stored on the application's writer and announced on
 * the EventBus as SaveWriterDone.
 */
package com.solledex.wallahamal.presentation.z_unused.dialogs;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.SaveWriterDone;
import com.solledex.wallahamal.objects.Writer;

import org.greenrobot.eventbus.EventBus;

public class DialogChangeName extends DialogFragment {

    @BindView(R.id.edit_name)
    EditText nameEdtTxt;

    private String oldName;

    public static DialogChangeName getInstance(final String oldName) {
        DialogChangeName dialogChangeName = new DialogChangeName();
        Bundle args = new Bundle();
        args.putString("writer_name", oldName);
        dialogChangeName.setArguments(args);

        return dialogChangeName;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires creation through getInstance: without arguments, getArguments() returns null
        // and this line throws.
        oldName = getArguments().getString("writer_name");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomTheme_Dialog);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_change_name, null, false);

        // Binding must come before setDefaultName and the editor listener, because both use
        // nameEdtTxt.
        ButterKnife.bind(this, view);

        setDefaultName();

        // AlertDialog dismisses itself after a button click, so the Save lambda does not call
        // dismiss.
        builder.setView(view)
                .setPositiveButton(R.string.save, (dlg, whichButton) -> changeNameFirebase(getNewName()))
                .setNegativeButton(R.string.cancel, (dialog, id) -> dismiss());

        nameEdtTxt.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Fires on the Done action or on any key-down event, such as Enter on a hardware
            // keyboard. It dismisses even when the check refuses the name, leaving only the toast
            // as feedback. Returning true consumes every editor action, including unmatched ones.
            if (actionId == EditorInfo.IME_ACTION_DONE || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                changeNameFirebase(getNewName());
                dismiss();
            }
            return true;
        });

        return builder.create();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the window to show the soft keyboard as the dialog appears, so the user can type at
        // once.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void setDefaultName() {
        if (oldName != null) {
            // Only the pre-filled text is capped at 25 characters; typed names are not. The cursor
            // is placed at the end of the text.
            if (oldName.length() > 25) {
                oldName = oldName.substring(0, 25);
            }
            nameEdtTxt.setText(oldName);
            nameEdtTxt.setSelection(oldName.length());
        }
    }

    private void changeNameFirebase(final String newName) {
        boolean isValid = true;


        // Length is measured after trimming: " a " becomes "a", length 1, and is refused, as is an
        // empty field.
        if (newName.length() < 2) {
            Toast.makeText(getContext(), R.string.change_name_dialog_empty_name, Toast.LENGTH_SHORT).show();
            isValid = false;

        } else if (newName.contains("חמל") || newName.contains("חמ״ל") || newName.contains("חמ\"ל")) {
            Toast.makeText(getContext(), R.string.change_name_invalid, Toast.LENGTH_SHORT).show();
            isValid = false;

        }

        if (isValid) {
            Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
            writer.setName(newName);
            // The writer is stored before the event is posted, so subscribers already see the new
            // name.
            ModuleExtentionsKt.getWallaHamalApplication().setWriter(writer, true);
            EventBus.getDefault().post(new SaveWriterDone(writer));
        }
    }

    private String getNewName() {
        return nameEdtTxt.getText().toString().trim();
    }

}
