/*
 * Marker for activity view models; it adds nothing to IBaseViewModel.
 */
package com.solledex.wallahamal.presentation.base.view_model;

public interface IBaseActivityViewModel extends IBaseViewModel
{

}
