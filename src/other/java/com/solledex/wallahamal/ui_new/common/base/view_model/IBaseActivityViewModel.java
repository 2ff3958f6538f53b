/*
 * Marker contract for activity view models that adds nothing to the base contract.
 */
package com.solledex.wallahamal.ui_new.common.base.view_model;

public interface IBaseActivityViewModel extends IBaseViewModel {
}
