/*
 * Collects text, image and button settings for views of an already inflated Dialog and applies
 * them in one pass when create is called. addTitle, addBody and addButton return small holder
 * objects, so a listener can be chained onto a button, and nothing touches the dialog before
 * create. A setting is applied only if its id resolves to a view of the expected kind. Any
 * exception while applying is swallowed, and the settings after it are left unapplied.
 */
package com.solledex.pikudaoref.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DialogBuilder {

    /**
     * Stays 0, like mImage, until addImage is called.
     */
    private int mImageViewId;
    private int mImage;
    private Context mContext;
    private Dialog mDialog;
    private TextBuilder mTitle;
    private List<TextBuilder> mBodyList;
    private List<ButtonBuilder> mButtonList;

    public DialogBuilder(Context context, Dialog dialog) {
        mContext = context;
        mDialog = dialog;
        // Only one title is kept; a second addTitle call replaces the first.
        mTitle = null;
        mBodyList = new LinkedList<>();
        mButtonList = new ArrayList<>();
    }

    static DialogBuilder with(Context context, Dialog dialog) {
        return new DialogBuilder(context, dialog);
    }

    /**
     * Settings are applied in this order: title, bodies in the order added, image, then buttons.
     * The single try block means one failure skips everything after it. setImage runs even when
     * addImage was never called, with both values 0.
     */
    private void constructDialog() {
        try {
            if (mTitle != null) setText(mTitle);
            if (!mBodyList.isEmpty()) for (TextBuilder wrappedText : mBodyList) setText(wrappedText);
            setImage(mImageViewId, mImage);
            if (!mButtonList.isEmpty()) for (ButtonBuilder button : mButtonList) setButton(button);
        } catch (Exception ignored) {}
    }

    TextBuilder addTitle(int id, String title) {
        mTitle = new TextBuilder(id, title);
        return mTitle;
    }

    /**
     * The resource overloads look up their string right away through the context.
     */
    TextBuilder addTitle(int id, int title) {
        mTitle = new TextBuilder(id, mContext.getString(title));
        return mTitle;
    }

    TextBuilder addBody(int id, String content) {
        TextBuilder wrapper = new TextBuilder(id, content);
        mBodyList.add(wrapper);
        return wrapper;
    }

    TextBuilder addBody(int id, int content) {
        TextBuilder wrapper = new TextBuilder(id, mContext.getString(content));
        mBodyList.add(wrapper);
        return wrapper;
    }

    DialogBuilder addImage(int id, int resource) {
        mImageViewId = id;
        mImage = resource;
        return this;
    }

    ButtonBuilder addButton(int btn, int text) {
        ButtonBuilder wrapper = new ButtonBuilder(btn, text, ButtonBuilder.NO_COLOR);
        mButtonList.add(wrapper);
        return wrapper;
    }

    ButtonBuilder addButton(int btn, int text, int color) {
        ButtonBuilder wrapper = new ButtonBuilder(btn, text, color);
        mButtonList.add(wrapper);
        return wrapper;
    }

    /**
     * Views that are not TextViews are skipped. A null text hides the view instead of setting it;
     * for example, GeneralConfirmationDialog never sets its title, so its title view is hidden.
     */
    private void setText(final TextBuilder wrappedText) {
        View textView = mDialog.findViewById(wrappedText.id);
        if (textView instanceof TextView) {
            TextView fixedTextView = (TextView) textView;
            if (wrappedText.text != null) {
                fixedTextView.setText(wrappedText.text);
            } else {
                fixedTextView.setVisibility(View.GONE);
            }
        }
    }

    private void setImage(int id, int resource) {
        View imageView = mDialog.findViewById(id);
        if (imageView instanceof ImageView) {
            ImageView fixedImageView = (ImageView) imageView;
            fixedImageView.setImageResource(resource);
            // The image view is made visible whenever an image is applied.
            fixedImageView.setVisibility(View.VISIBLE);
        }
    }

    private void setButton(final ButtonBuilder buttonWrapper) {
        View buttonView = mDialog.findViewById(buttonWrapper.id);
        if (buttonView instanceof TextView) {
            TextView button = (TextView) buttonView;
            button.setText(buttonWrapper.text);
            // -1 marks "no color". A color int equal to -1 (opaque white, 0xFFFFFFFF) cannot be
            // told apart from it and is not applied.
            if (buttonWrapper.textColor != ButtonBuilder.NO_COLOR) {
                button.setTextColor(buttonWrapper.textColor);
            }
            if (buttonWrapper.listener != null) {
                // The lambda reads the wrapper's listener when the button is clicked.
                button.setOnClickListener(v -> buttonWrapper.listener.onClick());
            }
        }
    }

    public Dialog create() {
        constructDialog();
        return mDialog;
    }

    public interface OnClickListener {
        void onClick();
    }

    static class ButtonBuilder {

        /**
         * The sentinel used by addButton when no color is given.
         */
        static final int NO_COLOR = -1;

        private int id;
        /**
         * A string resource id, applied through setText(int).
         */
        private int text;
        private int textColor;
        private OnClickListener listener;

        ButtonBuilder(int id, int text, int color) {
            this.id = id;
            this.text = text;
            this.textColor = color;
            listener = null;
        }

        ButtonBuilder addListener(OnClickListener listener) {
            this.listener = listener;
            return this;
        }
    }

    static class TextBuilder {

        private int id;
        private String text;

        TextBuilder(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }
}
