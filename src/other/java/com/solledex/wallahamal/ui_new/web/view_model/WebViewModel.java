/*
 * Drives both web screens through IWebView. viewReady stores the screen. On the first resume after
 * each start, init reads the title and url, sets cookies for that url, configures and loads the
 * WebView, and posts a weather tab badge when a fragment's url differs from the one saved last
 * time. The fragment calls addUrlSuffix from getUrl to decorate its url.
 */
package com.solledex.wallahamal.ui_new.web.view_model;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.TabBarBadgeRequestEvent;
import com.solledex.wallahamal.ui.custom.main_tab_bar.MainTabBar;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;
import com.solledex.wallahamal.ui_new.common.base.view_model.BaseViewModel;
import com.solledex.wallahamal.ui_new.web.view.IWebView;
import com.solledex.wallahamal.utils.ApplicationUtil;
import com.solledex.wallahamal.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class WebViewModel extends BaseViewModel implements IWebViewModel {

    // params
    public static final String EXTRA_WEB_VIEW_URL = "web_view_url";
    /**
     * These keys are shared by the activity's intent extras and the fragment's arguments.
     */
    public static final String EXTRA_WEB_VIEW_TITLE = "web_view_title";

    // cookies
    private static final String COOKIE_APP_VERSION = "app_version=";
    /**
     * Cookie prefixes; each cookie is set on the loaded url as name=value.
     */
    private static final String COOKIE_APP_NAME = "app_name=";
    private static final String COOKIE_ADVERTISER_ID = "advertiser_id=";

    // url parameters
    private static final String APP_NAME_URL_SUFFIX = "wapp_name=%s";
    /**
     * Templates are matched literally, %s included, inside a url and replaced there by the
     * formatted value.
     */
    private static final String APP_VERSION_URL_SUFFIX = "wapp_version=%s";

    private IWebView view;
    /**
     * Guards init so that it runs once per start-to-resume cycle.
     */
    private boolean firstResume = false;

    @Override
    protected void onStartView() {
        super.onStartView();
        // Reset on every start, so the next resume initialises again. A resume without a new start
        // does not.
        firstResume = false;
    }

    @Override
    protected void onResumeView() {
        super.onResumeView();

        // must prevent duplicate initialization in fragments life cycle
        if (!firstResume) {
            firstResume = true;
            init();
        }
    }

    @Override
    public void viewReady(IBaseView view) {
        // The cast throws ClassCastException for any view that is not an IWebView.
        this.view = (IWebView) view;
    }

    private void init() {
        // The toolbar is set up before the url is read, and the page is loaded before the url is
        // compared and saved.
        String webViewTitle = view.getPageTitle();
        view.initToolbar(webViewTitle);

        String url = view.getUrl();
        handleWebView(url);
        // show a badge on the weather tab when the url changed since last time
        if(view.isFragment() && url != null && !url.equals(ModuleExtentionsKt.getPrefManager().getString("last_weather_url", url))){
            // The stored default is the url itself, so with no saved value the comparison is equal
            // and no badge is posted. The url is then saved for every screen, including the
            // activity, even when it is null.
            EventBus.getDefault().post(new TabBarBadgeRequestEvent(MainTabBar.Tab.WEATHER, true));
        }
        // save last url for badge indication
        ModuleExtentionsKt.getPrefManager().setString("last_weather_url", url);
    }


    private void handleWebView(String url) {
        Log.d("handleWebView ->", "fixed URL = " + (url));

        // Set cookies of our data
        if (url != null) {
            // No cookies are set for a null url, even though the fragment then loads its default
            // url.
            setCookies(url);
        }

        // set web view component
        view.setWebViewClient();
        // The client and settings are applied before loading so that the first page uses them.
        view.setWebViewSettings();

        view.loadUrl(url);
    }

    private void setCookies(String url) {
        String appName = getAppName();
        String appVersion = getAppVersion();
        // The literal text null is sent when no advertising id is stored, when it is stored empty,
        // or when reading it throws.
        String advertiserId = "null";

        // Cookie acceptance is switched on before the three cookies are written for the url.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setCookie(url, COOKIE_APP_NAME + appName);
        CookieManager.getInstance().setCookie(url, COOKIE_APP_VERSION + appVersion);
        try {
            String advertisingId = ModuleExtentionsKt.getPrefManager().getString("full_advertising_id", "null");
            if(advertisingId != null && !advertisingId.isEmpty()) {
                advertiserId = advertisingId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        CookieManager.getInstance().setCookie(url, COOKIE_ADVERTISER_ID + advertiserId);
    }

    @Override
    public String addUrlSuffix(String url) {
        // Returns null unchanged; a null url from the fragment's arguments is handled later by the
        // fallback in loadUrl.
        if (url == null) {
            return null;
        }

        String appName = getAppName();
        String appVersion = getAppVersion();

        Context ctx = ModuleExtentionsKt.getWallaHamalApplication();
        // The dark flag is appended to the end before the templates are filled; for example
        // ?wapp_name=%s becomes ?wapp_name=%s&dark=1.
        url += (ApplicationUtil.Companion.isDarkTheme(ctx) ? "&dark=1" : ""); // add dark theme param if on dark mode

        // Only templates already present in the url are filled: with app name X, ?wapp_name=%s
        // becomes ?wapp_name=X. A url without a template comes back unchanged apart from the dark
        // flag.
        boolean hasAppName = url.contains(APP_NAME_URL_SUFFIX);
        boolean hasAppVersion = url.contains(APP_VERSION_URL_SUFFIX);
        if (hasAppName) {
            url = url.replace(APP_NAME_URL_SUFFIX, String.format(APP_NAME_URL_SUFFIX, appName));
        }
        if (hasAppVersion) {
            url = url.replace(APP_VERSION_URL_SUFFIX, String.format(APP_VERSION_URL_SUFFIX, appVersion));
        }

        return url;
    }

    private String getAppName() {
        Application app = ModuleExtentionsKt.getWallaHamalApplication();
        // The app name is the app_name_dfp string resource, read through the application context.
        return app.getApplicationContext().getString(R.string.app_name_dfp);
    }

    private String getAppVersion() {
        Application app = ModuleExtentionsKt.getWallaHamalApplication();
        // The version name is read from the application each time rather than cached.
        return Utils.getAppVersionName(app);
    }

}
