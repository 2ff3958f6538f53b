/*
 * Declares what the profile screen must be able to do when driven from outside. This covers
 * switching the username and avatar between logged-in and logged-out forms, showing upload
 * progress, dialogs and toasts, and expanding or collapsing the layout. It also covers storage
 * permissions, avatar upload through a supplied storage manager, logout and analytics.
 * ProfileFragment implements it and passes itself to the view model through viewReady.
 */
package com.solledex.wallahamal.presentation.profile.view;

import com.solledex.wallahamal.data.api.firebase.storage.StorageEventsCallBack;
import com.solledex.wallahamal.data.api.firebase.storage.StorageManager;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;

public interface IProfileView extends IBaseView {
    void setLoggedInUsername();

    void setLoggedOutUsername();

    void setLoggedInAvatar();

    void setLoggedOutAvatar();

    void setAvatarLoading(boolean isLoading);

    /**
     * which is the item value the user chose in the media pick dialog; ProfileFragment acts on 2
     * and 3.
     */
    void handleAvatarPickEvent(int which);

    void toast(int messageResId);

    void uploadAvatar(StorageManager storageManager, String file, StorageEventsCallBack callback);

    void initProfileList(boolean showLogoutBtn);

    void toggleUiState();

    void expendUiState();

    void collapseUiState();

    void showEditUsernameDialog();

    void showMediaPickDialog();

    void dismissMediaPickDialog();

    void showNetworkErrorDialog();

    void showGeneralErrorDialog(String errorMessage);

    boolean isStoragePermissionsGranted();

    void requestStoragePermissions();

    void logout();

    void sendAnalyticsEvent(String category, String action, String label);

    void loadAvatar(String avatarUrl);
}
