/*
 * Composes a post from text, up to three media attachments and an optional place, then passes it
 * to FirebaseDataBaseManager and finishes with RESULT_OK. Picked media arrives over EventBus.
 * MediaPickDialog events choose the type and then the source. MediaPickerManager events carry the
 * chosen files, which are trimmed to the free slots, compressed, and then admitted by the inner
 * AttachmentManager against a count limit and a total-size limit. The view holder found through
 * the RecyclerView reports uploads, removals and clicks back through SendPostActions, and
 * AttachmentManager indexes line up with the holder's media indexes. Registering with EventBus in
 * onCreate is paired with unregistering in onDestroy.
 */
package com.solledex.wallahamal.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlacePicker;
import com.google.android.material.snackbar.Snackbar;
import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.kbeanie.multipicker.api.entity.ChosenVideo;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.core.utils.NetworkUtil;
import com.solledex.core.utils.PermissionsUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.ImageMetadata;
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.MediaPickerManager;
import com.solledex.wallahamal.objects.AttachedMedia;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.adapters.SendPostAdapter;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.ui.fragments.dialogs.MediaPickDialog;
import com.solledex.wallahamal.ui.view_holders.SendPostViewHolder;
import com.solledex.wallahamal.utils.Nav;
import com.solledex.wallahamal.utils.image_compressor.ImageCompressor;
import com.solledex.wallahamal.utils.video_compressor.VideoCompressor;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SendPostActivity extends BaseActivity implements SendPostViewHolder.SendPostActions {

    /**
     * Request code that onActivityResult uses to tell place-picker results apart from every other
     * result, which goes to MediaPickerManager.
     */
    private static final int PLACE_PICKER_REQUEST = 2;

    @BindView(R.id.send_post_container)
    RecyclerView mPostContainer;

    @BindView(R.id.send_post_root)
    ConstraintLayout mRootView;

    @BindView(R.id.send_post_progress_bar)
    ProgressBar mProgressBar;

    /**
     * Indefinite snackbar shown from the moment chosen files arrive until compression calls back;
     * its visibility is mirrored in mIsPreparingFilesSnackbarShown, which blocks sending in the
     * meantime.
     */
    private Snackbar mPreparingMediaSnackbar;

    /**
     * Assigned only by the child-attach listener in initPostLayout, so it stays null until the
     * list lays out a child; onCloseButtonClicked checks for that case.
     */
    private SendPostViewHolder mPostViewHolder;
    private SendPostAdapter mSendPostAdapter;

    private ImageCompressor mImageCompressor;
    private MediaPickDialog mMediaPickDialog;

    private AttachmentManager mAttachmentManager;
    private MediaPickerManager mMediaPickerManager;

    private Writer mWriter;
    /**
     * Picked place, copied into the post by createPost and cleared by onRemoveLocationClicked.
     */
    private Place mLocation;

    /**
     * Decides the result code in finish; set only after the post has been handed to uploadPost.
     */
    private boolean mSendPostSuccessful = false;
    private boolean mIsPreparingFilesSnackbarShown;
    /**
     * True when the launching intent carries extra_shortcut_compose set to true; it changes the
     * screen-view name and adds a thank-you toast on success.
     */
    private boolean mFromShortcut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_post);
        supportStartPostponedEnterTransition();
        // Binding must come before initLocalVars, which builds the snackbar on mRootView.
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);

        initLocalVars();
        // Runs before sendPageViewAnalytics because the screen name depends on mFromShortcut.
        handleComingFromShortcut();
        initPostLayout();
        sendPageViewAnalytics();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // openGooglePlacePicker shows this bar and will not launch while it is visible, so hiding
        // it here on return lets the picker open again.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        Intent resultIntent = new Intent();

        if (mSendPostSuccessful) {
            setResult(Activity.RESULT_OK, resultIntent);
            if (mFromShortcut) {
                Toast.makeText(this, getString(R.string.thank_for_the_report), Toast.LENGTH_SHORT).show();
            }
        } else {
            setResult(Activity.RESULT_CANCELED, resultIntent);
        }

        super.finish();
        // Runs on both success and cancel, after the result is set, calling delete on every
        // attached item.
        if (mAttachmentManager != null) {
            mAttachmentManager.removeAllMedia();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        onCloseButtonClicked();
    }

    private void handleComingFromShortcut() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("extra_shortcut_compose")) {
            mFromShortcut = extras.getBoolean("extra_shortcut_compose");
        }
    }

    @OnClick(R.id.send_post_close_button)
    public void onCloseButtonClicked() {

        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "cancel", "write_post"));

        if (mPostViewHolder == null) {
            supportFinishAfterTransition();
            return;
        }

        // The post counts as dirty if there is any text, at least one attachment, or a location.
        // For example, empty text and no media but an added location gives true, and the confirm
        // dialog appears.
        boolean isPostDirty = !(mPostViewHolder.isTextInputEmpty() && mAttachmentManager.getLength() <= 0 && !mPostViewHolder.isLocationAdded());

        if (isPostDirty) {
            DialogFactory.getInstance().createLeaveUnfinishedPostDialog(this, () -> {
                // Uploads held by the view holder are cancelled or deleted only after the user
                // confirms leaving.
                mPostViewHolder.cancelOrDeleteAllMediaUploads();
                supportFinishAfterTransition();
            }).show(getSupportFragmentManager());
        } else {
            supportFinishAfterTransition();
        }
    }

    @OnClick(R.id.send_post_send_button)
    public void onSendButtonClicked() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click_to_send", "write_post"));

        // While files are still being prepared, the send is refused with the uploading-files
        // dialog because the attachment list is not yet complete.
        if (mIsPreparingFilesSnackbarShown) {
            onUploadingMediaValidationFailed();
            return;
        }

        // On false nothing happens here and the activity stays open.
        if (mPostViewHolder.checkInputValidation()) {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "sent_successfully", "write_post"));
            Post post = createPost();
            FirebaseDataBaseManager.getInstance().uploadPost(post);
            // Flagged before finishing so that finish reports RESULT_OK.
            mSendPostSuccessful = true;
            supportFinishAfterTransition();
        }
    }

    /**
     * Builds the post from the holder's text, a stripped copy of the writer, the current time, the
     * optional place, and one Media per attachment in attachment order.
     */
    private Post createPost() {
        Post post = new Post();
        post.setContent(mPostViewHolder.getContent());
        post.setWriter(Writer.getWriterWithoutExtraParams(mWriter));
        post.setTimestamp(System.currentTimeMillis());

        if (mLocation != null) {
            post.setLocation(new PostLocation(mLocation));
        }

        List<Media> media = new LinkedList<>();

        for (AttachedMedia attachedMedia : mAttachmentManager.getAttachedMediaList()) {
            Media newMedia = new Media();

            if (attachedMedia.getType() == 0) { //image
                newMedia.setType("image");
            } else if (attachedMedia.getType() == 1) { //video
                newMedia.setType("video");
                // Duration is kept in milliseconds on the attachment and narrowed to int before
                // formatting.
                newMedia.setDuration(DateAndTimeUtil.Companion.convertMilliSecondsToTime((int) attachedMedia.getDuration()));
            }

            // The remote URLs come from the RemoteInfo objects that onUploadFinished stored
            // through updateMedia.
            newMedia.setSrc(attachedMedia.getOriginalRemoteInfo().getDownloadUrl());
            newMedia.setThumbnail(attachedMedia.getThumbnailRemoteInfo().getDownloadUrl());
            newMedia.setFullPath(attachedMedia.getOriginalRemoteInfo().getFirebaseRefUrl());
            // Dimensions are stored on Media as strings.
            newMedia.setHeight(String.valueOf(attachedMedia.getHeight()));
            newMedia.setWidth(String.valueOf(attachedMedia.getWidth()));
            newMedia.setDescription(mPostViewHolder.getMediaDescription(attachedMedia));

            media.add(newMedia);
        }

        post.setMedia(media);

        return post;
    }

    private void initLocalVars() {
        // mWriter must be loaded before AttachmentManager is constructed, because its field
        // initializer reads mWriter to choose the size limit.
        mWriter = ModuleExtentionsKt.getPrefManager().getWriter();
        mMediaPickerManager = new MediaPickerManager(this, false);
        mAttachmentManager = new AttachmentManager();
        mImageCompressor = new ImageCompressor();

        mPreparingMediaSnackbar = Snackbar.make(mRootView, R.string.preparing_files, Snackbar.LENGTH_INDEFINITE);
        mPreparingMediaSnackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    @Override
    public void sendPageViewAnalytics() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(
                new ScreenViewEvent(mFromShortcut ? "write_post_from_shortcut" : "write_post")
        );
    }

    private void initPostLayout() {
        mSendPostAdapter = new SendPostAdapter(this, mWriter);
        mPostContainer.setAdapter(mSendPostAdapter);
        mPostContainer.setLayoutManager(new LinearLayoutManager(this));
        // This listener is the only place mPostViewHolder is assigned; it takes whichever child
        // attached most recently.
        mPostContainer.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                mPostViewHolder = (SendPostViewHolder) mPostContainer.getChildViewHolder(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {

            }
        });
    }

    /**
     * Callback from both compressors. It adds each compressed item, tells the holder that item's
     * index, and disables picking once the count limit is reached.
     */
    private void afterMediaCompression(List<AttachedMedia> media) {
        // The compressor can call back after the activity has begun closing; returning here avoids
        // touching the snackbar and holder at that point.
        if (isFinishing() || isDestroyed()) return;

        togglePreparingFiles(false);

        for (AttachedMedia item : media) {
            try {
                mAttachmentManager.addMedia(item);
                if (item.getType() == 0) { //image
                    // length - 1 is the index just appended, the same index later passed to
                    // onMediaRemoved and onUploadFinished; for example, with two items attached,
                    // the third gets index 2.
                    mPostViewHolder.addImage(item, mAttachmentManager.getLength() - 1);
                } else if (item.getType() == 1) { //video
                    mPostViewHolder.addVideo(item, mAttachmentManager.getLength() - 1);
                }
                // In that example the length reaches 3, equal to MAX_MEDIA_SIZE, so picking is
                // switched off.
                if (mAttachmentManager.getLength() >= AttachmentManager.MAX_MEDIA_SIZE) {
                    mPostViewHolder.setMediaPickingEnable(false);
                }
            } catch (MaxSizeExceededException e) {
                // A size-limit failure shows a dialog, deletes that item and stops the loop, so
                // later items in the same batch are not added.
                DialogFactory.getInstance().createMaxFileSizeExceeded(this).show(getSupportFragmentManager());
                item.delete();
                break;
            }
        }
    }

    @Override
    public void onMediaRemoved(int mediaIndex) {
        mAttachmentManager.removeMedia(mediaIndex);
        // Dropping below the count limit re-enables the picking that afterMediaCompression
        // switched off.
        if (mAttachmentManager.getLength() < AttachmentManager.MAX_MEDIA_SIZE) {
            mPostViewHolder.setMediaPickingEnable(true);
        }
    }

    @Override
    public void onAddMediaButtonClicked() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click_to_add_media", "write_post"));

        PermissionsUtil.Companion.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionsUtil.PermissionResponseListener() {
            @Override
            public void onPermissionGranted(String permission) {
                if (NetworkUtil.Companion.isNetworkAvailable(SendPostActivity.this)) {
                    // The media-type dialog is posted one second later on the current thread's
                    // looper.
                    new Handler().postDelayed(() -> showMediaTypeDialog(), 1000);
                } else {
                    // The retry action re-runs this same check, so the error dialog keeps coming
                    // back until the network is available or the user dismisses it.
                    DialogFactory.getInstance().createNetworkErrorDialog(SendPostActivity.this, () -> onPermissionGranted(permission)).show(getSupportFragmentManager());
                }
            }

            @Override
            public void onPermissionDenied(String permission) {
                /* nothing to do here */
            }

        });
    }

    /**
     * First step of the two-step pick, offering image or video; the same dialog instance is reused
     * for the second step.
     */
    private void showMediaTypeDialog() {
        List<Integer> possibleModes = new LinkedList<>();
        possibleModes.add(0); //image
        possibleModes.add(1); //video
        if (mMediaPickDialog == null) {
            mMediaPickDialog = MediaPickDialog.newInstance(getString(R.string.max_files_added), false);
        }
        mMediaPickDialog.setData(possibleModes);

        // Skips showing when the instance is already added, since showing an added fragment again
        // would throw.
        if (!mMediaPickDialog.isAdded()) {
            try {
                mMediaPickDialog.show(getSupportFragmentManager(), MediaPickDialog.class.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAddLocationButtonClicked() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click_to_add_location", "write_post"));

        PermissionsUtil.Companion.requestPermission(this, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionsUtil.PermissionResponseListener() {
            @Override
            public void onPermissionGranted(String permission) {
                if (NetworkUtil.Companion.isNetworkAvailable(SendPostActivity.this)) {
                    openGooglePlacePicker();
                } else {
                    DialogFactory.getInstance().createNetworkErrorDialog(SendPostActivity.this, () -> onPermissionGranted(permission)).show(getSupportFragmentManager());
                }
            }

            @Override
            public void onPermissionDenied(String permission) {
                /* nothing to do here */
            }
        });
    }

    @Override
    public void onRemoveLocationClicked() {
        mLocation = null;
    }

    private void openGooglePlacePicker() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            // A visible bar marks a launch in progress, so a second tap does nothing until
            // onResume hides the bar.
            if (mProgressBar.getVisibility() == View.GONE) {
                mProgressBar.setVisibility(View.VISIBLE);
                startActivityForResult(builder.build(this), PLACE_PICKER_REQUEST);
            }
        } catch (GooglePlayServicesRepairableException
                | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Second step, which maps the chosen type to its two sources: camera or gallery.
     */
    private void showMediaCaptureTypeDialog(int selectedMode) {
        List<Integer> possibleModes = new LinkedList<>();
        switch (selectedMode) {
            case 0: //image
                possibleModes.add(2); //image from camera
                possibleModes.add(3); //image from gallery
                break;
            case 1: //video
                possibleModes.add(4); //video from camera
                possibleModes.add(5); //video from gallery
                break;
        }

        // Flushes the dismiss issued just before in onMediaSelected, so the same dialog instance
        // is no longer added when it is shown again.
        getSupportFragmentManager().executePendingTransactions();
        mMediaPickDialog.setData(possibleModes);
        mMediaPickDialog.show(getSupportFragmentManager(), MediaPickDialog.class.getName());
    }

    @Override
    public void onVideoClicked(String mediaSrc, int type) {
        Nav.openVideoPlayerActivity(this, null, mediaSrc, -1, false, null, false);
    }

    @Override
    public void onImageClicked(String thumbnailSrc, String highQualitySrc) {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                new GeneralEvent("GA_events", "click", "image", new ImageMetadata())
        );
    }

    @Override
    public void onTextInputValidationFailed() {
        DialogFactory.getInstance().createSendEmptyPost(this).show(getSupportFragmentManager());
    }

    @Override
    public void onUploadFinished(int index, AttachedMedia.RemoteInfo originalInfo, AttachedMedia.RemoteInfo thumbnailInfo) {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "media_added", "write_post"));
        // Stores the upload results at the attachment's index so that createPost can read the
        // remote URLs.
        mAttachmentManager.updateMedia(index, originalInfo, thumbnailInfo);
    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onUploadingMediaValidationFailed() {
        DialogFactory.getInstance().createUploadingFilesDialog(this).show(getSupportFragmentManager());
    }

    private void onPlacePicked(Intent intent) {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "location_added", "write_post"));
        // Kept for createPost and also shown in the holder.
        mLocation = PlacePicker.getPlace(this, intent);
        mPostViewHolder.addLocation(mLocation);
    }

    @Subscribe
    public void onMediaSelected(MediaPickDialog.MediaPickEvent mediaPickEvent) {

        if (mediaPickEvent.isAvatarSelection()) return;

        // Codes 0 and 1 are the first step and reopen the dialog with sources; codes 2 to 5 are
        // the second step and start the matching picker.
        switch (mediaPickEvent.getType()) {
            case 3: //image from gallery
                mMediaPickerManager.onImageFromGallerySelected(true);
                break;
            case 4: //video from camera
                mMediaPickerManager.onVideoFromCameraSelected();
                break;
            case 2: //image from camera
                mMediaPickerManager.onImageFromCameraSelected();
                break;
            case 5: //video from gallery
                mMediaPickerManager.onVideoFromGallerySelected(true);
                break;
            //now we have 2 options for user to pick media - first step is choose the type (image or video) then choose source (capture from camera or browse gallery);
            case 1: //video
                mMediaPickDialog.dismiss();
                showMediaCaptureTypeDialog(1);
                break;
            case 0: //image
                mMediaPickDialog.dismiss();
                showMediaCaptureTypeDialog(0);
                break;
            default:
                //Do Nothing
        }
    }

    @Subscribe
    public void onMediaSelectedResult(MediaPickerManager.MediaEvent mediaEvent) {
        // The snackbar goes up before compression and comes down in afterMediaCompression; while
        // it is up, sending is blocked.
        togglePreparingFiles(true);

        switch (mediaEvent.getType()) {
            case 0: //images
                compressImages(mediaEvent.getImages());
                break;
            case 1: //videos
                compressVideos(mediaEvent.getVideos());
                break;
            default:
                //Do Nothing
        }
    }

    private void togglePreparingFiles(boolean show) {
        if (show) {
            mPreparingMediaSnackbar.show();
        } else {
            mPreparingMediaSnackbar.dismiss();
        }
        mIsPreparingFilesSnackbarShown = show;
    }

    private void compressImages(List<ChosenImage> images) {
        List<? extends ChosenFile> imagesToCompress = trimExcessMedia(images);

        mImageCompressor.compressSendPostImages((List) imagesToCompress, this::afterMediaCompression);
    }

    private void compressVideos(List<ChosenVideo> videos) {
        List<? extends ChosenFile> videosToCompress = trimExcessMedia(videos);

        VideoCompressor.getInstance(this).compressVideo((List) videosToCompress, this::afterMediaCompression);
    }

    /**
     * Cuts a batch down to the free slots under MAX_MEDIA_SIZE, keeping the first items. For
     * example, one attached and four picked gives 5 > 3, so subList(0, 2) is returned, which is a
     * view over the given list.
     */
    private List<? extends ChosenFile> trimExcessMedia(List<? extends ChosenFile> files) {
        boolean filesLengthIsValid = mAttachmentManager.getLength() + files.size() <= AttachmentManager.MAX_MEDIA_SIZE;

        if (!filesLengthIsValid) {
            int allowedFilesForUpload = AttachmentManager.MAX_MEDIA_SIZE - mAttachmentManager.getLength();
            if (allowedFilesForUpload < files.size()) {
                return files.subList(0, allowedFilesForUpload);
            }
        }

        return files;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only place-picker results are handled directly; any other request code is treated as a
        // media-picker result.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                onPlacePicked(data);
            }
        } else {
            //If there is result from activity AND media pick dialog is created
            if (mMediaPickDialog != null) mMediaPickDialog.dismiss();
            //If there is a result from activity AND media picker manager is created
            if (mMediaPickerManager != null) {
                mMediaPickerManager.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Keeps the ordered attachment list under two limits: at most MAX_MEDIA_SIZE items, which
     * callers enforce through getLength, and a running sum of getOriginalSize capped at
     * mMaxMediaSize, which addMedia enforces.
     */
    private class AttachmentManager {

        private final static int MAX_MEDIA_SIZE = 3;

        private List<AttachedMedia> mAttachedMediaList;
        private double mMediaTotalMegaSize;
        /**
         * Initialized during construction, so it reads the enclosing activity's mWriter as it is
         * at that moment.
         */
        private int mMaxMediaSize = initMaxMediaSize();

        AttachmentManager() {
            mAttachedMediaList = new LinkedList<>();
            mMediaTotalMegaSize = 0;
        }

        int initMaxMediaSize() {
            // Writers whose type is 3 get ten times the settings limit; for example, a setting of
            // 20 becomes 200.
            if (mWriter != null && mWriter.getType() == 3) {
                return ModuleExtentionsKt.getPrefManager().getSettings().getMaxMediaSize() * 10;
            }

            return ModuleExtentionsKt.getPrefManager().getSettings().getMaxMediaSize();
        }

        int getLength() {
            return mAttachedMediaList.size();
        }

        List<AttachedMedia> getAttachedMediaList() {
            return mAttachedMediaList;
        }

        void removeMedia(int index) {
            AttachedMedia mediaToRemove = mAttachedMediaList.get(index);
            // The total is reduced before the item is deleted and removed, keeping the sum equal
            // to the sizes of the items still in the list.
            mMediaTotalMegaSize -= mediaToRemove.getOriginalSize();
            mediaToRemove.delete();
            mAttachedMediaList.remove(index);
        }

        void addMedia(AttachedMedia media) throws MaxSizeExceededException {
            // The boundary is inclusive. With a limit of 20 and 12 already counted, an 8 fits
            // exactly at 20, while a 9 throws and leaves both the list and the total unchanged.
            if (mMediaTotalMegaSize + media.getOriginalSize() <= mMaxMediaSize) {
                mMediaTotalMegaSize += media.getOriginalSize();
                mAttachedMediaList.add(media);
            } else {
                throw new MaxSizeExceededException();
            }
        }

        void updateMedia(int index, AttachedMedia.RemoteInfo originalRemoteInfo, AttachedMedia.RemoteInfo thumbnailRemoteInfo) {
            mAttachedMediaList.get(index).setRemoteOriginalInfo(originalRemoteInfo);
            mAttachedMediaList.get(index).setRemoteThumbnailInfo(thumbnailRemoteInfo);
        }

        void removeAllMedia() {
            // Calls delete on each item but leaves the list and the total as they are; it is
            // called from finish.
            for (AttachedMedia media : mAttachedMediaList) {
                media.delete();
            }
        }

    }

    /**
     * Thrown only by addMedia and caught in afterMediaCompression.
     */
    private class MaxSizeExceededException extends Exception {
    }

}
