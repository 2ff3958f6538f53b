/*
 * Runs a screen for writing a post: the user enters text, attaches images or videos and optionally
 * a place, then sends the assembled Post to FirebaseDataBaseManager. Media follows an event chain:
 * a MediaPickEvent from the pick dialog reaches MediaPickerManager, its MediaEvent result starts
 * compression, and compressed items are size-checked by the inner AttachmentManager and handed to
 * the SendPostViewHolder, whose upload callbacks later fill in each item's remote URLs. EventBus
 * registration in onCreate must come before any of those events, and most handlers rely on
 * mPostViewHolder, which is captured only when the RecyclerView attaches its child. Sending and
 * closing both leave through supportFinishAfterTransition, and finish() sets the result code and
 * deletes the attached media.
 */
package com.solledex.wallahamal.presentation.send_post;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.app.utils.image_compressor.ImageCompressor;
import com.solledex.wallahamal.app.utils.video_compressor.VideoCompressor;
import com.solledex.wallahamal.data.analytics.metadata_models.ImageMetadata;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.listeners.CompressionTaskListener;
import com.solledex.wallahamal.managers.MediaPickerManager;
import com.solledex.wallahamal.objects.AttachedMedia;
import com.solledex.wallahamal.objects.AttachedMedia.RemoteInfo;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.base.old.BaseActivity;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;
import com.solledex.wallahamal.presentation.dialogs.media_pick.MediaPickDialog;
import com.solledex.wallahamal.presentation.send_post.adapter.SendPostAdapter;
import com.solledex.wallahamal.presentation.send_post.adapter.view_holders.SendPostViewHolder;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Hosts the post editor and acts as the SendPostActions callback target for the view holder, so
 * media, location and upload events from the list item come back here.
 */
public class SendPostActivity extends BaseActivity implements SendPostViewHolder.SendPostActions {

    //region Constants

    private static final int PLACE_PICKER_REQUEST = 2;
    //endregion
    //region Views
    @BindView(R.id.send_post_container)
    RecyclerView mPostContainer;
    /**
     * Anchor view for the indefinite "preparing files" snackbar built in initLocalVars.
     */
    @BindView(R.id.send_post_root)
    ConstraintLayout mRootView;
    /**
     * Shown while the place picker launches and reset in onResume; openGooglePlacePicker only
     * starts the picker when it is GONE, so it also blocks a second launch.
     */
    @BindView(R.id.send_post_progress_bar)
    ProgressBar mProgressBar;
    //endregion
    //region Data members
    private MediaPickDialog mMediaPickDialog;
    /**
     * Current writer from preferences; it feeds the adapter, the post's writer field and the size
     * limit in AttachmentManager, which tolerates it being null.
     */
    private Writer mWriter;
    private MediaPickerManager mMediaPickerManager;
    /**
     * Holds attached media in the same order as the positions given to the view holder, so
     * position arguments in onMediaRemoved and onUploadFinished index straight into its list.
     */
    private AttachmentManager mAttachmentManager;
    private SendPostAdapter mSendPostAdapter;
    private ImageCompressor mImageCompressor;
    private Snackbar mPreparingMediaSnackBar;
    /**
     * Mirrors whether the preparing snackbar is up; onSendButtonClicked refuses to send while it
     * is true, that is, while compression is still running.
     */
    private boolean mIsPreparingFilesSnackbarShown;
    /**
     * Set by the place picker and cleared by onRemoveLocationClicked; createPost adds a location
     * only when this is non-null.
     */
    private Place mLocation;
    /**
     * Set just before leaving after a send so finish() can report RESULT_OK instead of
     * RESULT_CANCELED.
     */
    private boolean mSendPostSuccessful = false;
    /**
     * True when launched with the shortcut extra; it changes the screen-view name and adds a
     * thank-you toast on a successful send.
     */
    private boolean mFromShortcut;
    //endregion
    //region ViewHolders
    private SendPostViewHolder mPostViewHolder;
    //endregion
    //region Settings
    private int maxMediaItems;
    //endregion
    //region life cycle methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_post);
        // Starts any postponed enter transition as soon as the layout is set.
        supportStartPostponedEnterTransition();
        // Binding has to happen before init(), because initLocalVars builds the snackbar on
        // mRootView and initPostLayout configures mPostContainer; both would still be null
        // otherwise.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the place picker lands here, so hiding the bar re-arms the GONE check in
        // openGooglePlacePicker for the next tap.
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so event methods stop being called on a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        // The result code must be set before super.finish() for the caller to receive it.
        if (mSendPostSuccessful) {
            setResult(RESULT_OK, returnIntent);
            if (mFromShortcut) {
                Toast.makeText(this, getString(R.string.thank_for_the_report), Toast.LENGTH_SHORT).show();
            }
        } else {
            setResult(RESULT_CANCELED, returnIntent);
        }
        super.finish();

