/*
 * Single callback through which a caller reports whether a loading state is active.
 */
package com.solledex.wallahamal.presentation.profile;

public interface ProfileFragmentCallback {
    void onUiStateChange(boolean loading);
}
