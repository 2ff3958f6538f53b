package com.solledex.wallahamal.presentation.web.view;

import com.solledex.wallahamal.presentation.base.contracts.IBaseView;

/**
 * Contract the view model drives on the first resume after each start: read title and URL, set up
 * the toolbar, client and settings, then load.
 */
public interface IWebView extends IBaseView {

    /**
     * Is in tab.
     *
     * @return - is in tab
     */
    boolean isInPager();

    /**
     * Get the url from Arguments
     *
     * @return - url
     */
    String getUrl();

    /**
     * Get page title from Arguments
     *
     * @return - page title
     */
    String getPageTitle();

    /**
     * init Toolbar
     *
     * @param pageTitle - pageTitle
     */
    void initToolbar(String pageTitle);

    /**
     * set the WebViewClient
     */
    void setWebViewClient();

    /**
     * set the WebViewSettings
     */
    void setWebViewSettings();

    /**
     * Load URL of the WebView
     *
     * @param url - url
     */
    void loadUrl(String url);
}
