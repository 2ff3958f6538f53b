/*
 * Lets a host pass back presses and tab reselection to a view.
 */
package com.solledex.wallahamal.ui_new.common.base.contracts;

public interface IMainViewListener {
    boolean handleBackPressed();

    void onTabReselected();
}
