/*
 * Callbacks the web view model uses: it reads the page url and title, then asks the screen to set
 * up its toolbar, client and settings and to load the page.
 */
package com.solledex.wallahamal.ui_new.web.view;

import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;

public interface IWebView extends IBaseView {

    String getUrl();

    String getPageTitle();

    void initToolbar(String s);

    void setWebViewClient();

    void setWebViewSettings();

    void loadUrl(String url);

    boolean isFragment();
}
