/*
 * Fills the views of an existing Dialog in one pass. Callers record a title, body texts, an image
 * and buttons against view ids, and nothing touches a view until create() runs. create() then
 * looks up each id in the dialog and applies text, visibility, the image resource and click
 * listeners. Every exception raised while filling is caught and dropped, so a failing step
 * silently skips the steps after it.
 */
package com.solledex.wallahamal.presentation.dialogs.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DialogBuilder {

    private Context mContext;
    private Dialog mDialog;
    private List<TextBuilder> mBodyList;
    private TextBuilder mTitle;
    private List<ButtonBuilder> mButtonList;
    /**
     * Both stay 0 when addImage is never called, and constructDialog still passes them to
     * setImage.
     */
    private int mImageViewId;
    private int mImage;

    public DialogBuilder(Context context, Dialog dialog) {
        mContext = context;
        mDialog = dialog;
        mTitle = null;
        // Bodies are applied in the order they were added.
        mBodyList = new LinkedList<>();
        mButtonList = new ArrayList<>();
    }

    public static DialogBuilder with(Context context, Dialog dialog) {

        return new DialogBuilder(context, dialog);
    }

    /**
     * Order is title, bodies, image, then buttons; the single catch means an exception in, say, a
     * body skips the image and all buttons.
     */
    private void constructDialog() {

        try {

            if (mTitle != null) {
                setText(mTitle);
            }

            if (!mBodyList.isEmpty()) {
                for(TextBuilder textBuilder : mBodyList) {
                    setText(textBuilder);
                }
            }

            // Unlike the other steps this runs unconditionally, even when no image was added.
            setImage(mImageViewId, mImage);

            if (!mButtonList.isEmpty()) {
                for(ButtonBuilder buttonBuilder : mButtonList) {
                    setButton(buttonBuilder);
                }
            }
        }
        catch(Exception e) {
            // Failures while filling the views are ignored
        }
    }

    public TextBuilder addTitle(int titleViewId, String title) {

        // A second addTitle replaces the first, so only the last title is applied.
        mTitle = new TextBuilder(titleViewId, title);

        return mTitle;
    }

    public TextBuilder addTitle(int titleViewId, int title) {

        // getString runs now, outside the try in constructDialog, so a bad resource id throws to
        // the caller.
        mTitle = new TextBuilder(titleViewId, mContext.getString(title));

        return mTitle;
    }

    public TextBuilder addBody(int bodyViewId, String body) {

        TextBuilder infoBuilder = new TextBuilder(bodyViewId, body);

        mBodyList.add(infoBuilder);

        return infoBuilder;
    }

    public TextBuilder addBody(int bodyViewId, int body) {

        TextBuilder infoBuilder = new TextBuilder(bodyViewId, mContext.getString(body));

        mBodyList.add(infoBuilder);

        return infoBuilder;
    }

    /**
     * There is one image slot, and a later call overwrites it.
     */
    public DialogBuilder addImage(int imageViewId, int image) {
        mImageViewId = imageViewId;
        mImage = image;

        return this;
    }

    public ButtonBuilder addButton(int buttonViewId, int button) {

        ButtonBuilder buttonBuilder = new ButtonBuilder(buttonViewId, button);

        mButtonList.add(buttonBuilder);

        return buttonBuilder;
    }

    /**
     * Views that are missing or not TextViews are skipped. A null text hides the view with GONE
     * instead of blanking it, so addBody(id, (String) null) removes that line from the layout.
     */
    private void setText(final TextBuilder textWrapper) {

        View view = mDialog.findViewById(textWrapper.id);
        
        if (view != null) {
            if (view instanceof TextView) {
                TextView textView = (TextView)view;
                if(textWrapper.text != null) {
                    textView.setText(textWrapper.text);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setImage(int imageViewId, int image) {

        View view = mDialog.findViewById(imageViewId);
        
        if (view != null) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;

                imageView.setImageResource(image);
                imageView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void setButton(final ButtonBuilder buttonWrapper) {

        View view = mDialog.findViewById(buttonWrapper.id);
        
        if (view != null) {
            if (view instanceof Button) {
                Button button = (Button)view;

                // text is an int, so this resolves it as a string resource id; the button's
                // visibility is never changed.
                button.setText(buttonWrapper.text);
                // Without a listener, any click listener the button already had is kept; with one,
                // the clicked view is dropped and only onClick() is called.
                if (buttonWrapper.listener != null) {
                    button.setOnClickListener((v) -> buttonWrapper.listener.onClick());
                }
            }
        }
    }

    /**
     * Returns the same Dialog passed to the constructor; calling create again applies everything
     * again.
     */
    public Dialog create() {

        constructDialog();

        return mDialog;
    }


    public static class TextBuilder {

        private int id;
        private String text;

        TextBuilder(int id, String text) {
            this.id = id;
            this.text = text;
        }

    }

    public static class ButtonBuilder {

        private int id;
        private int text;
        private OnClickListener listener;

        public ButtonBuilder(int id, int text) {
            this.id = id;
            this.text = text;
            this.listener = null;
        }

        /**
         * Returns this so a listener can be chained onto addButton.
         */
        public ButtonBuilder addListener(OnClickListener listener) {
            this.listener = listener;

            return this;
        }
    }

    public interface OnClickListener {
        void onClick();
    }
}
