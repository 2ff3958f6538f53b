/*
 * A row of share icons under a post: after init binds the inflated layout and hooks the three
 * icons to this listener, each tap records an analytics event tagged with the channel, post key
 * and sticky flag. It then hands the share utility a post link that carries a tracking query
 * specific to that channel. init must run before any click, before triggerShareAction, and before
 * getCommentsIndicatorView can return anything but null, since the bound fields stay empty until
 * then.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.share_view;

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
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.data.analytics.metadata_models.PostShareMetadata;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.presentation.custom.widgets.post.comments_indicator.PostCommentsIndicatorView;

public class PostShareView extends RelativeLayout implements View.OnClickListener{

    @BindView(R.id.share_post_comments_indicator)
    PostCommentsIndicatorView mCommentsIndicator;

    @BindView(R.id.share_facebook)
    ImageView mFacebook;

    @BindView(R.id.share_whatsapp)
    ImageView mWhatsApp;

    @BindView(R.id.share_general)
    ImageView mGeneral;

    /**
     * Key of the post being shared, set by init and used both in the analytics metadata and to
     * build the share link.
     */
    private String mPostKey;

    /**
     * Sticky flag passed unchanged into every share analytics event.
     */
    private boolean isStickyPost;

    public PostShareView(Context context) {
        super(context);

    }

    public PostShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inflates the layout into this view and binds the fields to it, so calling it twice would add
     * a second copy of the icons. The stored key and flag are read again on every later click.
     */
    public void init(String postKey, boolean isStickyPost) {
        mPostKey = postKey;
        this.isStickyPost = isStickyPost;
        ButterKnife.bind(this, inflate(getContext(), R.layout.posts_list_share_container, this));
        mFacebook.setOnClickListener(this);
        mWhatsApp.setOnClickListener(this);
        mGeneral.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Assumes the parent is a LinearLayout, since any other parent's params would fail this
        // cast. Sets a 12 dp top margin, converted to pixels for the current density, each time
        // the view attaches.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        layoutParams.setMargins(0, (int) UiUtil.convertDpToPixels(getContext(), 12), 0, 0);
        setLayoutParams(layoutParams);
    }

    public PostCommentsIndicatorView getCommentsIndicatorView() {
        return mCommentsIndicator;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped icon's id. Every branch sends the analytics event before
        // starting the share, and ids of other views fall to the default and do nothing.
        switch (view.getId()) {
            case R.id.share_facebook:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new PostShareMetadata("facebook", mPostKey, isStickyPost)));
                ShareUtil.Companion.share(getContext(),
                        ShareUtil.ShareType.HAMAL_FACEBOOK,
                        Post.createShareLink(mPostKey, "?utm_source=facebook&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=facebook&utm_campaign=socialbutton"),
                        null);
                break;
            case R.id.share_whatsapp:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new PostShareMetadata("whatsapp", mPostKey, isStickyPost)));
                ShareUtil.Companion.share(getContext(),
                        ShareUtil.ShareType.HAMAL_WHATSAPP,
                        Post.createShareLink(mPostKey, "?utm_source=whatsup&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=whatsup&utm_campaign=socialbutton"),
                        null);
                break;
            case R.id.share_general:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", new PostShareMetadata("share_menu", mPostKey, isStickyPost)));
                ShareUtil.Companion.share(getContext(),
                        ShareUtil.ShareType.HAMAL_GENERAL,
                        Post.createShareLink(mPostKey, "?utm_source=Generalshare&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=general&utm_campaign=socialbutton"),
                        null);
                break;
            default:
                break;
        }
    }

    /**
     * Simulates a tap on the general share icon, so it runs the same path as a user tap, including
     * the share_menu analytics event.
     */
    public void triggerShareAction() {
        mGeneral.performClick();
    }
}
