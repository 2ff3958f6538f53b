/*
 * Dialog offering the gallery or the camera as a media source. Choosing one posts a MediaEvent
 * carrying SELECTED_GALLERY or SELECTED_CAMERA on the default EventBus, then dismisses the dialog;
 * Cancel only dismisses. The caller learns the choice only through a MediaEvent subscriber.
 */
package com.solledex.wallahamal.presentation.z_unused.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solledex.wallahamal.R;

import org.greenrobot.eventbus.EventBus;

public class DialogPickMedia extends DialogFragment {

    /**
     * 11 and 12 serve only to tell the two choices apart in MediaEvent.type.
     */
    public static final int SELECTED_GALLERY = 11;
    public static final int SELECTED_CAMERA = 12;

    public static DialogPickMedia getInstance() {
        DialogPickMedia dialogSendMedia = new DialogPickMedia();
        Bundle args = new Bundle();
        dialogSendMedia.setArguments(args);

        return dialogSendMedia;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_media_layout, null, false);
        // This binding wires both container clicks to onClick.
        ButterKnife.bind(this, dialogView);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.CustomTheme_Dialog)
                .setView(dialogView)
                .setNegativeButton(R.string.cancel, (dialog, id) -> dismiss())
                .create();
        // The dialog is shown here because getButton returns null until it is shown, and
        // moveButtonToCenter needs the negative button.
        alertDialog.show();

        // move button to center
        moveButtonToCenter(alertDialog);

        return alertDialog;
    }

    private void moveButtonToCenter(AlertDialog alertDialog) {
        Button b = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        // The cast assumes the buttons sit in a LinearLayout. The margins are raw pixels: 50 on
        // the left, 170 on the right.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) b.getLayoutParams();
        params.setMargins(50, 0, 170, 0);
        b.setLayoutParams(params);
    }

    public static class MediaEvent {
        private int type;
        public MediaEvent(final int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    @OnClick({R.id.gallery_container, R.id.cam_container})
    public void onClick(View view) {
        // An unknown id falls to the default case and posts nothing, but the dialog is still
        // dismissed.
        switch (view.getId()){
            case R.id.gallery_container:
                EventBus.getDefault().post(new MediaEvent(SELECTED_GALLERY));
                break;
            case R.id.cam_container:
                EventBus.getDefault().post(new MediaEvent(SELECTED_CAMERA));
                break;
            default:
               break;
        }
        dismiss();
    }
}
