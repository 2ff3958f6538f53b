/*
 * Vertical layout that shows a post's text with a "to full report" line below it. The constructors
 * inflate its layout and bind both text views. Callers then set the text, show or hide the second
 * line, and choose whether text past the line limit ends with an ellipsis or is simply cut.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;

public class PostContentView extends LinearLayout {
    @BindView(R.id.content_text) TextView content;
    @BindView(R.id.to_full_report_text) TextView toFullReportText;

    public PostContentView(Context context) {
        super(context);
        init();
    }

    public PostContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        View view = inflate(getContext(), R.layout.post_item_content, this);
        ButterKnife.bind(this,view);
        setOrientation(VERTICAL);
    }

    public void setText(String s){
        content.setText(s);
    }

    public TextView getContent() {
        return content;
    }

    public TextView getToFullReportText() {
        return toFullReportText;
    }

    public void setToFullReportTextVisibility(boolean visible) {
        // Uses GONE rather than INVISIBLE, so the hidden line takes no space.
        toFullReportText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEllipsizedAttributes(boolean isEllipsized, int maxLines) {
        // The line limit applies either way; without ellipsize, text past the limit is cut off
        // with no marker.
        content.setMaxLines(maxLines);
        if (isEllipsized) {
            content.setEllipsize(TextUtils.TruncateAt.END);
        }else {
            content.setEllipsize(null);
        }

    }
}
