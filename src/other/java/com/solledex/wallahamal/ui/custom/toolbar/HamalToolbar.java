/*
 * A toolbar that inflates its own layout holding a title text, a title image, a feed button and a
 * back button. It routes their clicks to an optional HamalToolbarCallback. The title is in one of
 * three modes, text, image or none, recorded in titleType, so setTitleVisibility only affects the
 * view in use. Setters return this so calls can be chained.
 */
package com.solledex.wallahamal.ui.custom.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solledex.wallahamal.R;

public class HamalToolbar extends Toolbar {

    @BindView(R.id.toolbar_title_txt_vw)
    public TextView titleTxtVw;
    @BindView(R.id.toolbar_title_img_vw)
    public ImageView titleImgVw;
    @BindView(R.id.toolbar_feed_btn)
    public ImageButton feedBtn;
    @BindView(R.id.toolbar_back_btn)
    public ImageButton backBtn;

    /**
     * Title modes accepted by setTitle and recorded in titleType.
     */
    public static final int TYPE_TITLE_NONE = 0;
    public static final int TYPE_TITLE_TEXT = 1;
    public static final int TYPE_TITLE_IMAGE = 2;

    /**
     * Starts at TYPE_TITLE_NONE, so setTitleVisibility does nothing until setTextTitle or
     * setImageTitle runs.
     */
    private int titleType;
    private HamalToolbarCallback callback;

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

    private void init() {
        // Every constructor runs this. Binding must come before handleButtons, which uses the
        // bound fields.
        inflate(getContext(), R.layout.layout_hamal_toolbar, this);
        ButterKnife.bind(this);
        handleInsets();
        handleButtons();
    }

    private void handleInsets() {
        // Zero insets let the inflated layout span the whole width instead of being pushed in from
        // the edges.
        setContentInsetsAbsolute(0, 0);
        setContentInsetsRelative(0, 0);
        setClipToPadding(false);
    }

    private void handleButtons() {
        // Each handler checks the callback at click time, so setCallback can come later, and
        // clicks do nothing while it is null.
        titleTxtVw.setOnClickListener(v -> {
            if (callback != null)
                callback.onTitleClick();
        });
        titleImgVw.setOnClickListener(v -> {
            if (callback != null)
                callback.onTitleClick();
        });
        feedBtn.setOnClickListener(v -> {
            if (callback != null)
                callback.onFeedBtnClick();
        });
        backBtn.setOnClickListener(v -> {
            if (callback != null)
                callback.onBackBtnClick();
        });
    }

    // ------------------------------------------------------------------
    // Public Methods
    // ------------------------------------------------------------------

    public HamalToolbar setTitle(int type, int id) {
        // id is a string resource for TYPE_TITLE_TEXT and a drawable for TYPE_TITLE_IMAGE. Any
        // other type, such as TYPE_TITLE_NONE or 7, hides both title views and ignores id.
        HamalToolbar toolbar;
        if (type == TYPE_TITLE_TEXT) {
            toolbar = setTextTitle(getContext().getResources().getString(id));
        } else if (type == TYPE_TITLE_IMAGE) {
            toolbar = setImageTitle(id);
        } else {
            toolbar = setNoTitle();
        }
        return toolbar;
    }

    public HamalToolbar setTextTitle(String text) {
        titleTxtVw.setVisibility(View.VISIBLE);
        titleImgVw.setVisibility(View.GONE);
        titleTxtVw.setText(text);
        titleType = TYPE_TITLE_TEXT;
        return this;
    }

    public HamalToolbar setImageTitle(int resId) {
        titleTxtVw.setVisibility(View.GONE);
        titleImgVw.setVisibility(View.VISIBLE);
        titleImgVw.setImageResource(resId);
        titleType = TYPE_TITLE_IMAGE;
        return this;
    }

    public HamalToolbar setNoTitle() {
        titleTxtVw.setVisibility(View.GONE);
        titleImgVw.setVisibility(View.GONE);
        titleType = TYPE_TITLE_NONE;
        return this;
    }

    public HamalToolbar setTitleVisibility(int visibility) {
        // Values other than VISIBLE, INVISIBLE and GONE are ignored.
        if (isVisibilityValidated(visibility)) {
            if (titleType == TYPE_TITLE_TEXT) {
                titleTxtVw.setVisibility(visibility);
            } else if (titleType == TYPE_TITLE_IMAGE) {
                titleImgVw.setVisibility(visibility);
            }
        }
        return this;
    }

    public HamalToolbar setBackButton(int resId) {
        // 0 means no icon; INVISIBLE keeps the button's space in the layout.
        if (resId == 0) {
            backBtn.setVisibility(View.INVISIBLE);
        } else {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setImageResource(resId);
        }
        return this;
    }

    public HamalToolbar setBackButtonVisibility(int visibility) {
        if (isVisibilityValidated(visibility)) {
            backBtn.setVisibility(visibility);
        }
        return this;
    }

    public HamalToolbar setFeedButton(int resId) {
        if (resId == 0) {
            feedBtn.setVisibility(View.INVISIBLE);
        } else {
            feedBtn.setVisibility(View.VISIBLE);
            feedBtn.setImageResource(resId);
        }
        return this;
    }

    public HamalToolbar setFeedButton(String pictureUrl) {
        // A null URL hides the button; otherwise Glide loads the picture into it asynchronously.
        if (pictureUrl == null) {
            feedBtn.setVisibility(View.INVISIBLE);
        } else {
            feedBtn.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(pictureUrl).into(feedBtn);
        }
        return this;
    }

    public HamalToolbar setFeedButtonVisibility(int visibility) {
        if (isVisibilityValidated(visibility)) {
            feedBtn.setVisibility(visibility);
        }
        return this;
    }

    public HamalToolbar setCallback(HamalToolbarCallback callback) {
        this.callback = callback;
        return this;
    }

    // ------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------

    private boolean isVisibilityValidated(int visibility) {
        return (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE);
    }
}
