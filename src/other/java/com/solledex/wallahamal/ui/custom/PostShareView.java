/*
 * Row of share buttons for one post (Facebook, WhatsApp and general share) plus a comments
 * indicator that callers can reach. init must be called before the view is used. It stores the
 * post key and sticky flag, inflates and binds the layout, and registers this view as the click
 * listener of the three buttons. Each click logs an analytics event tagged with the channel, the
 * post key and the sticky flag, then passes a share link for the post to ShareUtil.
 * triggerShareAction reuses the general-share path from code.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.utils.ShareUtil;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.PostShareMetadata;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Post;

public class PostShareView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.share_facebook)
    ImageView mFacebook;
    @BindView(R.id.share_whatsapp)
    ImageView mWhatsApp;
    @BindView(R.id.share_general)
    ImageView mGeneral;
    @BindView(R.id.share_post_comments_indicator)
    PostCommentsIndicatorView mCommentsIndicator;

    /**
     * Post key used both in the analytics events and in the share link; it is null until init
     * runs.
     */
    private String mPostKey;
    private boolean isStickyPost;

    public PostShareView(Context context) {
        super(context);
    }

    public PostShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(String key, boolean isStickyPost) {
        mPostKey = key;
        this.isStickyPost = isStickyPost;
        View parent = inflate(getContext(), R.layout.posts_list_share_container, this);
        ButterKnife.bind(this, parent);

        mFacebook.setOnClickListener(this);
        mWhatsApp.setOnClickListener(this);
        mGeneral.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cast requires the parent to supply LinearLayout params, otherwise it throws
        // ClassCastException. setMargins overwrites all four margins and leaves only a 12 dp top
        // margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();

        int topMargin = (int) UiUtil.convertDpToPixels(getContext(), 12);

        params.setMargins(0, topMargin, 0, 0);
        setLayoutParams(params);
    }

    public PostCommentsIndicatorView getCommentsIndicatorView() {
        return mCommentsIndicator;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID. Each branch sends its analytics event before it launches the
        // share, and the UTM query appended to the link differs per channel. Clicks from other
        // views do nothing.
        switch (v.getId()) {
            case R.id.share_facebook:
                ModuleExtentionsKt.getAnalyticsTagManagerCore()
                        .sendEvent(new GeneralEvent(
                                "GA_events",
                                new PostShareMetadata("facebook", mPostKey, isStickyPost)));
                ShareUtil.Companion.share(getContext(),
                        ShareUtil.ShareType.HAMAL_FACEBOOK,
                        Post.createShareLink(mPostKey, "?utm_source=facebook&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=facebook&utm_campaign=socialbutton"),
                        null);
                break;
            case R.id.share_whatsapp:
                ModuleExtentionsKt.getAnalyticsTagManagerCore()
                        .sendEvent(new GeneralEvent(
                                "GA_events",
                                new PostShareMetadata("whatsapp", mPostKey, isStickyPost)));
                ShareUtil.Companion.share(getContext(),
                        ShareUtil.ShareType.HAMAL_WHATSAPP,
                        Post.createShareLink(mPostKey,"?utm_source=whatsup&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=whatsup&utm_campaign=socialbutton"),
                        null);
                break;
            case R.id.share_general:
                ModuleExtentionsKt.getAnalyticsTagManagerCore()
                        .sendEvent(new GeneralEvent(
                                "GA_events",
                                new PostShareMetadata("share_menu", mPostKey, isStickyPost)));
                ShareUtil.Companion.share(getContext(),
                        ShareUtil.ShareType.HAMAL_GENERAL,
                        Post.createShareLink(mPostKey,"?utm_source=Generalshare&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=general&utm_campaign=socialbutton"),
                        null);
                break;
        }
    }

    /**
     * Simulates a tap on the general share button, so it also sends the "share_menu" analytics
     * event. It needs init to have run, so that mGeneral is bound and has this view as its
     * listener.
     */
    public void triggerShareAction() {
        mGeneral.performClick();
    }
}
