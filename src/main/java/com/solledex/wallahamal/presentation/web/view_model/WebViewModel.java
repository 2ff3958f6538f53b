/*
 * Prepares and loads the page for an IWebView and times each page load. On the first resume after
 * each start it sets up the toolbar, takes the URL from the view, sets app name, version and
 * advertising id cookies for it, has the view configure and load the WebView, and posts a tab
 * badge event when a tab URL differs from the one saved last time. addUrlSuffix, called back by
 * the view while it builds its URL, fills placeholders and adds a dark-mode flag. Page start,
 * finish and error callbacks open and close one trace kept in pageLoadTrace.
 */
package com.solledex.wallahamal.presentation.web.view_model;

import android.util.Log;
import android.webkit.CookieManager;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.ApplicationUtil;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.app.utils.perfornamce.PerformanceHelper;
import com.solledex.wallahamal.app.utils.perfornamce.TraceType;
import com.solledex.wallahamal.app.utils.perfornamce.WallaTrace;
import com.solledex.wallahamal.listeners.bus.TabBarBadgeRequestEvent;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;
import com.solledex.wallahamal.presentation.base.view_model.BaseViewModel;
import com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar.MainTabBar;
import com.solledex.wallahamal.presentation.web.view.IWebView;

import org.greenrobot.eventbus.EventBus;

public class WebViewModel extends BaseViewModel implements IWebViewModel
{
    private static final String TAG = "WebViewModel";
    /**
     * The URL is searched for this literal text, including "%s"; addUrlSuffix swaps it for the
     * formatted value.
     */
    private static final String APP_VERSION_URL_SUFFIX = "wapp_version=%s";
    private static final String APP_NAME_URL_SUFFIX = "wapp_name=%s";
    private static final String COOKIE_APP_VERSION = "app_version=";
    private static final String COOKIE_APP_NAME = "app_name=";
    private static final String COOKIE_ADVERTISER_ID = "advertiser_id=";

    /**
     * Set by viewReady; init dereferences it, so viewReady must come before the first resume.
     */
    private IWebView view;

    private boolean firstResume = false;

    // --------------------------------- Performance Trace ---------------------------------------

    private WallaTrace pageLoadTrace = null;

    // --------------------------------- Performance Trace ---------------------------------------
    // --------------------------------- Lifecycle -----------------------------------------------

    @Override
    public void viewReady(IBaseView view)
    {
        this.view = (IWebView) view;
    }

    @Override
    protected void onStartView()
    {
        super.onStartView();
        // Resetting here makes init run once per start: start, resume (init), pause, resume
        // (skipped), stop, start, resume (init again).
        firstResume = false;
    }

    @Override
    protected void onResumeView()
    {
        super.onResumeView();

        // Initialize only on the first resume after the view was started, later resumes are ignored
        if (firstResume)
        {
            return;
        }

        firstResume = true;

        init();
    }

    // --------------------------------- Lifecycle -----------------------------------------------
    // --------------------------------- Init Web View -------------------------------------------

    private void init()
    {
        // init toolbar
        String pageTitle = view.getPageTitle();
        view.initToolbar(pageTitle);

        String url = view.getUrl();
        handleWebView(url);

        // notify the badge - if in pager and the url differs from the last one saved
        if (view.isInPager() && url != null && !url.equals(ModuleExtentionsKt.getPrefManager().getString("last_weather_url", url)))
        {
            // The saved URL is also the default value, so on the first run with nothing stored the
            // comparison is equal and no badge is posted.
            EventBus.getDefault().post(new TabBarBadgeRequestEvent(MainTabBar.Tab.ACTION_TAB, true));
        }

        // Saved even when the fragment is not in a pager, so the next comparison sees this URL.
        ModuleExtentionsKt.getPrefManager().setString("last_weather_url", url);
    }

    // This method responsible for handle load the url and set cookies.
    private void handleWebView(String url)
    {
        Log.d("handleWebView ->", "fixed URL = " + url);

        // Cookies need a URL; with null, loadUrl falls back to the default URL, which then gets no
        // cookies.
        if (url != null)
        {
            setCookies(url);
        }

        // The client and settings are set before loadUrl, so the first page's callbacks already
        // reach this view model.
        view.setWebViewClient();
        view.setWebViewSettings();
        view.loadUrl(url);
    }

