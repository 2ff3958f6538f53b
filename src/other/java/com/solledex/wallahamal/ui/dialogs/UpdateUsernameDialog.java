/*
 * Lets the user rename the current writer in a full-size, bottom-aligned dialog that only its two
 * buttons can close. The input starts with the old name cut to 25 characters. Save checks the new
 * name, stores it on the application's writer and posts SaveWriterDone on the default EventBus,
 * then closes the dialog whether or not the name was accepted. The soft keyboard opens on start
 * and is hidden in dismiss, so every close path goes through hideKeyboard.
 */
package com.solledex.wallahamal.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.SaveWriterDone;
import com.solledex.wallahamal.objects.Writer;

import org.greenrobot.eventbus.EventBus;

public class UpdateUsernameDialog extends Dialog {

    private String oldUsername;

    @BindView(R.id.inputEdtTxt)
    public EditText inputEdtTxt;
    @BindView(R.id.saveBtn)
    public Button saveBtn;
    @BindView(R.id.cancelBtn)
    public Button cancelBtn;

    //region Overriding Methods
    public UpdateUsernameDialog(Context context, String oldUsername) {
        super(context, R.style.FullWidthDialog);
        this.oldUsername = oldUsername;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_username);
        // Views are bound before init, which reads and wires them; in the reverse order the
        // buttons and input would still be null.
        ButterKnife.bind(this);

        // Back presses and outside touches no longer close the dialog, so Save and Cancel are the
        // only exits.
        setCancelable(false);

        init();

    }

    @Override
    protected void onStart() {
        super.onStart();
        showKeyboard();

    }

    @Override
    public void dismiss() {
        // Runs before super.dismiss, while the input still belongs to an attached window and its
        // token can be used.
        hideKeyboard();
        super.dismiss();
    }
    //endregion

    private void init() {
        handleSize();
        handleBackground();
        handleButtons();
        handleGravity();
        initInput();
    }

    private void handleSize() {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        if (getWindow() != null) {
            // Copying the current attributes first keeps every other window setting; only the
            // width and height are then changed.
            lp.copyFrom(getWindow().getAttributes());
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(lp);
        }
    }

    private void handleBackground() {
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    private void handleGravity() {
        if (getWindow() == null) {
            return;
        }
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    private void handleButtons() {
        saveBtn.setOnClickListener(view -> {
            changeNameFirebase(inputEdtTxt.getText().toString());
            dismiss();
        });

        cancelBtn.setOnClickListener(view -> dismiss());
    }

    private void initInput() {
        if (oldUsername != null) {
            // A 30-character name is shown as its first 25 characters; a null name leaves the
            // input empty.
            if (oldUsername.length() > 25) {
                oldUsername = oldUsername.substring(0, 25);
            }
            inputEdtTxt.setText(oldUsername);
        }
    }

    private void changeNameFirebase(String username) {
        // Names shorter than 2 characters, including an empty one, are refused with a toast and
        // nothing is saved.
        if (username.length() < 2) {
            Toast.makeText(getContext(), R.string.change_name_dialog_empty_name, Toast.LENGTH_SHORT).show();
            return;
        }
        // Names that contain any of these three spellings are refused. The check is a plain
        // substring match, so it also catches longer names that include one.
        if (username.contains("חמל") ||
                username.contains("חמ״ל") ||
                username.contains("חמ\"ל")) {
            Toast.makeText(getContext(), R.string.change_name_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        if (writer != null) {
            writer.setName(username);
            ModuleExtentionsKt.getWallaHamalApplication().setWriter(writer, true);
            // Listeners subscribed to SaveWriterDone learn of the new name only on this success
            // path.
            EventBus.getDefault().post(new SaveWriterDone(writer));
        } else {
            String simpleError = getContext().getResources().getString(R.string.error_try_again);
            Toast.makeText(getContext(), simpleError, Toast.LENGTH_LONG).show();
        }
    }

    private void showKeyboard() {
        if (getWindow() == null) {
            return;
        }
        // Focus goes to the input first, so the keyboard that opens types into it.
        inputEdtTxt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(2, 0);
    }

    private void hideKeyboard() {
        if (getWindow() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputEdtTxt.getWindowToken(), 0);
    }
}
