/*
 * Operations the profile view model calls on the profile screen: showing a logged-in or logged-out
 * name and avatar, switching between collapsed and expanded layouts, building the action list,
 * picking and uploading an avatar with a storage permission check, dialogs, logout, analytics and
 * toasts. handleAvatarPickEvent receives the same source codes that the media pick dialog lists.
 */
package com.solledex.wallahamal.ui_new.profile.view;

import com.solledex.wallahamal.api.firebase.storage.StorageEventsCallBack;
import com.solledex.wallahamal.api.firebase.storage.StorageManager;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;

public interface IProfileView extends IBaseView {

    //UI native actions
    void setLoggedInUsername();

    void setLoggedOutUsername();

    void setLoggedInAvatar();

    void setLoggedOutAvatar();

    void loadAvatar(String avatarUrl);

    void toggleUiState();

    void expendUiState();

    void collapseUiState();

    void initProfileList(boolean intoRecyclerView);

    void dismissMediaPickDialog();

    void handleAvatarPickEvent(int source);

    void showEditUsernameDialog();

    void showMediaPickDialog();

    void uploadAvatar(StorageManager storageManager, String path, StorageEventsCallBack storageEventsCallBack);

    void showNetworkErrorDialog();

    boolean isStoragePermissionsGranted();

    void requestStoragePermissions();

    void logout();

    void sendAnalyticsEvent(String category, String action, String labelPrefix);

    void toast(int messageRes);
}
