/*
 * A "new posts" pill shown over a RecyclerView, which slides in from translationY -500 to 0 and
 * then expands, and which collapses before sliding back out. After setRecyclerView, a scroll
 * listener hides it while scrolling down. Scrolling up shows it again if it was shown and not yet
 * dismissed. Reaching topIndex hides it and calls onTopReached. isShown and isExpended keep
 * repeated in/out or expand/collapse calls from restarting animations, and mIsDidntPressed tracks
 * a pending, unclicked notification. Impression and click analytics events carry the feed type's
 * label.
 */
package com.solledex.wallahamal.presentation.custom.widgets.scroll_up_button;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;

public class ScrollUpButton extends RelativeLayout implements View.OnClickListener{


    /**
     * Duration in milliseconds, used for both the slide and the constraint transitions.
     */
    private final int ANIMATION_DURATION = 200;
    private boolean scrollListenerAdded = false;
    private ConstraintLayout scrollUpBtnLayout;
    private ConstraintLayout scrollUpBtnContainer;
    private TextView scrollUpBtnTxtVw;
    private boolean isExpended;
    private boolean isShown;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private boolean mIsMainList;
    private boolean mIsReversList;
    private int mFirstVisibleInListview;
    /**
     * Set by showButton. It is cleared by a click, hideButton, reaching the top or hide(), and
     * gates re-showing on scroll up.
     */
    private boolean mIsDidntPressed;
    /**
     * While true, showButton neither animates nor sends an impression event.
     */
    private boolean mIsScrollTop;
    private int topIndex = 0;
    private ScrollUpButtonCallback callback;
    private FeedType feedType = FeedType.TYPE_OTHER_FEED;

    private enum ScrollDirection {
        DIRECTION_UP, DIRECTION_DOWN;
    };

