/*
 * Post header row that holds a coloured stamp label and a dropdown menu button. Each constructor
 * inflates the layout and binds the views at once, so initForPost can be called right after
 * construction. It can also be called again when the view is reused for another post. initForPost
 * wires the menu click to the listener, and setStamp then decides whether the whole header is
 * visible.
 */
package com.solledex.wallahamal.ui.custom;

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
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;

/**
 * A view used for displaying Post header, containing Stamp and the Drop Down menu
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

    public PostHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        View parent = inflate(getContext(), R.layout.posts_list_header_item, this);
        ButterKnife.bind(this, parent);
    }

    public void initForPost(Post post, PostViewHolder.PostActionsListener listener) {
        setDropDownMenu(post, listener);
        setStamp(post.getStamp());
    }

    private void setDropDownMenu(Post post, PostViewHolder.PostActionsListener listener) {
        // The listener is checked at click time, so a null listener leaves the button clickable
        // but with no effect.
        mDropdownMenuButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMenuItemClicked(post, mDropdownMenuButton);
            }
        });
    }

    private void setStamp(Stamp stamp) {
        // The header stays visible only when the stamp text and colour are both non-blank and the
        // colour parses. For example, text "  Alert " with "#FF0000" shows " Alert " on red. A
        // colour such as "reddish" makes Color.parseColor throw, so the header falls through to
        // GONE, with the new text set but hidden.
        if (stamp != null) {
            String stampText = stamp.getStampText();
            String stampColor = stamp.getStampColor();
            if (stampText != null
                    && !stampText.trim().isEmpty()
                    && stampColor != null
                    && !stampColor.trim().isEmpty()) {
                try {
                    mStamp.setText(String.format(" %s ", stampText.trim()));
                    mStamp.setBackgroundColor(Color.parseColor(stampColor));
                    setVisibility(VISIBLE);
                    return;
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        setVisibility(GONE);
    }
}
