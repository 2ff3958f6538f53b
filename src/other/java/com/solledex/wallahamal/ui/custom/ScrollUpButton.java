/*
 * Shows a floating new-posts notice above a RecyclerView. The notice slides in and expands into a
 * wider layout. On click it scrolls the list to its first item or hands the click to a callback. A
 * scroll listener feeds onScrollingUp and onScrollingDown: these hide the notice on downward
 * scrolls, re-show it on upward scrolls while it is still unclicked, and report when the top item
 * is reached. showButton and hideButton drive the same animateIn and animateOut pair, which chain
 * a slide with a ConstraintSet transition between collapsed and expanded layouts. setRecyclerView
 * must be called before scrolling is tracked.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.AutoTransition;
import androidx.transition.Scene;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.FacebookInterstitialManager;
import com.solledex.wallahamal.managers.InterstitialAdsHolder;
import com.solledex.wallahamal.utils.Consts;

public class ScrollUpButton extends RelativeLayout implements View.OnClickListener
{
    /**
     * Milliseconds for each slide and for each expand or collapse transition, so hiding an
     * expanded notice takes 200 plus 200.
     */
    private final int ANIMATION_DURATION = 200;

    private ConstraintLayout scrollUpBtnLayout;
    private ConstraintLayout scrollUpBtnContainer;
    private TextView scrollUpBtnTxtVw;

    private LinearLayoutManager mLayoutManager;
    private boolean mIsMainList;
    private RecyclerView mRecyclerView;
    private boolean mIsReversList;
    /**
     * True while the notice has been shown and not yet clicked or hidden; only then does an upward
     * scroll bring it back.
     */
    private boolean mIsDidntPressed;
    /**
     * True once the list is known to be at its top; while it is set, showButton does nothing.
     */
    private boolean mIsScrollTop;
    private int mFirstVisibleInListview;
    /**
     * Set at the start of the slide-in and cleared only at the end of the slide-out; it stops the
     * same animation from starting twice.
     */
    private boolean isShown;
    /**
     * Records which ConstraintSet was last applied to the container, so expand and collapse each
     * run once.
     */
    private boolean isExpended;

    private ScrollUpButtonCallback callback;
    /**
     * Keeps it to one scroll listener, which stays on the first RecyclerView passed to
     * setRecyclerView.
     */
    private boolean scrollListenerAdded = false;
    private int topIndex = 0;

    private FeedType feedType = FeedType.TYPE_OTHER_FEED;

    /**
     * Feed kind sent as the analytics label; intValue matches the integer given in the layout
     * attribute.
     */
    private enum FeedType
    {
        TYPE_OTHER_FEED(0, "other_feed"),
        TYPE_MAIN_FEED(1, "main_feed"),
        TYPE_VIDEO_FEED(2, "video_feed");

        int intValue;
        String analyticsLabel;

        FeedType(int intValue, String analyticsLabel)
        {
            this.intValue = intValue;
            this.analyticsLabel = analyticsLabel;
        }

        /**
         * Any value other than 1 or 2, including 0 or an unknown number, gives the other-feed
         * type.
         */
        static FeedType fromInt(int value) {
            switch(value)
            {
                case 1:
                    return TYPE_MAIN_FEED;
                case 2:
                    return TYPE_VIDEO_FEED;
                default:
                    return TYPE_OTHER_FEED;
            }
        }
    }

    public ScrollUpButton(Context context, FeedType feedType)
    {
        super(context);
        this.feedType = feedType;
        init();
    }

    public ScrollUpButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(attrs);
        init();
    }

    public ScrollUpButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initAttributes(attrs);
        init();
    }

    private void init()
    {
        // Inflates the collapsed layout into this view; the expanded layout is only used as a
        // source of constraints in animateExpand.
        inflate(getContext(), R.layout.scroll_up_button_collapsed, this);

        scrollUpBtnLayout = findViewById(R.id.scrollUpBtnLayout);
        scrollUpBtnContainer = findViewById(R.id.scrollUpBtnContainer);
        scrollUpBtnTxtVw = findViewById(R.id.scrollUpBtnTxtVw);

        // Starts hidden and moved 500 px up, so the first animateIn slides it down into place.
        hide();

        setOnClickListener(this);
    }

    private void initAttributes(AttributeSet attrs)
    {
        if (attrs == null)
        {
            return;
        }

        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ScrollUpButton,
                0, 0);

        try
        {
            // When the attribute is absent the main feed is used, while a null attribute set
            // leaves the field at other feed.
            feedType = FeedType.fromInt(typedArray.getInteger(0, FeedType.TYPE_MAIN_FEED.intValue));
        }
        finally
        {
            typedArray.recycle();
        }
    }

    public void setmIsScrollTop(boolean mIsScrollTop)
    {
        this.mIsScrollTop = mIsScrollTop;
    }

    public void setRecyclerView(RecyclerView recyclerView, boolean mIsMainList)
    {
        this.mIsMainList = mIsMainList;
        mRecyclerView = recyclerView;

        // Reverse layout and first visible position are read only for a LinearLayoutManager; with
        // another manager they keep their previous values.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)
        {
            mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mIsReversList = mLayoutManager.getReverseLayout();
            mFirstVisibleInListview = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        }

        if (!scrollListenerAdded)
        {
            addScrollListener();
            scrollListenerAdded = true;
        }
    }

    public void setCallback(ScrollUpButtonCallback callback)
    {
        this.callback = callback;
    }

    public void setFeedType(FeedType feedType)
    {
        this.feedType = feedType;
    }

    private void addScrollListener()
    {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            // Direction of the most recent onScrolled delta; each scroll state change consumes it
            // and resets it to null.
            private ScrollDirection scrollDirection = null;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);


                // Negative dy means the content moved toward earlier items, for example dy = -12
                // while dragging back up.
                if (dy < 0)
                {
                    scrollDirection = ScrollDirection.DIRECTION_UP;
                }
                else if (dy > 0)
                {
                    scrollDirection = ScrollDirection.DIRECTION_DOWN;
                }
                else
                {
                    scrollDirection = null;
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);

                // Acts once per state change, such as a drag turning into a fling or the list
                // coming to rest, using the last direction seen; with no movement since the
                // previous change, nothing happens.
                if (scrollDirection == ScrollDirection.DIRECTION_DOWN)
                {
                    onScrollingDown();
                }
                else if (scrollDirection == ScrollDirection.DIRECTION_UP)
                {
                    onScrollingUp();
                }

                scrollDirection = null;
            }
        });
    }

    private void onScrollingDown()
    {
        // Leaving the top lets a later showButton show the notice again; the notice hides but
        // stays pending.
        mIsScrollTop = false;
        animateOut();
    }

    private void onScrollingUp()
    {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        if (layoutManager == null)
        {
            return;
        }

        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        // Position 0 becoming fully visible for the first time counts as reaching the top: the
        // pending notice is dropped and the callback is told. With position 3 on screen and a
        // notice pending, the else branch re-shows it instead.
        if (!mIsScrollTop && firstVisiblePosition == topIndex)
        {
            mIsDidntPressed = false;
            mIsScrollTop = true;

            animateOut();

            if (callback != null)
            {
                callback.onTopReached();
            }
        }
        else if (mIsDidntPressed)
        {
            mIsScrollTop = false;

            animateIn();
        }
    }

    /**
     * Sets the label from the count, then shows the notice as the no-argument overload does.
     */
    public void showButton(int totalNewReports)
    {
        updateText(totalNewReports);
        showButton();
    }

    public void showButton()
    {
        // At the top of the list no impression is sent and the notice stays hidden.
        if (!mIsScrollTop)
        {
            ModuleExtentionsKt
                    .getAnalyticsTagManagerCore()
                    .sendEvent(new GeneralEvent("GA_events", "impression", "new_reports_notification", feedType.analyticsLabel));
            animateIn();
            mIsDidntPressed = true;
        }
    }

    public void hideButton()
    {
        // Clearing the pending flag keeps a later upward scroll from showing the notice again.
        mIsDidntPressed = false;
        animateOut();
    }

    @Override
    public void onClick(View v)
    {
        ModuleExtentionsKt
                .getAnalyticsTagManagerCore()
                .sendEvent(new GeneralEvent("GA_events", "click", "new_reports_notification", feedType.analyticsLabel));

        // The ad is tried before the scroll or callback, and its failures are caught, so the click
        // still completes.
        showInterstitialAdIfAvailable();

        if (callback != null)
        {
            callback.onClicked();
        }
        else if (mRecyclerView != null && mRecyclerView.getAdapter() != null)
        {
            // A reversed layout starts from its last adapter position, so with 50 items the target
            // is 49; otherwise it is position 0.
            int index = mIsReversList ? mRecyclerView.getAdapter().getItemCount() - 1 : 0;
            mRecyclerView.scrollToPosition(index);
        }

        mIsDidntPressed = false;
        animateOut();
    }

        private void showInterstitialAdIfAvailable()
        {
            // Does nothing unless the fusion feature flag in the stored settings is on.
            if (!ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion())
                return;
            final InterstitialAd facebookInterstitialAd = FacebookInterstitialManager.getInstance().getFacebookInterstitialAd();
            final AdModel interstitialAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_INTERSTITIAL);

            // A held Facebook interstitial takes precedence over the configured interstitial ad.
            if (facebookInterstitialAd != null)
            {
                facebookInterstitialAd.show();
                // The listener is attached right after show; only dismissal is handled, and it
                // asks the manager to clear its held ad.
                facebookInterstitialAd.setAdListener(new InterstitialAdListener()
                {
                    @Override
                    public void onInterstitialDisplayed(Ad ad)
                    {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad)
                    {
                        FacebookInterstitialManager.getInstance().clearInterstitialAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError)
                    {

                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {

                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad)
                    {

                    }
                });
            }
            else if (interstitialAdModel != null)
            {
                // Any exception from looking up or showing the configured ad is caught and
                // printed, so onClick goes on to scroll.
                try
                {
                    InterstitialAdsHolder
                            .getInstance()
                            .getAd(interstitialAdModel.getType())
                            .showInterstitialAdIfAvailable()
                            .setAdListener(new AdListener()
                            {
                                @Override
                                public void onAdClosed()
                                {
                                    super.onAdClosed();
                                    InterstitialAdsHolder
                                            .getInstance()
                                            .getAd(interstitialAdModel.getType())
                                            .clearInterstitialAd();
                                }
                            });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

    private void updateText(int totalNewReports)
    {
        String text;

        // Zero or a negative count gives the plain plural label, one gives the singular, and 5
        // gives "5 " followed by the plural label.
        if (totalNewReports <= 0)
        {
            text = getContext().getString(R.string.new_posts);
        }
        else if (totalNewReports == 1)
        {
            text = getContext().getString(R.string.new_post);
        }
        else
        {
            text = totalNewReports + " " + getContext().getString(R.string.new_posts);
        }

        scrollUpBtnTxtVw.setText(text);
    }

    private void show()
    {
        setVisibility(VISIBLE);
        setTranslationY(0);
    }

    private void hide()
    {
        setVisibility(GONE);
        setTranslationY(-500);
        mIsDidntPressed = false;
    }

    /**
     * Slides the view down to rest; it becomes visible as the slide starts and expands once the
     * slide ends.
     */
    private void animateIn()
    {
        if (isShown)
        {
            return;
        }

        animate()
                .setDuration(ANIMATION_DURATION)
                .translationY(0)
                .withStartAction(() ->
                {
                    setVisibility(VISIBLE);
                    isShown = true;
                })
                .withEndAction(this::animateExpand)
                .start();
    }

    /**
     * Collapses first, then slides the view 500 px up and hides it; isShown turns false only when
     * the slide ends.
     */
    private void animateOut()
    {
        if (!isShown)
        {
            return;
        }

        animateCollapse(() -> {
            animate()
                    .setDuration(ANIMATION_DURATION)
                    .translationY(-500)
                    .withEndAction(() ->
                    {
                        setVisibility(GONE);
                        isShown = false;
                    })
                    .start();
        });
    }

    private void animateExpand()
    {
        if (isExpended)
        {
            return;
        }

        // Takes the constraints from the expanded layout file without inflating it, and applies
        // them to the container already inflated.
        ConstraintSet set = new ConstraintSet();
        set.load(getContext(), R.layout.scroll_up_button_expended);

        TransitionSet transitionSet = new AutoTransition().setDuration(ANIMATION_DURATION);

        // The transition must begin before applyTo, so that it records the collapsed bounds and
        // animates the constraint change.
        TransitionManager.go(new Scene(scrollUpBtnLayout), transitionSet);
        set.applyTo(scrollUpBtnContainer);

        isExpended = true;
    }

    private void animateCollapse(Runnable onComplete)
    {
        // With nothing to collapse, the slide-out runs at once instead of waiting for a transition
        // end that would never come.
        if (!isExpended)
        {
            if (onComplete != null)
            {
                onComplete.run();
            }
            return;
        }

        ConstraintSet set = new ConstraintSet();
        set.load(getContext(), R.layout.scroll_up_button_collapsed);

        Transition transition = new AutoTransition().setDuration(ANIMATION_DURATION);

        transition.addListener(new Transition.TransitionListener()
        {
            @Override
            public void onTransitionStart(@NonNull Transition transition)
            {
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition)
            {
                // The slide-out runs only after the collapse finishes, so the two animations play
                // one after the other.
                if (onComplete != null)
                {
                    onComplete.run();
                }
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition)
            {
            }

            @Override
            public void onTransitionPause(@NonNull Transition transition)
            {
            }

            @Override
            public void onTransitionResume(@NonNull Transition transition)
            {
            }
        });

        TransitionManager.go(new Scene(scrollUpBtnLayout), transition);
        set.applyTo(scrollUpBtnContainer);

        isExpended = false;
    }

    /**
     * Lets the host replace the default scroll on click, and learn when an upward scroll brings
     * the first item fully into view.
     */
    public interface ScrollUpButtonCallback
    {
        void onClicked();
        void onTopReached();
    }

    private enum ScrollDirection
    {
        DIRECTION_UP, DIRECTION_DOWN
    }
}
