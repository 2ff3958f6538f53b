/*
 * A Toolbar that replaces its own content with an inflated layout holding a back button, a feed
 * button and a title shown either as text or as an image. Setup inflates, binds, removes content
 * insets and wires clicks to a callback that is read at click time. Chained setters switch the
 * title kind, and titleType records which title view is active so that setTitleVisibility acts
 * only on that one.
 */
package com.solledex.wallahamal.presentation.custom.widgets.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solledex.wallahamal.R;

public class HamalToolbar extends Toolbar {

    // ===========================================================
    // Constants
    // ===========================================================

    public static final int TYPE_TITLE_NONE = 0;
    public static final int TYPE_TITLE_TEXT = 1;
    public static final int TYPE_TITLE_IMAGE = 2;

    // ===========================================================
    // Fields
    // ===========================================================

    private HamalToolbarCallback callback;

    @BindView(R.id.toolbar_back_btn)
    public ImageButton backBtn;
    @BindView(R.id.toolbar_feed_btn)
    public ImageButton feedBtn;
    @BindView(R.id.toolbar_title_txt_vw)
    public TextView titleTxtVw;
    @BindView(R.id.toolbar_title_img_vw)
    public ImageView titleImgVw;

    /**
     * Starts at 0, which equals TYPE_TITLE_NONE, so setTitleVisibility does nothing until a title
     * setter runs.
     */
    private int titleType;

    // ===========================================================
    // Constructors
    // ===========================================================

    public HamalToolbar(Context context) {
        super(context);
        init();
    }

    public HamalToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HamalToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // ===========================================================
    // Methods
    // ===========================================================

    private void init() {
        // The layout must be inflated and bound before handleButtons, which sets listeners on the
        // bound fields.
        inflate(getContext(), R.layout.layout_hamal_toolbar, this);
        ButterKnife.bind(this);
        handleInsets();
        handleButtons();
    }

    private void handleInsets() {
        // Zero insets let the inflated layout span the full toolbar width, and clipping is off so
        // children can draw into the padding.
        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0, 0);
        setClipToPadding(false);
    }

    private void handleButtons() {
        // Each listener checks callback when clicked, so setCallback can be called at any time,
        // and clicks are ignored while it is null.
        titleTxtVw.setOnClickListener(view -> {
            if (callback != null) callback.onTitleClick();
        });
        titleImgVw.setOnClickListener(view -> {
            if (callback != null) callback.onTitleClick();
        });
        feedBtn.setOnClickListener(view -> {
            if (callback != null) callback.onFeedBtnClick();
        });
        backBtn.setOnClickListener(view -> {
            if (callback != null) callback.onBackBtnClick();
        });
    }

    public HamalToolbar setTitle(int titleType, int resId) {
        // Example: TYPE_TITLE_TEXT with a string id resolves that string and shows it as text. Any
        // other type, including unknown values, falls through to setNoTitle and ignores resId.
        if (titleType == TYPE_TITLE_TEXT) return setTextTitle(getContext().getResources().getString(resId));
        if (titleType == TYPE_TITLE_IMAGE) return setImageTitle(resId);
        return setNoTitle();
    }

    public HamalToolbar setTextTitle(String title) {
        titleTxtVw.setVisibility(VISIBLE);
        titleImgVw.setVisibility(GONE);
        titleTxtVw.setText(title);
        titleType = TYPE_TITLE_TEXT;
        return this;
    }

    public HamalToolbar setImageTitle(int title) {
        titleTxtVw.setVisibility(GONE);
        titleImgVw.setVisibility(VISIBLE);
        titleImgVw.setImageResource(title);
        titleType = TYPE_TITLE_IMAGE;
        return this;
    }

    public HamalToolbar setNoTitle() {
        titleTxtVw.setVisibility(GONE);
        titleImgVw.setVisibility(GONE);
        titleType = TYPE_TITLE_NONE;
        return this;
    }

    /**
     * With TYPE_TITLE_NONE, or a value that is not VISIBLE, INVISIBLE or GONE, nothing changes;
     * titleType itself never changes here.
     */
    public HamalToolbar setTitleVisibility(int visibility) {
        if (isVisibilityValidated(visibility)) {
            if (titleType == TYPE_TITLE_TEXT) titleTxtVw.setVisibility(visibility);
            else if (titleType == TYPE_TITLE_IMAGE) titleImgVw.setVisibility(visibility);
        }
        return this;
    }

    public HamalToolbar setBackButton(int resId) {
        // A resId of 0 hides the button with INVISIBLE, so it keeps its space in the layout.
        if (resId == 0) {
            backBtn.setVisibility(INVISIBLE);
            return this;
        }

        backBtn.setVisibility(VISIBLE);
        backBtn.setImageResource(resId);

        return this;
    }

    public HamalToolbar setBackButtonVisibility(int visibility) {
        if (isVisibilityValidated(visibility))
            backBtn.setVisibility(visibility);
        return this;
    }

    public HamalToolbar setFeedButton(int resId) {
        if (resId == 0) {
            feedBtn.setVisibility(INVISIBLE);
            return this;
        }

        feedBtn.setVisibility(VISIBLE);
        feedBtn.setImageResource(resId);

        return this;
    }

    public HamalToolbar setFeedButton(String url){
        // A null url hides the button but keeps its space; otherwise Glide loads the image into
        // the button asynchronously.
        if (url == null) {
            feedBtn.setVisibility(INVISIBLE);
            return this;
        }

        feedBtn.setVisibility(VISIBLE);

        Glide.with(getContext()).load(url).into(feedBtn);

        return this;
    }

    public HamalToolbar setFeedButtonVisibility(int visibility) {
        if (isVisibilityValidated(visibility))
            feedBtn.setVisibility(visibility);
        return this;
    }

    public HamalToolbar setCallback(HamalToolbarCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Accepts only the three View visibility constants.
     */
    private boolean isVisibilityValidated(int visibility) {
        if (visibility != VISIBLE && visibility != INVISIBLE && visibility != GONE)
            return false;
        return true;
    }

}