    // This method responsible for set cookies.
    private void setCookies(String url)
    {
        // This default is kept when the stored id is null, empty or can't be read.
        String advertisingId = "null";
        String appName = getAppName();
        String appVersion = getAppVersion();

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setCookie(url, COOKIE_APP_NAME + appName);
        CookieManager.getInstance().setCookie(url, COOKIE_APP_VERSION + appVersion);

        try
        {
            String fullAdvertisingId = ModuleExtentionsKt.getPrefManager().getString("full_advertising_id", "null");
            if (fullAdvertisingId != null && !fullAdvertisingId.isEmpty())
            {
                advertisingId = fullAdvertisingId;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        CookieManager.getInstance().setCookie(url, COOKIE_ADVERTISER_ID + advertisingId);
    }

    @Override
    public String addUrlSuffix(String url)
    {
         if (url == null)
         {
             return null;
         }

         String appName = getAppName();
         String appVersion = getAppVersion();

         String ret = url;

         // add dark mode support
         ret += (ApplicationUtil.Companion.isDarkTheme(ModuleExtentionsKt.getWallaHamalApplication()) ? (ret.contains("?") ? "&" : "?") + "dark=1" : "");

         // The dark flag is added first, so "page" becomes "page?dark=1" and "page?a=1" becomes
         // "page?a=1&dark=1". Then "page?wapp_name=%s" becomes "page?wapp_name=" followed by the
         // app name, and a URL without placeholders keeps only the dark flag.
         boolean appNameExist = ret.contains(APP_NAME_URL_SUFFIX);
         boolean appVersionExist = ret.contains(APP_VERSION_URL_SUFFIX);

         if (appNameExist)
         {
             ret = ret.replace(APP_NAME_URL_SUFFIX, String.format(APP_NAME_URL_SUFFIX, appName));
         }

         if (appVersionExist)
         {
             ret = ret.replace(APP_VERSION_URL_SUFFIX, String.format(APP_VERSION_URL_SUFFIX, appVersion));
         }

         return ret;
    }

    // --------------------------------- Init Web View -------------------------------------------
    // --------------------------------- Web View Callbacks --------------------------------------

    @Override
    public void onWebViewLoadingStarted(String url)
    {
        Log.d(TAG, "onWebViewLoadingStarted -> url = " + url);

        if (url != null)
        {
            // start performance trace, we will stop after the page finished loaded or error has happened.
            pageLoadTrace = PerformanceHelper.Companion.getTrace(new TraceType.Web.PageLoad(url));
            // A null URL starts no trace, so the later finish or error call finds nothing to stop.
            pageLoadTrace.start();
        }
    }

    @Override
    public void onWebViewLoadingFinished()
    {
        Log.d(TAG, "onWebViewLoadingFinished");
        if (pageLoadTrace != null)
        {
            // Passes false here and true in onWebViewLoadingError to mark the outcome; nulling the
            // field makes a repeated finish or error report a no-op.
            pageLoadTrace.stop(false);
            pageLoadTrace = null;
        }
    }

    @Override
    public void onWebViewLoadingError()
    {
        Log.d(TAG, "onWebViewLoadingError");
        if (pageLoadTrace != null)
        {
            pageLoadTrace.stop(true);
            pageLoadTrace = null;
        }
    }

    // --------------------------------- Web View Callbacks --------------------------------------
    // --------------------------------- Helpers -------------------------------------------------

    private String getAppName()
    {
        // The same resource string feeds both the app name cookie and the wapp_name placeholder.
        return ModuleExtentionsKt.getWallaHamalApplication().getApplicationContext().getString(R.string.app_name_dfp);
    }

    private String getAppVersion()
    {
        return Utils.getAppVersionName(ModuleExtentionsKt.getWallaHamalApplication());
    }

    // --------------------------------- Helpers -------------------------------------------------
}
