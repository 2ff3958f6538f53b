/*
 * Drives the profile screen: it reads login state and the application's current Writer and tells
 * the IProfileView which logged-in or logged-out variants to show. viewReady must run first, since
 * it stores the view and creates the compressor and storage manager that later callbacks use.
 * EventBus registration, made on start and removed in onCleared, delivers writer saves,
 * disconnects and media picks. isViewAttached, true between resume and pause, gates avatar
 * previews. A picked avatar flows from the picker event through compression and upload into
 * saveAvatar, whose SaveWriterDone post comes back to onWriterUpdate.
 */
package com.solledex.wallahamal.ui_new.profile.view_model;

import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.api.firebase.storage.StorageEventsCallBack;
import com.solledex.wallahamal.api.firebase.storage.StorageManager;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.DisconnectEvent;
import com.solledex.wallahamal.listeners.bus.RegistrationEvent;
import com.solledex.wallahamal.listeners.bus.SaveWriterDone;
import com.solledex.wallahamal.listeners.bus.UpdateUserImage;
import com.solledex.wallahamal.managers.MediaPickerManager;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.AttachedMedia;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.fragments.dialogs.MediaPickDialog;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;
import com.solledex.wallahamal.ui_new.common.base.view_model.BaseViewModel;
import com.solledex.wallahamal.ui_new.profile.view.IProfileView;
import com.solledex.wallahamal.utils.image_compressor.ImageCompressor;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileViewModel extends BaseViewModel implements IProfileViewModel{

    /**
     * Set by viewReady; the handlers below dereference it without a null check, so none of them
     * may run before viewReady.
     */
    IProfileView view;
    private StorageManager storageManager;
    private ImageCompressor imageCompressor;
    /**
     * Starts false and is true only between onResumeView and onPauseView.
     */
    boolean isViewAttached;

    @Override
    public void viewReady(IBaseView view) {
        this.view = (IProfileView) view;
        init();
    }

    @Override
    protected void onStartView() {
        super.onStartView();
        // The isRegistered check makes repeated starts harmless, because EventBus throws when the
        // same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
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
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void init() {
        // Managers are created before the view is updated, so the upload path in
        // onMediaSelectedResult finds them set.
        initManagers();
        handleUsername();
        handleAvatar();
        // Passes the current login state here. The disconnect event passes false.
        handleProfileList(isUserConnected());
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

    private void handleProfileList(boolean isLoggedIn) {
        view.initProfileList(isLoggedIn);
    }

    @Override
    public boolean isUserConnected() {
        return HamalAuthManager.isUserConnected();
    }

    @Override
    public String getUsername() {
        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        // Returns null rather than throwing when the application holds no Writer.
        return writer != null ? writer.getName() : null;
    }

    @Override
    public void editUsername() {
        // The analytics event is sent on every tap, even when the user is logged out and no dialog
        // opens.
        view.sendAnalyticsEvent("settings", "change_name", "profile_screen");

        if (isUserConnected()) view.showEditUsernameDialog();
    }

    @Override
    public String getAvatarUrl() {
        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        return writer != null ? writer.getImage() : null;
    }

    @Override
    public void editAvatar() {
        view.sendAnalyticsEvent("settings", "change_picture", "profile_screen");
        // Checks run in order: login, storage permission, network. A missing permission only
        // triggers the request, and a missing network only shows the error dialog.
        if (isUserConnected()) {
            if (view.isStoragePermissionsGranted()) {
                if (isNetworkConnected()) {
                    view.showMediaPickDialog();
                } else {
                    view.showNetworkErrorDialog();
                }
            } else {
                view.requestStoragePermissions();
            }
        }
    }

    @Override
    public void saveAvatar(String avatar) {
        if (isUserConnected()){
            Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
            if (writer == null){
                view.toast(R.string.error_try_again);
                return;
            }
            writer.setLocalImage(true);
            writer.setImage(avatar);
            // The updated Writer is stored back in the application before the events are posted,
            // so subscribers that read the application's writer see the new image.
            ModuleExtentionsKt.getWallaHamalApplication().setWriter(writer,true);
            EventBus.getDefault().post(new UpdateUserImage());
            // While this object is registered, SaveWriterDone also reaches its own onWriterUpdate,
            // refreshing the name, the avatar and the list.
            EventBus.getDefault().post(new SaveWriterDone(writer));
        }

    }

    @Override
    public String getWriterArticleCount() {
        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        // Null means there is no writer or no articles map, while an empty map gives "0"; a map
        // with three entries gives "3".
        if (writer == null) return null;

        HashMap<String, Object> articles = writer.getArticles();
        if (articles == null) return null;

        return String.valueOf(articles.size());
    }

    @Subscribe
    public void onWriterUpdate(SaveWriterDone event) {
        handleUsername();
        handleAvatar();
        // Always rebuilds the list in its logged-in form, unlike init, which asks the auth
        // manager.
        handleProfileList(true);
    }

    @Subscribe
    public void onDisconnectEvent(DisconnectEvent event){
        // Does not consult isUserConnected: it forces the logged-out UI, then lets the view log
        // out, then records the analytics event.
        view.collapseUiState();
        view.setLoggedOutUsername();
        view.setLoggedOutAvatar();
        handleProfileList(false);
        view.logout();
        view.sendAnalyticsEvent("settings", "logout", "profile_screen");
    }

    @Subscribe
    public void onRegistrationEvent(RegistrationEvent event){

    }

    @Subscribe
    public void onMediaSelected(MediaPickDialog.MediaPickEvent event) {
        // Only avatar selections are handled here; any other pick event is ignored.
        if (event.isAvatarSelection()) {
            view.dismissMediaPickDialog();
            view.handleAvatarPickEvent(event.getType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaSelectedResult(MediaPickerManager.MediaEvent event) {
        if (event.isAvatarSelection()) {
            for (ChosenImage image : event.getImages()) {
                // The small thumbnail is shown at once as a preview, before compression and upload
                // finish.
                if (isViewAttached) view.loadAvatar(image.getThumbnailSmallPath());
                imageCompressor.compressProfileImage(image, attachedMediaList -> {
                    for (AttachedMedia media : attachedMediaList) {
                        // Each compressed media is uploaded from its original URL. With several
                        // images or media, several uploads run, and the last one to succeed
                        // determines the image saveAvatar keeps.
                        if (storageManager != null) view.uploadAvatar(storageManager, media.getOriginalUrl(), new StorageEventsCallBack() {
                            @Override
                            public void onUploadProfileSuccess(String url) {
                                super.onUploadProfileSuccess(url);
                                saveAvatar(url);
                                // On success the larger thumbnail replaces the small preview, but
                                // only while the screen is resumed; saveAvatar runs either way.
                                if (isViewAttached) view.loadAvatar(image.getThumbnailPath());
                            }

                            @Override
                            public void onProgressUpdate(int pct) {
                                super.onProgressUpdate(pct);
                            }

                            @Override
                            public void onUploadFail() {
                                // A failed upload falls back to the logged-out avatar image.
                                view.setLoggedOutAvatar();
                            }
                        });
                    }
                });
            }
        }
    }
}
