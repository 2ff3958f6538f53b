/*
 * Two callbacks: a tab reselection, and a back press that returns a boolean.
 */
package com.solledex.wallahamal.presentation.base.contracts;

public interface IMainViewListener {

    void onTabReselected();

    boolean handleBackPressed();
}
