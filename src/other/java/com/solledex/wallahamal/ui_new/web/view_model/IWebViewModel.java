/*
 * Adds the url decoration step to the base view model contract used by the web screens.
 */
package com.solledex.wallahamal.ui_new.web.view_model;

import com.solledex.wallahamal.ui_new.common.base.view_model.IBaseViewModel;

public interface IWebViewModel extends IBaseViewModel {

    String addUrlSuffix(String url);
}
