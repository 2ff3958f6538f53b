/*
 * Collects a title, body texts, one image and buttons, each tied to a view id, and writes them
 * into an existing Dialog's views when create is called. The add methods only record values and
 * touch no views, so the dialog's views must exist by the time create runs. create applies the
 * title first, then the bodies in the order they were added, then the image, then the buttons.
 */
package com.solledex.wallahamal.ui.dialogs;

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
    private Dialog mDialog;
    private Context mContext;
    private DialogBuilder.TextBuilder mTitle;
    /**
     * Bodies are kept in insertion order; if two share an id, the one added last is what shows.
     */
    private List<TextBuilder> mBodyList;
    /**
     * Only one image is held; a second addImage call overwrites both values.
     */
    private int mImageViewId,mImage;
    private List<ButtonBuilder> mButtonList;

    public DialogBuilder(Context context, Dialog dialog) {
        mContext = context;
        mDialog = dialog;
        mTitle = null;
        mBodyList = new LinkedList<>();
        mButtonList = new ArrayList<>();
    }

    static DialogBuilder with(Context context, Dialog dialog) {
        return new DialogBuilder(context, dialog);
    }

    /**
     * An exception from any step stops construction at that point and is not rethrown, so create
     * still returns the dialog with whatever steps had finished.
     */
    private void constructDialog() {
        try {
            if (mTitle != null) {
                setText(mTitle);
            }
            if (!mBodyList.isEmpty()) {
                for (TextBuilder textBuilder : mBodyList) {
                    setText(textBuilder);
                }
            }

            setImage(mImageViewId,mImage);
            if (!mButtonList.isEmpty()) {
                for (ButtonBuilder buttonBuilder : mButtonList) {
                    setButton(buttonBuilder);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces any earlier title, since only one is kept.
     */
    TextBuilder addTitle(int titleId, String title) {
        mTitle = new TextBuilder(titleId, title);
        return mTitle;
    }

    TextBuilder addTitle(int titleId, int title) {
        mTitle = new TextBuilder(titleId, mContext.getString(title));
        return mTitle;
    }

    TextBuilder addBody(int bodyId, String body) {
        TextBuilder textBuilder = new TextBuilder(bodyId, body);
        mBodyList.add(textBuilder);
        return textBuilder;
    }

    TextBuilder addBody(int bodyId, int body) {
        TextBuilder textBuilder = new TextBuilder(bodyId, mContext.getString(body));
        mBodyList.add(textBuilder);
        return textBuilder;
    }

    DialogBuilder addImage(int imageViewId,int resId) {
        mImageViewId = imageViewId;
        mImage = resId;
        return this;
    }

    ButtonBuilder addButton(int buttonId, int textId) {
        ButtonBuilder buttonBuilder = new ButtonBuilder(buttonId, textId);
        mButtonList.add(buttonBuilder);
        return buttonBuilder;
    }

    /**
     * Skips ids that are missing or are not TextViews. A null text hides the view with GONE, so a
     * title left null, as in GeneralConfirmationDialog without withTitle, disappears instead of
     * showing the layout's text.
     */
    private void setText(TextBuilder field) {
        View view = mDialog.findViewById(field.id);
        if (view != null && view instanceof TextView) {
            TextView textView = (TextView) view;
            if (field.text != null) {

                textView.setText(field.text);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }
    }

    private void setImage(int imageViewId,int resId) {
            View view = mDialog.findViewById(imageViewId);
            if (view != null && view instanceof ImageView) {
                ImageView imageView= (ImageView) view;
                imageView.setImageResource(resId);
                imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * text is a string resource id. The click wrapper is installed only when a listener was added,
     * so a button without a listener keeps whatever click handler it already had.
     */
    private void setButton(ButtonBuilder textBuilder) {
        View view = mDialog.findViewById(textBuilder.id);
        if (view != null && view instanceof Button) {
            Button button = (Button) view;
            button.setText(textBuilder.text);
            if (textBuilder.listener != null) {
                button.setOnClickListener(view1 -> textBuilder.listener.onClick());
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

    static class TextBuilder {
        private int id;
        private String text;

        TextBuilder(int id, String text) {
            this.id = id;
            this.text = text;
        }
    }

    /**
     * Holds a button's view id, its label as a string resource id, and an optional listener that
     * starts out null.
     */
    static class ButtonBuilder {
        private int id;
        private int text;
        private OnClickListener listener;

        ButtonBuilder(int id, int text) {
            this.id = id;
            this.text = text;
            this.listener = null;
        }

        ButtonBuilder addListener(OnClickListener onClickListener) {
            this.listener = onClickListener;
            return this;
        }
    }

}
