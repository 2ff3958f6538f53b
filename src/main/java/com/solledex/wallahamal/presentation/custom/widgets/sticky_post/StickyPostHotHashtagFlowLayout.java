/*
 * A FlowLayout that inflates its hashtag layout into itself from every constructor, binds the name
 * TextView, and lays out children horizontally, aligned to the end. Because construction does all
 * of this, getTextView returns a bound view as soon as the layout exists.
 */
package com.solledex.wallahamal.presentation.custom.widgets.sticky_post;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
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

    public StickyPostHotHashtagFlowLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public StickyPostHotHashtagFlowLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }

    private void init() {
        // The inflated children attach to this layout, so they take part in the flow arrangement
        // below.
        ButterKnife.bind(this, inflate(getContext(), R.layout.sticky_post_hothashtag_flow_layout, this));
        // Orientation and gravity are set after inflation and override any values from XML
        // attributes.
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.END);
    }

    public TextView getTextView() {
        return hashtagName;
    }
}
