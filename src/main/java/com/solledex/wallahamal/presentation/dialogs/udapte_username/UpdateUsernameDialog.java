/*
 * Lets the user edit their display name in a full-width dialog at the bottom of the screen that
 * cannot be cancelled. onCreate inflates the layout, binds the views and configures the window and
 * input. onStart raises the keyboard, and dismiss hides it first. Save validates the text, writes
 * it onto the application's current Writer, stores it and posts SaveWriterDone on the default
 * EventBus. Either button then closes the dialog.
 */
package com.solledex.wallahamal.presentation.dialogs.udapte_username;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.SaveWriterDone;
import com.solledex.wallahamal.objects.Writer;

import org.greenrobot.eventbus.EventBus;

public class UpdateUsernameDialog extends Dialog {

    @BindView(R.id.inputEdtTxt)
    public EditText inputEdtTxt;
    @BindView(R.id.saveBtn)
    public Button saveBtn;
    @BindView(R.id.cancelBtn)
    public Button cancelBtn;


    /**
     * Starting text for the field; initInput trims it to 25 characters in place.
     */
    private String oldUsername;

    public UpdateUsernameDialog(@NonNull Context context, String oldUsername){
        super(context, R.style.FullWidthDialog);

        this.oldUsername = oldUsername;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_username);
        // Binding must follow setContentView because the views are looked up in the window's
        // content, and init relies on the bound buttons and field.
        ButterKnife.bind(this);
        // Back presses and outside taps do not close the dialog, so Save and Cancel are the only
        // exits.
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
        hideKeyboard();
        super.dismiss();
    }

    private void init(){
        handleSize();
        handleBackground();
        handleButtons();
        handleGravity();
        initInput();
    }

    private void handleSize() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams ();
        if(this.getWindow() != null) {
            // Copying the current attributes first keeps the window's other settings and overrides
            // only width and height.
            layoutParams.copyFrom(this.getWindow().getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The height wraps the form, so the dialog stays anchored at the bottom.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.getWindow().setAttributes(layoutParams);
        }
    }

    private  void handleBackground(){
        if(this.getWindow() != null) {
            this.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
    }

    private void handleGravity() {
        if(this.getWindow() == null)return;
        this.getWindow().getAttributes().gravity = Gravity.BOTTOM;
    }

    private void handleButtons(){
        saveBtn.setOnClickListener(v->{
            // dismiss runs whether or not changeNameFirebase accepted the name, so a rejected name
            // still closes the dialog after its toast.
            changeNameFirebase(inputEdtTxt.getText().toString());
            dismiss();
        });
        cancelBtn.setOnClickListener(v->{
            dismiss();
        });
    }

    private void initInput(){
        if(oldUsername!= null){
            // Example: a 30-character name keeps its first 25 characters, indexes 0 to 24.
            if(oldUsername.length()>25){
                oldUsername = oldUsername.substring(0,25);
            }
            inputEdtTxt.setText(oldUsername);
        }

        // Only letters, digits and spaces are accepted
        inputEdtTxt.setFilters(new InputFilter[] { (source, start, end, dest, dstart, dend) -> {
            // If any character in the inserted range is neither a space character nor a letter or
            // digit, the whole insertion is replaced by an empty string. Returning null keeps the
            // insertion unchanged. Example: pasting "ab-1" inserts nothing, while "ab 1" is kept.
            for (int i = start; i < end; i++) {
                if (!Character.isSpaceChar(source.charAt(i)) && !Character.isLetterOrDigit(source.charAt(i))) {
                    return "";
                }
            }
            return null;
        }});
    }

    private void changeNameFirebase(String newName){
        // Fewer than two characters is rejected, which includes an empty field: "A" fails and "Al"
        // passes.
        if(newName.length() < 2){
            Toast.makeText(getContext(),R.string.change_name_dialog_empty_name,Toast.LENGTH_SHORT).show();
            return;
        }
        // Names containing the reserved word are rejected
        if(newName.contains("\u05d7\u05de\u05dc") || newName.contains("\u05d7\u05de\u05f4\u05dc") || newName.contains("\u05d7\u05de\"\u05dc")){
            Toast.makeText(getContext(),R.string.change_name_invalid,Toast.LENGTH_SHORT).show();
            return;
        }

        // The Writer is changed in place, saved back through the application with the flag true,
        // and then posted on EventBus so subscribers receive the updated Writer.
        Writer mWriter = ModuleExtentionsKt.getWallaHamalApplication().getWriter() ;
        if (mWriter != null) {
            mWriter.setName(newName);
            ModuleExtentionsKt.getWallaHamalApplication().setWriter(mWriter, true);
            EventBus.getDefault().post(new SaveWriterDone(mWriter));
        }else{
            String msg = getContext().getResources().getString(R.string.error_try_again);
            Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
        }
    }

    private void showKeyboard(){
        if(this.getWindow() == null)return;
        // Focus is requested first so the forced soft input attaches to the name field.
        inputEdtTxt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void hideKeyboard(){
        if(this.getWindow() == null)return;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // This is reached from dismiss before super.dismiss, while the field still has a window
        // token to hide the keyboard from.
        imm.hideSoftInputFromWindow(inputEdtTxt.getWindowToken(), 0);
    }

}
