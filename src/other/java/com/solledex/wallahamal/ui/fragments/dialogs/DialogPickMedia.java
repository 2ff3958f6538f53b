/*
 * Dialog that lets the user choose the camera or the gallery as a media source. A click on either
 * container posts a MediaEvent carrying SELECTED_CAMERA or SELECTED_GALLERY on the default
 * EventBus, then dismisses; the choice reaches the caller only through that event.
 */
package com.solledex.wallahamal.ui.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solledex.wallahamal.R;

import org.greenrobot.eventbus.EventBus;

public class DialogPickMedia extends DialogFragment {

    public final static int SELECTED_GALLERY = 11;
    public final static int SELECTED_CAMERA = 12;

    public static DialogPickMedia getInstance() {
        DialogPickMedia frag = new DialogPickMedia();
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_media_layout, null, false);
        ButterKnife.bind(this, view);

        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.CustomTheme_Dialog)
                .setView(view)
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> this.dismiss())
                .create();
        // Shown before returning because getButton returns null until the dialog has been shown,
        // and moveButtonToCenter needs the negative button.
        dialog.show();
        moveButtonToCenter(dialog);
        return dialog;
    }

    private void moveButtonToCenter(AlertDialog dialog) {
        Button btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn.getLayoutParams();

        // Margins are in pixels, 50 on the left and 170 on the right, shifting the lone cancel
        // button; the cast assumes the button sits in a LinearLayout.
        layoutParams.setMargins(50, 0, 170, 0);
        btn.setLayoutParams(layoutParams);
    }

    @OnClick({R.id.cam_container, R.id.gallery_container})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.gallery_container:
                EventBus.getDefault().post(new MediaEvent(SELECTED_GALLERY));
                break;

            case R.id.cam_container:
                EventBus.getDefault().post(new MediaEvent(SELECTED_CAMERA));
                break;
        }
        // Runs for both containers, after the event is posted.
        dismiss();
    }


    /**
     * EventBus payload; type holds one of the two SELECTED_ constants.
     */
    public static class MediaEvent {

        private int type;

        public MediaEvent(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
