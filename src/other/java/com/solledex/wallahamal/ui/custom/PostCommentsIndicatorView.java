/*
 * Button-like view that shows a post's comment count. It inflates its layout and binds the text
 * and root views on construction, then renders a count of 0; updateCounter stores a new count and
 * renders it again. Positive counts show the number plus the comments label on a red background.
 * Zero or negative counts show the add-comment prompt on a dark gray background.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class PostCommentsIndicatorView extends LinearLayout {

    @BindView(R.id.post_list_comments_indicator_text) TextView mCommentsCounter;
    @BindView(R.id.post_list_comments_indicator_root) LinearLayout mRootView;

    /**
     * Stored so getCommentsCounter returns the last value given to updateCounter, or 0 before any
     * call.
     */
    private int mCommentsCount = 0;

    public PostCommentsIndicatorView(Context context) {
        super(context);
        init();
    }

    public PostCommentsIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostCommentsIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = inflate(getContext(), R.layout.post_list_comments_indicator_btn, this);
        ButterKnife.bind(this, view);
        initCommentsCounter();
    }

    private void initCommentsCounter() {
        setCommentsCounter(mCommentsCount);
    }

    public void updateCounter(int commentsCount) {
        mCommentsCount = commentsCount;
        setCommentsCounter(commentsCount);
    }

    public int getCommentsCounter() {
        return mCommentsCount;
    }

    private void setCommentsCounter(int commentsCount) {
        String counterStr;

        if (commentsCount > 0) {
            String comments = getResources().getString(R.string.comments);
            // Counts from 1000 up are shown in thousands with at most one decimal; for example,
            // 1500 gives "1.5k" and 2000 gives "2k". The English locale keeps a dot as the
            // separator.
            if (commentsCount > 999) {
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                // Every text variant starts with U+200F, the right-to-left mark.
                counterStr = "\u200F" + String.format(Locale.ENGLISH,"%sk %s",decimalFormat .format(commentsCount / 1000f),comments);
            } else {
                // Counts up to 999 are shown in full, formatted with the default locale.
                counterStr = "\u200F" + String.format(Locale.getDefault(),"%d %s",commentsCount,comments);
            }

            mRootView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_background_red));
        }else {
            counterStr = "\u200F" + getContext().getString(R.string.add_comment);
            mRootView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_background_dark_gray));
        }
        mCommentsCounter.setText(counterStr);

    }

}
