/*
 * Embeds a post's media in a WebView. setMedia either wraps the source in an iframe page, loads
 * raw iframe markup, or loads the URL directly, and it installs clients that send navigation out
 * to an external opener and pass fullscreen video views to the post's listener. Each instance
 * registers on the default EventBus when built, so lifecycle events from the hosting screen can
 * pause podcast playback or tear the view down; destroy unregisters it.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.web_view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.utils.ApplicationUtil;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.listeners.bus.PostLifecycleEvent;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PostWebView extends FrameLayout {

    private static final String TWITTER_URL_POST_FIX = "twsrc%5Etfw";
    private static final String SOUND_CLOUD = "soundcloud";
    private static final String BASE_URL_SOUND_CLOUD = "https://w.soundcloud.com";
    /**
     * String.format turns %% into a literal percent sign, so width=100%% becomes width=100% in the
     * page.
     */
    private static final String FORMAT_YOUTUBE = "<body style='margin:0; padding:0;'><iframe style=border:0; width=100%% height=200 src='%s' allowfullscreen></iframe></body>";
    private static final String FORMAT_SOUND_CLOUD = "<body style='margin:0; padding:0;'><iframe width=100%% height=150 scrolling=no frameborder=no src=%s&amp;auto_play=false&amp;hide_related=false&amp;show_comments=true&amp;show_user=true&amp;show_reposts=false&amp;visual=true></iframe></body>";
    private static final String TWITTER = "twitter";
    private static final String BASE_URL_TWITTER = "https://twitter.com";
    /**
     * Tweet embed page: the first argument picks the dark or light theme, the second is the
     * HTML-encoded tweet URL and the third the ref_src value. The widgets script turns the
     * blockquote into a rendered tweet.
     */
    private static final String FORMAT_TWITTER = "<body style='margin:0px; padding:0px; border:0; height:100%%; width:100%%; scrolling:no;'>"
            + "<blockquote class='twitter-tweet' data-theme='%s'><p lang='en' dir='ltr'>"
            + "<a href='%s?ref_src=%s'></a>"
            + "</p>"
            + "</blockquote>"
            + "<script async src='https://platform.twitter.com/widgets.js' charset='utf-8'>"
            + "</script>"
            + "</body>";
    private static final String YOUTUBE = "youtube";
    private static final String IFRAME = "<iframe";

    @BindView(R.id.post_web_view)
    WebView postWebView;

    /**
     * Set on each setMedia call and read by pause, which acts only on audio iframes.
     */
    private boolean isPodcast = false;

    public PostWebView(Context context) {
        super(context);
        init();
    }

    public PostWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PostWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors: it binds the WebView, makes its background transparent,
     * enables the JavaScript and DOM storage that embeds need, and registers for lifecycle events
     * unless already registered.
     */
    private void init() {
        ButterKnife.bind(this, inflate(getContext(), R.layout.post_web_view, this));
        postWebView.setBackgroundColor(0x00000000);
        postWebView.getSettings().setDomStorageEnabled(true);
        postWebView.getSettings().setJavaScriptEnabled(true);
        postWebView.getSettings().setBuiltInZoomControls(false);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    public void setMedia(LinearLayout featuredHolderView,
                         Media media,
                         PostViewHolder.PostActionsListener listener) {
        // Ignores the call when either argument is null; the holder view is otherwise unused. A
        // non-null media must have a non-null source, since contains is called on it.
        if (featuredHolderView != null && media != null) {
            isPodcast = media.isAudioIframe();

            String mediaUrl = media.getSrc();
            setWebViewClients(listener, mediaUrl);
            // The checks run in this order, so a source containing both youtube and twitter is
            // treated as YouTube. Such a source is HTML-encoded and placed in a full-width,
            // 200-pixel-high iframe.
            if (mediaUrl.contains(YOUTUBE)) {
                loadIframeData(String.format(FORMAT_YOUTUBE, TextUtils.htmlEncode(mediaUrl)));
            } else if (mediaUrl.contains(TWITTER)) {
                loadIframeData(String.format(FORMAT_TWITTER, ApplicationUtil.Companion.isDarkTheme(getContext()) ? "dark" : "light", TextUtils.htmlEncode(mediaUrl), TWITTER_URL_POST_FIX));
            } else if (mediaUrl.contains(IFRAME)) {
                loadIframeData(mediaUrl);
            } else {
                postWebView.loadUrl(mediaUrl);
            }
        }
    }

    /**
     * Both shouldOverrideUrlLoading overloads return true, so the WebView never follows a link
     * itself; a URL that differs from the media source is opened outside instead.
     */
    private void setWebViewClients(PostViewHolder.PostActionsListener listener,
                                   String mediaUrl) {
        postWebView.setWebChromeClient(getVideoChromeClient(listener));
        postWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                openExternalUrl(url, mediaUrl);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    openExternalUrl(request.getUrl().toString(), mediaUrl);
                }
                return true;
            }
        });
    }

    private void loadIframeData(String data) {
        postWebView.loadData(data, "text/html", "UTF-8");
    }

    private void openExternalUrl(String url,
                                 String mediaUrl) {
        if (url != null && checkUrl(url, mediaUrl)) {
            Nav.openExternalUrl(getContext(), url);
        }
    }

    /**
     * Compares the parts of both urls starting at ".co"; without ".co", a different http(s) url
     * counts as new, and about:blank and the like don't.
     * @return - true if the new url does not share that part with the origin one
     */
    private boolean checkUrl(String url, String mediaUrl) {
        try {
            int urlIndex = url.indexOf(".co");
            int mediaIndex = mediaUrl.indexOf(".co");
            if (urlIndex < 0 || mediaIndex < 0) {
                return url.startsWith("http") && !url.equals(mediaUrl);
            }
            return !url.substring(urlIndex).equals(mediaUrl.substring(mediaIndex));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The listener receives the fullscreen custom view and its callback and is responsible for
     * showing and hiding it. With no listener, both events are ignored.
     */
    private WebChromeClient getVideoChromeClient(final PostViewHolder.PostActionsListener listener) {
        return new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                if (listener != null) {
                    listener.onShowWebCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (listener != null) {
                    listener.onHideWebCustomView();
                }
            }
        };
    }

    /**
     * Only podcast embeds react: reloading the page discards the player's state, so audio does not
     * keep playing after the screen pauses.
     */
    public void pause() {
        if (!isPodcast) {
            // Other type of iframe
            return;
        }

        if (postWebView != null) {
            postWebView.reload();
        }
    }

    /**
     * Unregisters first so that no later lifecycle event reaches the destroyed WebView.
     */
    public void destroy() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (postWebView != null) {
            postWebView.destroy();
        }
    }

    @Subscribe
    public void onPostLifecycleEvent(PostLifecycleEvent event) {
        // Only events carrying the same simple class name as this view's context are handled, and
        // types other than PAUSE and DESTROY are ignored.
        if (!event.getClassSimpleName().equals(getContext().getClass().getSimpleName())) {
            return;
        }

        switch (event.getType()) {
            case PAUSE:
                pause();
                break;
            case DESTROY:
                destroy();
                break;
        }
    }
}
