/*
 * Lets ProfileFragment tell its parent when the profile expands or collapses.
 */
package com.solledex.wallahamal.ui_new.profile;

public interface ProfileFragmentCallback {

    void onUiStateChange(boolean isExpended);
}
