package com.solledex.wallahamal.presentation.web.view_model;

import com.solledex.wallahamal.presentation.base.view_model.IBaseViewModel;

/**
 * Used by the web fragment: URL decoration when it reads its arguments, and page-load callbacks
 * that time each load.
 */
public interface IWebViewModel  extends IBaseViewModel
{
    /**
     * Append Url with Suffix.
     *
     * @param url - url
     *
     * @return - url (with suffix)
     */
    String addUrlSuffix(String url);

    /**
     * onWebViewLoadingStarted
     *
     * @param url - url
     */
    void onWebViewLoadingStarted(String url);

    /**
     * onWebViewLoadingFinished
     */
    void onWebViewLoadingFinished();

    /**
     * onWebViewLoadingError
     */
    void onWebViewLoadingError();
}
