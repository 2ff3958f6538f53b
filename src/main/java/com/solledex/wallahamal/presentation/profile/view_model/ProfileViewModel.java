/*
 * Drives the profile screen. On viewReady it creates an image compressor and a storage manager,
 * then pushes logged-in or logged-out username, avatar and list state to the view. Writer data is
 * read from the application object each time it is needed. The class listens on EventBus from view
 * start until it is cleared. An avatar change passes permission and network checks, a media pick
 * dialog, per-image compression and an upload through the view, then saveAvatar, which stores the
 * URL on the writer and posts update events. isViewAttached guards some view calls made during
 * this asynchronous work.
 */
package com.solledex.wallahamal.presentation.profile.view_model;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.image_compressor.ImageCompressor;
import com.solledex.wallahamal.data.api.firebase.storage.StorageEventsCallBack;
import com.solledex.wallahamal.data.api.firebase.storage.StorageManager;
import com.solledex.wallahamal.listeners.CompressionTaskListener;
import com.solledex.wallahamal.listeners.bus.DisconnectEvent;
import com.solledex.wallahamal.listeners.bus.RegistrationEvent;
import com.solledex.wallahamal.listeners.bus.SaveWriterDone;
import com.solledex.wallahamal.listeners.bus.UpdateUserImage;
import com.solledex.wallahamal.managers.MediaPickerManager;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.AttachedMedia;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;
import com.solledex.wallahamal.presentation.base.view_model.BaseViewModel;
import com.solledex.wallahamal.presentation.dialogs.media_pick.MediaPickDialog;
import com.solledex.wallahamal.presentation.profile.view.IProfileView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileViewModel extends BaseViewModel implements IProfileViewModel {

    /**
     * Null until viewReady. The edit methods and event handlers dereference it without a null
     * check.
     */
    private IProfileView view;
    /**
     * True between onResumeView and onPauseView. It is checked before the loading indicator and
     * the thumbnail are updated during async avatar work.
     */
    private boolean isViewAttached;
    private StorageManager storageManager;
    private ImageCompressor imageCompressor;



    @Override
    public void viewReady(IBaseView view) {
        // The cast throws if the given view does not implement IProfileView.
        this.view = (IProfileView) view;
        init();
    }

    @Override
    protected void onStartView() {
        super.onStartView();
        // EventBus throws on a second registration of the same subscriber, so the check lets the
        // view start again without error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResumeView() {
        super.onResumeView();
        isViewAttached = true;
    }

    @Override
    protected void onPauseView() {
        super.onPauseView();
        isViewAttached = false;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Pairs with the registration in onStartView, so events stop reaching this view model once
        // it is cleared.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void init() {
        // The managers are created first so that later media events find the compressor and
        // storage manager ready.
        initManagers();
        handleUsername();
        handleAvatar();
        // Passing true builds the list with the disconnect button.
        handleProfileList(true);
    }

    private void initManagers() {
        imageCompressor = new ImageCompressor();
        storageManager = new StorageManager();
    }

    private void handleUsername() {
        if (isUserConnected()) {
            view.setLoggedInUsername();
        } else {
            view.setLoggedOutUsername();
        }
    }

    private void handleAvatar() {
        if (isUserConnected()) {
            view.setLoggedInAvatar();
        } else {
            view.setLoggedOutAvatar();
        }
    }

    private void handleProfileList(boolean addDisconnectButton) {
        view.initProfileList(addDisconnectButton);
    }


    @Override
    public boolean isUserConnected() {
        return HamalAuthManager.isUserConnected();
    }

    @Override
    public String getUsername() {
        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        // Returns null when the application has no writer loaded.
        return writer != null ? writer.getName() : null;
    }

    @Override
    public void editUsername() {
        // The analytics event is sent even for a logged-out user. The dialog opens only when
        // connected.
        view.sendAnalyticsEvent("settings","change_name","profile_screen");
        if (isUserConnected()) {
            view.showEditUsernameDialog();
        }
    }

    @Override
    public String getAvatarUrl() {
        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        return writer != null ? writer.getImage() : null;
    }

    @Override
    public void editAvatar() {
        view.sendAnalyticsEvent("settings","change_picture","profile_screen");
        if (isUserConnected()) {
            // The checks run in order: storage permission, then network, then the pick dialog. A
            // logged-out user gets no feedback at all.
            if (!view.isStoragePermissionsGranted()) {
                view.requestStoragePermissions();
            } else {
                if (isNetworkConnected()) {
                    view.showMediaPickDialog();
                } else {
                    view.showNetworkErrorDialog();
                }
            }
        }
    }

    @Override
    public void saveAvatar(String avatarUrl) {
        if (isUserConnected()) {
            Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
            if (writer == null) {
                view.toast(R.string.error_try_again);
                return;
            }

            // The application's writer object is changed in place and handed back to setWriter.
            // The SaveWriterDone event also reaches this class's onWriterUpdate while registered,
            // which refreshes the screen.
            writer.setLocalImage(true);
            writer.setImage(avatarUrl);
            ModuleExtentionsKt.getWallaHamalApplication().setWriter(writer, true);

            EventBus.getDefault().post(new UpdateUserImage());
            EventBus.getDefault().post(new SaveWriterDone(writer));
        }
    }

    @Override
    public String getWriterArticleCount() {
        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        // Returns null rather than "0" when there is no writer or no articles map. A map with 3
        // entries yields "3".
        if (writer == null) {
            return null;
        }
        HashMap<String, Object> articles = writer.getArticles();
        if (articles == null) {
            return null;
        }

        return String.valueOf(articles.size());
    }

    @Subscribe
    public void onRegistrationEvent(RegistrationEvent regEvent) {
    }

    @Subscribe
    public void onWriterUpdate(SaveWriterDone writerEvent) {
        // After a writer save, all three parts of the screen are rebuilt from the current login
        // state, and the list keeps its disconnect button.
        handleUsername();
        handleAvatar();
        handleProfileList(true);
    }

    @Subscribe
    public void onDisconnectEvent(DisconnectEvent disconnectEvent) {
        // The view is collapsed and switched to logged-out state, and the list is rebuilt without
        // the disconnect button before logout runs.
        view.collapseUiState();
        view.setLoggedOutUsername();
        view.setLoggedOutAvatar();
        handleProfileList(false);
        view.logout();
        view.sendAnalyticsEvent("settings","logout","profile_screen");
    }

    @Subscribe
    public void onMediaSelected(final MediaPickDialog.MediaPickEvent mediaPickEvent) {
        // Pick events that are not for the avatar are ignored here.
        if (! mediaPickEvent.isAvatarSelection()) {
            return;
        }
        view.dismissMediaPickDialog();
        view.handleAvatarPickEvent(mediaPickEvent.getType());
    }

    // When image capture or selection is done
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaSelectedResult(MediaPickerManager.MediaEvent mediaEvent) {
        // Runs on the main thread and skips media results that are not for the avatar.
        if (! mediaEvent.isAvatarSelection()) {
            return;
        }
        // Each chosen image is compressed and uploaded separately. With several images, each
        // successful upload calls saveAvatar, so the last one to finish sets the stored URL.
        for (final ChosenImage image : mediaEvent.getImages()) {
            if (isViewAttached) {
                view.setAvatarLoading(true);
            }
            imageCompressor.compressProfileImage(image, new CompressionTaskListener() {

                @Override
                public void onFinished(List<AttachedMedia> attachedMediaList) {
                    for (AttachedMedia media : attachedMediaList) {
                        // storageManager is null only before initManagers has run. In that case
                        // the compressed media is dropped without an upload.
                        if (storageManager != null) {
                            view.uploadAvatar(storageManager, media.getOriginalUrl(), new StorageEventsCallBack() {

                                @Override
                                public void onUploadProfileSuccess(String mediaUrl) {
                                    super.onUploadProfileSuccess(mediaUrl);
                                    // The uploaded URL is what gets stored, while the view shows
                                    // the local thumbnail path of the picked image.
                                    saveAvatar(mediaUrl);
                                    if (isViewAttached) {
                                        view.loadAvatar(image.getThumbnailPath());
                                        view.setAvatarLoading(false);
                                    }
                                }

                                @Override
                                public void onProgressUpdate(int percent) {
                                    // Upload progress is not passed on to the view.
                                    super.onProgressUpdate(percent);
                                }

                                @Override
                                public void onUploadFail() {
                                    // On failure the avatar falls back to the current state's image;
                                    // this path does not check isViewAttached.
                                    handleAvatar();
                                    view.setAvatarLoading(false);
                                }
                            });
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    // Clears the loading state and shows the compressor's error text.
                    view.setAvatarLoading(false);
                    view.showGeneralErrorDialog(error);
                }
            });
        }
    }



}
