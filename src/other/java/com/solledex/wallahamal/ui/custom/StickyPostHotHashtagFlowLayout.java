/*
 * A flow layout that inflates a hashtag item into itself and exposes its text view. Every
 * constructor runs init, which binds the text view and lays children out horizontally, aligned to
 * the end.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;

import org.apmem.tools.layouts.FlowLayout;

public class StickyPostHotHashtagFlowLayout extends FlowLayout {

    @BindView(R.id.hashtag_name)
    TextView hashtagName;

    public StickyPostHotHashtagFlowLayout(Context context) {
        super(context);
        init();
    }

    public StickyPostHotHashtagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StickyPostHotHashtagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The inflated layout becomes children of this view, so the hashtag text is a view inside
        // the flow layout rather than the layout itself.
        ButterKnife.bind(this, inflate(getContext(), R.layout.sticky_post_hothashtag_flow_layout, this));
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.END);
    }

    public TextView getTextView() {
        return hashtagName;
    }

}