        // Deletes the attached media files when leaving; the null check covers a finish before
        // initLocalVars has run.
        if (mAttachmentManager != null)
            mAttachmentManager.removeAllMedia();
    }
    //endregion

    @Override
    public void onBackPressed() {
        // Back goes through the same unfinished-post check and confirmation as the close button.
        onCloseButtonClicked();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Place picker results are acted on only for RESULT_OK; every other request code goes to
        // the media picker, after the pick dialog is dismissed.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                onPlacePicked(data);
            }
        } else {
            if (mMediaPickDialog != null) {
                mMediaPickDialog.dismiss();
            }
            if (mMediaPickerManager != null) {
                mMediaPickerManager.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }


    //region Init data members
    private void init() {
        // Order matters: locals first because the adapter needs mWriter, and the shortcut flag
        // before analytics because the screen-view name depends on it.
        initLocalVars();
        handleComingFromShortcut();
        initPostLayout();
        sendPageViewAnalytics();
    }

    private void initLocalVars() {
        mWriter = ModuleExtentionsKt.getPrefManager().getWriter();
        mMediaPickerManager = new MediaPickerManager(this, false);
        mAttachmentManager = new AttachmentManager();
        mImageCompressor = new ImageCompressor();

        // LENGTH_INDEFINITE keeps the snackbar up until togglePreparingFiles(false) dismisses it.
        mPreparingMediaSnackBar = Snackbar.make(mRootView, R.string.preparing_files, Snackbar.LENGTH_INDEFINITE);
        mPreparingMediaSnackBar.setTextColor(ContextCompat.getColor(this, R.color.white));

        // Settings
        maxMediaItems = ModuleExtentionsKt.getPrefManager().getSettings().getMaxMediaFiles();
    }

    private void handleComingFromShortcut() {
        Bundle extras = getIntent().getExtras();
        // The flag stays false unless the extra is present.
        if (extras != null && extras.containsKey("extra_shortcut_compose")) {
            mFromShortcut = extras.getBoolean("extra_shortcut_compose");
        }
    }

    private void initPostLayout() {
        mSendPostAdapter = new SendPostAdapter(this, mWriter);
        mPostContainer.setAdapter(mSendPostAdapter);
        mPostContainer.setLayoutManager(new LinearLayoutManager(this));
        mPostContainer.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Every attach overwrites the field, and detach leaves it set, so it holds the
                // last attached post item.
                mPostViewHolder = (SendPostViewHolder) mPostContainer.getChildViewHolder(view);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

            }
        });
    }
    //endregion

    //region Button click handlers
    @OnClick(R.id.send_post_close_button)
    public void onCloseButtonClicked() {
        // The cancel event is sent on each close attempt, even if the user then stays in the
        // confirmation dialog.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "cancel",
                "write_post"));

        // Before the list item attaches, nothing can have been entered, so the screen closes at
        // once.
        if (mPostViewHolder == null) {
            supportFinishAfterTransition();
            return;
        }

        // Any one of text, at least one attachment or an added location counts; for example, empty
        // text with one attached image still asks for confirmation.
        boolean isUnfinished = !mPostViewHolder.isTextInputEmpty() ||
                mAttachmentManager.getLength() > 0 ||
                mPostViewHolder.isLocationAdded();
        if (isUnfinished) {
            DialogFactory.getInstance().createLeaveUnfinishedPostDialog(this,
                    () -> {
                        // Confirming stops or deletes in-flight uploads before leaving.
                        mPostViewHolder.cancelOrDeleteAllMediaUploads();
                        supportFinishAfterTransition();
                    }).show(getSupportFragmentManager());
        } else {
            supportFinishAfterTransition();
        }
    }

    @OnClick(R.id.send_post_send_button)
    public void onSendButtonClicked() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click_to_send",
                "write_post"));

        // While compression runs, the uploading-files dialog is shown instead of sending.
        if (mIsPreparingFilesSnackbarShown) {
            onUploadingMediaValidationFailed();
        } else if (mPostViewHolder.checkInputValidation()) {

            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "sent_successfully",
                    "write_post"));
            FirebaseDataBaseManager.getInstance().uploadPost(createPost());
            // Set before the transition so finish() reports RESULT_OK and the shortcut toast.
            mSendPostSuccessful = true;
            supportFinishAfterTransition();
        }
    }

    private Post createPost() {
        Post post = new Post();
        post.setContent(mPostViewHolder.getContent());
        post.setWriter(Writer.getWriterWithoutExtraParams(mWriter));
        // The timestamp is taken at send time, not when the screen opened.
        post.setTimestamp(System.currentTimeMillis());

        if (mLocation != null) {
            post.setLocation(new PostLocation(mLocation));
        }

        List<Media> mediaList = new LinkedList<>();
        for (AttachedMedia attachedMedia : mAttachmentManager.getAttachedMediaList()) {
            Media media = new Media();
            // Type 0 maps to "image" and 1 to "video"; only videos get a duration, converted from
            // the millisecond value cast to int; any other type gets neither.
            if (attachedMedia.getType() == 0) {
                media.setType("image");
            } else if (attachedMedia.getType() == 1) {
                media.setType("video");
                media.setDuration(DateAndTimeUtil.Companion.convertMilliSecondsToTime((int) attachedMedia.getDuration()));
            }
            // These URLs come from the RemoteInfo stored by onUploadFinished through updateMedia,
            // so they reflect whatever upload results have arrived for that position.
            media.setSrc(attachedMedia.getOriginalRemoteInfo().getDownloadUrl());
            media.setThumbnail(attachedMedia.getThumbnailRemoteInfo().getDownloadUrl());
            media.setFullPath(attachedMedia.getOriginalRemoteInfo().getFirebaseRefUrl());
            // Dimensions are stored as strings on Media.
            media.setHeight(String.valueOf(attachedMedia.getHeight()));
            media.setWidth(String.valueOf(attachedMedia.getWidth()));
            media.setDescription(mPostViewHolder.getMediaDescription(attachedMedia));
            mediaList.add(media);
        }
        post.setMedia(mediaList);
        return post;
    }

    private void togglePreparingFiles(boolean show) {
        if (show) {
            mPreparingMediaSnackBar.show();
        } else {
            mPreparingMediaSnackBar.dismiss();
        }
        // Kept in step with the snackbar so onSendButtonClicked can test one field.
        mIsPreparingFilesSnackbarShown = show;
    }

    private void openGooglePlacePicker() {
        PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
        try {
            // The GONE check stops repeated taps from launching several pickers; onResume hides
            // the bar again afterwards.
            if (mProgressBar.getVisibility() == View.GONE) {
                mProgressBar.setVisibility(View.VISIBLE);
                startActivityForResult(intentBuilder.build(SendPostActivity.this), PLACE_PICKER_REQUEST);
            }

        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            // Play Services errors are logged, the progress bar is hidden, and no picker opens.
            e.printStackTrace();
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void onPlacePicked(Intent data) {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "location_added",
                "write_post"));
        // The place is both stored for createPost and shown by the view holder.
        mLocation = PlacePicker.getPlace(this, data);
        mPostViewHolder.addLocation(mLocation);
    }

    private void showMediaTypeDialog() {
        List<Integer> mediaTypes = new LinkedList<>();
        // First stage offers 0 and 1, the image and video choices handled in onMediaSelected.
        mediaTypes.add(0);
        mediaTypes.add(1);
        if (mMediaPickDialog == null)
            mMediaPickDialog = MediaPickDialog.newInstance(String.format(getResources().getString(R.string.max_files_added), String.valueOf(maxMediaItems)), false);
        mMediaPickDialog.setData(mediaTypes);

        // Skips showing when the fragment is already added; any exception from show is logged and
        // the dialog stays hidden.
        if (!mMediaPickDialog.isAdded()) {
            try {
                mMediaPickDialog.show(getSupportFragmentManager(), MediaPickDialog.class.getName());
            } catch (Exception x) {
                x.printStackTrace();
            }
        }
    }

    /**
     * Second stage: type 0 offers 2 and 3 (image camera and gallery), type 1 offers 4 and 5 (video
     * camera and gallery), matching the cases in onMediaSelected.
     */
    private void showMediaCaptureTypeDialog(int type) {
        List<Integer> mediaTypes = new LinkedList<>();
        switch (type) {
            case 0:
                mediaTypes.add(2);
                mediaTypes.add(3);
                break;
            case 1:
                mediaTypes.add(4);
                mediaTypes.add(5);
                break;
        }

        // Flushes the pending dismiss from onMediaSelected so the same dialog instance can be
        // shown again.
        getSupportFragmentManager().executePendingTransactions();
        mMediaPickDialog.setData(mediaTypes);
        mMediaPickDialog.show(getSupportFragmentManager(), MediaPickDialog.class.getName());
    }
    //endregion

    //region Compression
    private void compressImages(List<ChosenImage> images) {
        // Only as many images as free slots are compressed; the raw List cast lets the trimmed
        // wildcard list reach the compressor.
        List<? extends ChosenFile> filteredImages = trimExcessMedia(images);
        mImageCompressor.compressSendPostImages((List) filteredImages, new CompressionTaskListener() {
            @Override
            public void onFinished(List<AttachedMedia> result) {
                afterMediaCompression(result);
            }

            @Override
            public void onError(String errorMessage) {
                togglePreparingFiles(false);
                // On failure the snackbar is hidden so sending is not blocked, and retry shows it
                // again and recompresses the full original list, which is trimmed again inside.
                DialogFactory.getInstance().createGeneralErrorDialog(
                        SendPostActivity.this, errorMessage, () -> {
                            togglePreparingFiles(true);
                            compressImages(images);
                        }).show(getSupportFragmentManager());
            }
        });
    }


    private void compressVideos(List<ChosenVideo> videos) {
        List<? extends ChosenFile> filteredVideos = trimExcessMedia(videos);
        // Videos go through the VideoCompressor instance from getInstance, unlike images, which
        // use the compressor created in initLocalVars.
        VideoCompressor videoCompressor = VideoCompressor.getInstance(this);
        videoCompressor.compressVideo((List) filteredVideos, new CompressionTaskListener() {
            @Override
            public void onFinished(List<AttachedMedia> result) {
                afterMediaCompression(result);
            }

            @Override
            public void onError(String errorMessage) {
                togglePreparingFiles(false);
                DialogFactory.getInstance().createGeneralErrorDialog(
                        SendPostActivity.this, errorMessage, () -> {
                            togglePreparingFiles(true);
                            compressVideos(videos);
                        }).show(getSupportFragmentManager());
            }
        });
    }

    /**
     * Example: limit 5, 3 attached, 4 chosen gives 7 > 5, so remainingSpace is 2 and the first 2
     * are returned as a subList view of the input; when everything fits the input list is returned
     * unchanged.
     */
    private List<? extends ChosenFile> trimExcessMedia(List<? extends ChosenFile> initialList) {
        boolean canAddAllMedia = mAttachmentManager.getLength() + initialList.size() <= maxMediaItems;
        if (!canAddAllMedia) {
            int remainingSpace = maxMediaItems - mAttachmentManager.getLength();
            if (remainingSpace < initialList.size()) {
                return initialList.subList(0, remainingSpace);
            }
        }
        return initialList;
    }

    private void afterMediaCompression(List<AttachedMedia> list) {
        // Compression finishes asynchronously, so results arriving after the screen is finishing
        // are dropped rather than touching the view holder.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        togglePreparingFiles(false);
        for (AttachedMedia media : list) {
            try {
                // addMedia either appends or throws, so on success getLength() - 1 is the new
                // item's index, the position later used for uploads and removal.
                mAttachmentManager.addMedia(media);
                if (media.getType() == 0) {
                    mPostViewHolder.addImage(media, mAttachmentManager.getLength() - 1);
                } else if (media.getType() == 1) {
                    mPostViewHolder.addVideo(media, mAttachmentManager.getLength() - 1);
                }

                // Reaching the limit turns off the add-media control; onMediaRemoved turns it back
                // on.
                if (mAttachmentManager.getLength() >= maxMediaItems) {
                    mPostViewHolder.setMediaPickingEnable(false);
                }

            } catch (MaxSizeExceededException e) {
                // On the first item over the size limit, a dialog is shown, that item is deleted
                // and the loop stops, so later items in the batch are not added.
                DialogFactory.getInstance().createMaxFileSizeExceeded(SendPostActivity.this).show(getSupportFragmentManager());
                media.delete();
                break;
            }
        }
    }
    //endregion

    //region Analytics
    @Override
    public void sendPageViewAnalytics() {
        // Relies on handleComingFromShortcut having already set mFromShortcut.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(
                new ScreenViewEvent(mFromShortcut ? "write_post_from_shortcut" : "write_post"));
    }
    //endregion

    //region listeners


    @Override
    public void onAddMediaButtonClicked() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click_to_add_media",
                "write_post"));

        // Storage permission is needed before picking; denial does nothing.
        PermissionsUtil.Companion.requestPermission(SendPostActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionsUtil.PermissionResponseListener() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        if (NetworkUtil.Companion.isNetworkAvailable(SendPostActivity.this)) {
                            // With a network, the media type dialog opens one second after the
                            // grant.
                            new Handler().postDelayed(() -> showMediaTypeDialog(), 1000);
                        } else {
                            // Retry calls onPermissionGranted again, so the network check repeats
                            // until it passes or the dialog is dismissed.
                            DialogFactory.getInstance().createNetworkErrorDialog(
                                    SendPostActivity.this, () -> onPermissionGranted(permission)).show(getSupportFragmentManager());
                        }
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                    }
                });
    }

    @Override
    public void onAddLocationButtonClicked() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click_to_add_location",
                "write_post"));

        // Location permission gates the place picker, with the same network check and retry as
        // adding media.
        PermissionsUtil.Companion.requestPermission(SendPostActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION, new PermissionsUtil.PermissionResponseListener() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        if (NetworkUtil.Companion.isNetworkAvailable(SendPostActivity.this)) {
                            openGooglePlacePicker();
                        } else {
                            DialogFactory.getInstance().createNetworkErrorDialog(
                                    SendPostActivity.this, () -> onPermissionGranted(permission)).show(getSupportFragmentManager());
                        }
                    }

                    @Override
                    public void onPermissionDenied(String permission) {
                    }
                });
    }

    @Override
    public void onRemoveLocationClicked() {
        // Only the stored place is cleared; createPost will then omit the location.
        mLocation = null;
    }

    @Override
    public void onMediaRemoved(int position) {
        // Removal subtracts the item's size and deletes it, shifting later positions down by one;
        // dropping below the limit re-enables picking.
        mAttachmentManager.removeMedia(position);
        if (mAttachmentManager.getLength() < maxMediaItems) {
            mPostViewHolder.setMediaPickingEnable(true);
        }
    }

    @Override
    public void onVideoClicked(String videoUrl, int videoDuration) {
        // Opens the player for the given URL; the other arguments are fixed.
        Nav.openVideoPlayerActivity(SendPostActivity.this, null, videoUrl, -1, false, null, false);
    }

    @Override
    public void onTextInputValidationFailed() {
        DialogFactory.getInstance().createSendEmptyPost(this).show(getSupportFragmentManager());
    }

    @Override
    public void onUploadingMediaValidationFailed() {
        DialogFactory.getInstance().createUploadingFilesDialog(this).show(getSupportFragmentManager());
    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onUploadFinished(int position, RemoteInfo originalImageInfo, RemoteInfo thumbnailImageInfo) {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "media_added",
                "write_post"));

        // Stores both remote infos at that position so createPost can read the download and
        // reference URLs.
        mAttachmentManager.updateMedia(position, originalImageInfo, thumbnailImageInfo);
    }

    @Override
    public void onImageClicked(String originalImageUrl, String imageDescription) {
        // Sends only an analytics event.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click", "image",
                new ImageMetadata()));

    }

    @Override
    public int getMaxMediaItems() {
        // Lets the view holder read the limit loaded from settings.
        return maxMediaItems;
    }


    @Subscribe
    public void onMediaSelected(MediaPickDialog.MediaPickEvent event) {
        // Avatar picks share this event type but belong to another screen, so they are ignored
        // here.
        if (event.isAvatarSelection()) {
            return;
        }
        // After recreation the restored dialog is found by its tag.
        if (mMediaPickDialog == null)
            mMediaPickDialog = (MediaPickDialog) getSupportFragmentManager().findFragmentByTag(MediaPickDialog.class.getName());
        // Types 0 and 1 swap the dialog to its capture stage; types 2 to 5 start the matching
        // camera or gallery flow, whose result arrives later in onActivityResult.
        switch (event.getType()) {
            case 0: // image
                mMediaPickDialog.dismiss();
                showMediaCaptureTypeDialog(0);
                break;
            case 1: // video
                mMediaPickDialog.dismiss();
                showMediaCaptureTypeDialog(1);
                break;
            case 2: //camera
                mMediaPickerManager.onImageFromCameraSelected();
                break;
            case 3: // gallery
                mMediaPickerManager.onImageFromGallerySelected(true);
                break;
            case 4: //camera
                mMediaPickerManager.onVideoFromCameraSelected();
                break;
            case 5: // gallery
                mMediaPickerManager.onVideoFromGallerySelected(true);
                break;
        }
    }

    @Subscribe
    public void onMediaSelectedResult(MediaPickerManager.MediaEvent event) {
        // The snackbar goes up before compression starts, which is what blocks sending until
        // afterMediaCompression or an error hides it.
        togglePreparingFiles(true);
        // Type 0 carries images and 1 carries videos; other types leave the snackbar shown.
        switch (event.getType()) {
            case 0:
                compressImages(event.getImages());
                break;
            case 1:
                compressVideos(event.getVideos());
                break;
        }
    }

    //endregion

    //region inner classes
    private class AttachmentManager {

        /**
         * Order matches the positions used by the view holder and the SendPostActions callbacks.
         */
        private List<AttachedMedia> mAttachedMediaList;
        /**
         * Running sum of getOriginalSize over attached items, compared against mMaxMediaSize.
         */
        private double mMediaTotalMegaSize;
        private int mMaxMediaSize;

        AttachmentManager() {
            mAttachedMediaList = new LinkedList<>();
            mMediaTotalMegaSize = 0;
            mMaxMediaSize = initMaxMediaSize();
        }

        /**
         * Writers of type 3 get ten times the configured limit, for example a setting of 50
         * becomes 500; a null writer gets the plain setting.
         */
        int initMaxMediaSize() {
            if (mWriter != null && mWriter.getType() == 3) {
                return ModuleExtentionsKt.getPrefManager().getSettings().getMaxMediaSize() * 10;
            } else {
                return ModuleExtentionsKt.getPrefManager().getSettings().getMaxMediaSize();
            }
        }

        int getLength() {
            return mAttachedMediaList.size();
        }

        List<AttachedMedia> getAttachedMediaList() {
            return mAttachedMediaList;
        }

        /**
         * Size is subtracted before removal so the total stays equal to the sum of remaining
         * items.
         */
        void removeMedia(int position) {
            AttachedMedia attachedMedia = mAttachedMediaList.get(position);
            mMediaTotalMegaSize -= attachedMedia.getOriginalSize();
            attachedMedia.delete();
            mAttachedMediaList.remove(position);
        }

        /**
         * Example: total 40, limit 50, item 15 gives 55 > 50, so it throws and nothing changes; a
         * sum exactly equal to the limit is accepted.
         */
        void addMedia(AttachedMedia attachedMedia) throws MaxSizeExceededException {
            if (mMediaTotalMegaSize + attachedMedia.getOriginalSize() <= mMaxMediaSize) {
                mMediaTotalMegaSize += attachedMedia.getOriginalSize();
                mAttachedMediaList.add(attachedMedia);
            } else {
                throw new MaxSizeExceededException();
            }
        }

        void updateMedia(int position, RemoteInfo originalImageInfo, RemoteInfo thumbnailImageInfo) {
            mAttachedMediaList.get(position).setRemoteOriginalInfo(originalImageInfo);
            mAttachedMediaList.get(position).setRemoteThumbnailInfo(thumbnailImageInfo);
        }

        /**
         * Calls delete on every attached item; finish() uses it when leaving the screen.
         */
        void removeAllMedia() {
            for (AttachedMedia attachedMedia : mAttachedMediaList) {
                attachedMedia.delete();
            }
        }

    }

    /**
     * Checked signal from addMedia that the size limit would be passed, caught in
     * afterMediaCompression.
     */
    private static class MaxSizeExceededException extends Exception {

    }
    //endregion

}
