/*
 * Shows a post's header row: a menu button that reports clicks to a listener, and an optional
 * stamp label whose text and background colour come from the post's stamp. Each constructor
 * inflates the header layout into this view and binds both child views. initForPost then wires the
 * button and fills the stamp for one post. Every branch of the stamp logic sets this view's
 * visibility, so reusing one instance for another post never keeps a stale visibility.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.header_view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.Stamp;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;

/**
 * Represents the header of the post.
 */
public class PostHeaderView extends RelativeLayout {

    @BindView(R.id.dropdown_menu_button)
    ImageView mDropdownMenuButton;

    @BindView(R.id.post_stamp)
    AppCompatTextView mStamp;

    public PostHeaderView(Context context) {
        super(context);
        init();
    }

    public PostHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflating with this view as root attaches the layout's children here. Binding must follow so
     * that both fields are set before initForPost runs.
     */
    private void init() {
        View inflatedView = inflate(getContext(), R.layout.posts_list_header_item, this);
        ButterKnife.bind(this, inflatedView);
    }

    public void initForPost(final Post post, final PostViewHolder.PostActionsListener postActionsListener) {
        setDropDownMenu(post, postActionsListener);
        setStamp(post.getStamp());
    }


    private void setDropDownMenu(Post post, PostViewHolder.PostActionsListener postActionsListener) {
        // The listener is checked at click time, so passing null gives a button that does nothing.
        // The captured post is the one from the latest initForPost call.
        mDropdownMenuButton.setOnClickListener((view) -> {
            if(postActionsListener != null)
                postActionsListener.onMenuItemClicked(post, mDropdownMenuButton);
        });
    }

    /**
     * A missing stamp, blank text or blank colour hides the whole header, menu button included,
     * not only the label.
     */
    private void setStamp(Stamp stamp) {
        if (stamp != null) {
            String stampNameText = stamp.getStampText();
            String stampColorText = stamp.getStampColor();
            if (stampNameText == null || stampNameText.trim().isEmpty()
                    || stampColorText == null || stampColorText.trim().isEmpty()) {
                setVisibility(GONE);
                return;
            }
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot read,
            // and that case hides the header too. The text is trimmed and padded with one space on
            // each side, so "  new " becomes " new ".
            try {
                mStamp.setText(String.format(" %s ",  stampNameText.trim()));
                mStamp.setBackgroundColor(Color.parseColor(stampColorText));
                setVisibility(VISIBLE);

            } catch (IllegalArgumentException ex) {
                setVisibility(GONE);
            }

        } else {
            setVisibility(GONE);
        }
    }
}