    public ScrollUpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Load attributes
        initAttributes(attrs);
        init();
    }

    public ScrollUpButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Load attributes
        initAttributes(attrs);
        init();
    }

    /**
     * Code-created buttons take the feed type directly instead of from XML attributes.
     */
    public ScrollUpButton(Context context, FeedType feedType) {
        super(context);
        this.feedType = feedType;
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.scroll_up_button_collapsed, this);
        scrollUpBtnLayout = findViewById(R.id.scrollUpBtnLayout);
        scrollUpBtnContainer = findViewById(R.id.scrollUpBtnContainer);
        scrollUpBtnTxtVw = findViewById(R.id.scrollUpBtnTxtVw);
        // Starts hidden at -500 with isShown false, so the first animateIn slides in from
        // off-screen.
        hide();
        setOnClickListener(this);
    }

    private void initAttributes(AttributeSet attrs){
        if (attrs == null)
            return;

        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ScrollUpButton,
                0, 0
        );

        try {
            // Reads attribute index 0. A missing value defaults to the main feed (1), while the
            // field's own default is the other feed. Unknown integers map to the other feed.
            feedType = ScrollUpButton.FeedType.fromInt(a.getInteger(0, ScrollUpButton.FeedType.TYPE_MAIN_FEED.intValue) );
        } finally {
            // Recycling in finally returns the TypedArray even if the lookup throws.
            a.recycle();
        }
    }

    public void setmIsScrollTop(boolean isScrollTop){
        mIsScrollTop = isScrollTop;
    }

    public void setRecyclerView(RecyclerView recyclerView, boolean isMainList){
        mIsMainList = isMainList;
        mRecyclerView = recyclerView;

        if(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            // The reverse flag decides which end onClick scrolls to. A non-linear layout manager
            // leaves the previous value.
            mIsReversList = mLayoutManager.getReverseLayout();
            mFirstVisibleInListview = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        }

        // Only one scroll listener is ever added, on the RecyclerView given in the first call.
        if (scrollListenerAdded == false) {
            addScrollListener();
            scrollListenerAdded = true;
        }
    }

    public void setCallback(ScrollUpButtonCallback callback) {
        this.callback = callback;
    }

    public void setFeedType(FeedType feedType) {
        this.feedType = feedType;
    }

    private void addScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the direction of the last onScrolled delta until the next scroll-state change
            // acts on it and resets it. For example, dy = -12 followed by a state change triggers
            // onScrollingUp once.
            private ScrollDirection scrollDirection = null;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (scrollDirection == ScrollDirection.DIRECTION_DOWN) {
                    onScrollingDown();
                } else if (scrollDirection == ScrollDirection.DIRECTION_UP) {
                    onScrollingUp();
                }

                scrollDirection = null;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy < 0) {
                    this.scrollDirection = ScrollDirection.DIRECTION_UP;
                } else if (dy > 0) {
                    this.scrollDirection = ScrollDirection.DIRECTION_DOWN;
                } else {
                    this.scrollDirection = null;
                }
            }
        });
    }

    private void onScrollingDown() {
        mIsScrollTop = false;
        animateOut();
    }

    private void onScrollingUp() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if(layoutManager == null) {
            return;
        }
        // Non-linear layout managers give NO_POSITION (-1), which never equals topIndex 0, so top
        // detection needs a LinearLayoutManager.
        int firstVisibleInListview = layoutManager instanceof LinearLayoutManager
                ? ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition()
                : RecyclerView.NO_POSITION;

        // The first time the top is reached, the pending flag is cleared, so later upward scrolls
        // do not bring the button back.
        if(mIsScrollTop==false && firstVisibleInListview==topIndex){
            mIsDidntPressed = false;
            mIsScrollTop = true;
            animateOut();
            if (callback != null) {
                this.callback.onTopReached();
            }
            return;
        }

        if(mIsDidntPressed){
            mIsScrollTop = false;
            animateIn();
        }
    }

    public void showButton(int qty){
        updateText(qty);
        showButton();
    }

    public void showButton(){
        // While the list is at the top, this call does nothing.
        if(mIsScrollTop == false) {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "impression", "new_reports_notification", feedType.analyticsLabel));
            animateIn();
            mIsDidntPressed = true;
        }
    }

    public void hideButton(){
        mIsDidntPressed = false;
        animateOut();
    }

    @Override
    public void onClick(View v) {
        // A callback replaces the default scroll to position 0, or to the last item for a
        // reversed layout.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click", "new_reports_notification", feedType.analyticsLabel));
        if(callback != null) {
            this.callback.onClicked();
        } else {
            if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                int pos =0;
                if(mIsReversList) {
                    // Reversed lists scroll to the last index. For an empty adapter, count 0 gives
                    // -1, which is clamped to 0.
                    pos = Math.max(0, mRecyclerView.getAdapter().getItemCount() - 1);
                }
                mRecyclerView.scrollToPosition(pos);
            }
        }

        // The pending flag is cleared after either branch, so scrolling up no longer re-shows the
        // button.
        mIsDidntPressed = false;
        animateOut();
    }

    private void updateText(int unreadMsgs){
        String txt = "";
        // Zero or a negative count shows the generic plural text, 1 shows the singular, and for
        // example 5 shows "5 " followed by the plural text.
        if (unreadMsgs <= 0) {
            txt = getContext().getString(R.string.new_posts);
        } else if(unreadMsgs==1){
            txt = getContext().getString(R.string.new_post);
        }
        else {
            txt = unreadMsgs + " " + getContext().getString(R.string.new_posts) ;
        }
        scrollUpBtnTxtVw.setText(txt);
    }

    private void show(){
        setVisibility(View.VISIBLE);
        setTranslationY(0);
    }

    private void hide(){
        setVisibility(View.GONE);
        setTranslationY(-500);
        mIsDidntPressed=false;
    }

    private void animateIn() {
        // isShown is set in the start action. Because animateOut clears it only at the end of the
        // slide-out, an animateIn during a slide-out returns here.
        if (isShown) {
            return;
        }

        ScrollUpButton button = this;

        // Slides to 0, then expands once the slide ends.
        animate().setDuration(ANIMATION_DURATION)
                .translationY(0)
                .withStartAction(() -> {
                    setVisibility(View.VISIBLE);
                    isShown = true;
                })
                .withEndAction(() -> button.animateExpand())
                .start();
    }

    private void animateOut() {
        if (!isShown) {
            return;
        }

        // The slide-out runs from onTransitionEnd of the collapse, or at once when already collapsed.
        animateCollapse(() -> animate().setDuration(ANIMATION_DURATION)
                .translationY(-500)
                .withEndAction(() -> {
                    setVisibility(View.GONE);
                    isShown = false;
                })
                .start()
        );
    }

    // Animation
    private void animateExpand() {
        if (isExpended) {
            return;
        }
        // Loads the expanded layout's constraints. The transition started on scrollUpBtnLayout
        // animates the constraint change applied to the container right after it.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.load(getContext(), R.layout.scroll_up_button_expended);

        TransitionSet transitionSet = new AutoTransition().setDuration(ANIMATION_DURATION);
        TransitionManager.go(new Scene(scrollUpBtnLayout), transitionSet);
        constraintSet.applyTo(scrollUpBtnContainer);
        isExpended = true;
    }

    private void animateCollapse(Runnable onComplete) {
        // When already collapsed, runs onComplete at once.
        if (!isExpended) {
            if (onComplete != null) {
                onComplete.run();
            }
            return;
        }

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.load(getContext(), R.layout.scroll_up_button_collapsed);

        Transition transition = new AutoTransition().setDuration(ANIMATION_DURATION);
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                if (onComplete != null) {
                    onComplete.run();
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });

        TransitionManager.go(new Scene(scrollUpBtnLayout), transition);
        constraintSet.applyTo(scrollUpBtnContainer);
        // The flag flips as soon as the transition starts, so a second collapse call while it runs
        // takes the early-return path and runs its onComplete at once.
        isExpended = false;
    }

    /**
     * intValue matches the XML attribute integers, and analyticsLabel is sent as the label of both
     * analytics events.
     */
    private enum FeedType {
        TYPE_OTHER_FEED(0 ,"other_feed"),
        TYPE_MAIN_FEED(1, "main_feed"),
        TYPE_VIDEO_FEED(2, "video_feed");

        int intValue;
        String analyticsLabel;

        FeedType(int i, String analyticsLabel) {
            intValue = i;
            this.analyticsLabel = analyticsLabel;
        }

        /**
         * Any value other than 0, 1 or 2 falls back to the other feed.
         */
        static FeedType fromInt(int i) {
            switch(i) {
                case 0 : return FeedType.TYPE_OTHER_FEED;
                case 1 : return FeedType.TYPE_MAIN_FEED;
                case 2 : return FeedType.TYPE_VIDEO_FEED;

                default: return FeedType.TYPE_OTHER_FEED;
            }
        }
    }

    /**
     * onClicked replaces the default scroll in onClick. onTopReached fires when an upward scroll
     * first reaches topIndex.
     */
    public interface ScrollUpButtonCallback {
        void onClicked();
        void onTopReached();
    }
}
