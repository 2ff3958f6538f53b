/*
 * Builds and manages the post-composition row: a text field with a live remaining-character
 * counter, a writer header, and a vertical container into which image, video and location items
 * are inserted. Each image or video starts its upload through a shared StorageManager when it is
 * added. Progress and results come back through callbacks that update the item's views and report
 * to the SendPostActions listener. A running-upload counter and a map from media to its
 * description field are the shared state that validation and description lookup read. init must
 * run before items are added, because it creates the writer header at child 0.
 */
package com.solledex.wallahamal.ui.view_holders;

import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.libraries.places.compat.Place;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.api.firebase.storage.StorageCancelTask;
import com.solledex.wallahamal.api.firebase.storage.StorageEventsCallBack;
import com.solledex.wallahamal.api.firebase.storage.StorageManager;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.SimpleTextChangeListener;
import com.solledex.wallahamal.objects.AttachedMedia;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.custom.PostWriterView;
import com.solledex.wallahamal.utils.Animations;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SendPostViewHolder extends RecyclerView.ViewHolder {
    /**
     * Child index of the writer header inside mPostContainer; init relies on it being a
     * PostWriterView.
     */
    private static final int WRITER_TITLE_INDEX = 0;
    /**
     * Child index of the first media item. A media position p is stored at child p + 3, and the
     * callbacks report childIndex − 3, so position 0 lives at child 3 and is reported back as 0.
     */
    private static final int FIRST_MEDIA_VIEW_INDEX = 3;
    @BindView(R.id.send_post_text_input)
    EditText mTextInput;
    @BindView(R.id.send_post_text_counter)
    TextView mTextCounter;
    @BindView(R.id.send_post_post_container)
    LinearLayout mPostContainer;
    @BindView(R.id.send_post_add_location_button)
    ImageView mAddLocationButton;
    @BindView(R.id.send_post_add_media_button_text)
    TextView mAddMediaButtonText;
    @BindView(R.id.send_post_add_media_button)
    ImageView mAddMediaButton;
    private LayoutInflater mInflater;
    /**
     * True until the first init call, which builds the header and text input once. Later calls
     * only refresh the header.
     */
    private boolean mFirstLoad = true;
    private SendPostActions mListener;
    private StorageManager mStorageManager;
    /**
     * Incremented when an upload starts and decremented when it succeeds or is cancelled.
     * checkInputValidation treats any nonzero value as an upload still in progress.
     */
    private AtomicInteger mNumOfUploadsRunning;
    /**
     * Filled only when an upload succeeds, so media still uploading has no entry here.
     */
    private HashMap<AttachedMedia, MediaRelatedViews> mMediaRelatedViewsMap;
    /**
     * One animation instance shared by every media item's overlay.
     */
    private AlphaAnimation mAlphaAnimation;
    private Context mContext;
    private boolean mIsLocationAdded;

    public SendPostViewHolder(View itemView, SendPostActions listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        initLocalVars(itemView, listener);
        handleLocationButtonVisibility();
        initAnimations();
    }

    @OnClick({R.id.send_post_add_media_button_text, R.id.send_post_add_media_button})
    void onAddMediaClicked() {
        mListener.onAddMediaButtonClicked();
    }

    @OnClick(R.id.send_post_add_location_button)
    void onAddLocationClicked() {
        mListener.onAddLocationButtonClicked();
    }

    private void initLocalVars(View itemView, SendPostActions listener) {
        mContext = itemView.getContext();
        mInflater = LayoutInflater.from(mContext);
        mListener = listener;
        mStorageManager = new StorageManager();
        mNumOfUploadsRunning = new AtomicInteger(0);
        mMediaRelatedViewsMap = new HashMap<>();
    }

    private void handleLocationButtonVisibility() {
        // The location button is shown only when the app settings enable Google Places. Otherwise
        // it is GONE, so it also takes no layout space.
        if (ModuleExtentionsKt.getPrefManager().getSettings().getGooglePlacesEnabled()) {
            mAddLocationButton.setVisibility(View.VISIBLE);
        } else {
            mAddLocationButton.setVisibility(View.GONE);
        }
    }

    public void init(Writer writer) {
        // On later calls, child 0 is cast to PostWriterView. That works because the first call
        // inserted one at WRITER_TITLE_INDEX and nothing else is added at index 0.
        if (mFirstLoad) {
            initTextInput(writer.getType());
            initWriterTitle(writer);

            mFirstLoad = false;

        } else {
            ((PostWriterView) mPostContainer.getChildAt(0)).initForSendPost(writer);


        }

    }

    private void initAnimations() {
        // Fades from fully opaque to transparent over 500 ms. fillAfter keeps the overlay
        // invisible after the fade instead of snapping back.
        mAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        mAlphaAnimation.setDuration(500);
        mAlphaAnimation.setFillAfter(true);
    }

    private void attachViewToPost(View view, int index) {
        mPostContainer.addView(view, index);
    }

    private void detachViewFromPost(AttachedMedia media, int index) {
        mMediaRelatedViewsMap.remove(media);
        // The view must be removed before reporting, and the reported index is the media position.
        // For example, child 4 is reported as media position 1.
        mPostContainer.removeViewAt(index);
        mListener.onMediaRemoved(index - FIRST_MEDIA_VIEW_INDEX);
    }

    private void initWriterTitle(Writer writer) {
        PostWriterView postWriterView = new PostWriterView(mPostContainer.getContext());
        postWriterView.initForSendPost(writer);
        attachViewToPost(postWriterView, WRITER_TITLE_INDEX);
    }

    private void initTextInput(int writerType) {
        // Writer type 3 gets an 800-character limit, and every other type gets 400.
        int maxChars = writerType == 3 ? 800 : 400;
        mTextInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxChars)});

        mTextInput.addTextChangedListener(new SimpleTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length filter keeps the text within maxChars.
                mTextCounter.setText(String.valueOf(maxChars - s.length()));
            }
        });

        // Sets the counter before any typing, because the listener only fires on changes.
        mTextCounter.setText(String.valueOf(maxChars));
    }

    /**
     * Inflates an image item, shows its thumbnail, starts uploading the image and attaches the item to the post.
     */
    public void addImage(final AttachedMedia image, int position) {
        // Inflated with attachToRoot false, so layout params come from the container but insertion
        // happens later at a chosen index.
        RelativeLayout imageViewContainer = (RelativeLayout) mInflater.inflate(R.layout.send_post_item_image,
                mPostContainer, false);
        ImageView postItemImage = imageViewContainer.findViewById(R.id.post_item_image);
        EditText imageDescription = imageViewContainer.findViewById(R.id.post_item_image_description);
        ImageView uploadingAlpha = imageViewContainer.findViewById(R.id.upload_layout_alpha);
        ImageView cancelButton = imageViewContainer.findViewById(R.id.image_viewer_overlay_layout_cancel_button);
        ProgressBar uploadProgressBar = imageViewContainer.findViewById(R.id.upload_layout_progress_bar);

        // The upload starts before the item is attached. The returned task is kept so the
        // pre-completion cancel button can stop it.
        StorageCancelTask task = mStorageManager.uploadImage(image.getOriginalUrl(), image.getThumbnailUrl(),
                new StorageEventsCallBack() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        super.onProgressUpdate(progress);
                        Animations.updateProgressbar(uploadProgressBar, progress);
                    }

                    @Override
                    public void onUploadImageSuccess(final AttachedMedia.RemoteInfo original, AttachedMedia.RemoteInfo
                            thumbnail) {
                        //start animation
                        uploadingAlpha.startAnimation(mAlphaAnimation);
                        uploadProgressBar.setVisibility(View.GONE);

                        // The index is looked up when the callback runs, not when the item was
                        // added, so removals of earlier items while uploading are already
                        // reflected.
                        mListener.onUploadFinished(mPostContainer.indexOfChild(imageViewContainer) -
                                FIRST_MEDIA_VIEW_INDEX, original, thumbnail);
                        // Registers the description field only now, so getMediaDescription returns
                        // text only for finished uploads.
                        mMediaRelatedViewsMap.put(image, new MediaRelatedViews(imageDescription));
                        mNumOfUploadsRunning.decrementAndGet();

                        postItemImage.setOnClickListener(v ->
                                mListener.onImageClicked(original.getDownloadUrl(), imageDescription.getText().toString()));

                        // Replaces the cancel action set during upload. Once finished, cancelling
                        // deletes the stored files instead of cancelling the task, and it does not
                        // touch the upload counter again.
                        cancelButton.setOnClickListener(v -> {
                            mStorageManager.deleteFile(image.getOriginalUrl(), image.getThumbnailUrl());
                            detachViewFromPost(image, mPostContainer.indexOfChild(imageViewContainer));
                        });
                    }

                    @Override
                    public void onUploadFail() {
                        // On failure the item stays in the container, and only the listener is
                        // notified.
                        mListener.onUploadFailed();
                    }
                });
        // Counts this upload as running until success or cancellation decrements it.
        mNumOfUploadsRunning.incrementAndGet();

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // Shows the local thumbnail at once, with Glide caching both original and transformed data
        // on disk.
        Glide.with(mContext).load(image.getThumbnailUrl()).apply(options).into(postItemImage);

        // Until the upload completes, cancelling stops the task, takes it off the running count
        // and removes the item.
        cancelButton.setOnClickListener(v -> {
            task.cancelTask();
            mNumOfUploadsRunning.decrementAndGet();
            detachViewFromPost(image, mPostContainer.indexOfChild(imageViewContainer));
        });

        // Shifted past the fixed leading children, so media position 0 becomes child index 3.
        attachViewToPost(imageViewContainer, position + FIRST_MEDIA_VIEW_INDEX);
    }

    public void addVideo(final AttachedMedia video, int position) {
        RelativeLayout postItemVideo = (RelativeLayout) mInflater.inflate(R.layout.send_post_item_video, mPostContainer,
                false);
        ImageView videoThumbnail = postItemVideo.findViewById(R.id.post_item_video_thumbnail);
        EditText videoDescription = postItemVideo.findViewById(R.id.post_item_video_description);
        RelativeLayout videoOverlay = postItemVideo.findViewById(R.id.video_overlay);
        ImageView uploadingAlpha = postItemVideo.findViewById(R.id.upload_layout_alpha);
        ImageView cancelButton = postItemVideo.findViewById(R.id.image_viewer_overlay_layout_cancel_button);
        ProgressBar uploadProgressBar = postItemVideo.findViewById(R.id.upload_layout_progress_bar);
        TextView videoLength = postItemVideo.findViewById(R.id.video_length);

        StorageCancelTask task = mStorageManager.uploadVideo(video.getOriginalUrl(), video.getThumbnailUrl(),
                new StorageEventsCallBack() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        super.onProgressUpdate(progress);
                        Animations.updateProgressbar(uploadProgressBar, progress);
                    }

                    @Override
                    public void onUploadVideoSuccess(final AttachedMedia.RemoteInfo videoUrl, AttachedMedia.RemoteInfo
                            thumbnail) {

                        uploadingAlpha.startAnimation(mAlphaAnimation);
                        uploadProgressBar.setVisibility(View.GONE);
                        // The play overlay appears only after a successful upload, because it was
                        // hidden while uploading.
                        videoOverlay.setVisibility(View.VISIBLE);

                        mListener.onUploadFinished(mPostContainer.indexOfChild(postItemVideo)
                                - FIRST_MEDIA_VIEW_INDEX, videoUrl, thumbnail);
                        mMediaRelatedViewsMap.put(video, new MediaRelatedViews(videoDescription));
                        mNumOfUploadsRunning.decrementAndGet();

                        postItemVideo.setOnClickListener(v -> {
                            // Playback is requested only when the upload produced a download URL.
                            // The duration is narrowed to int for the listener.
                            if (videoUrl.getDownloadUrl() != null) {
                                mListener.onVideoClicked(videoUrl.getDownloadUrl(), (int) video.getDuration());
                            }
                        });

                        cancelButton.setOnClickListener(v -> {
                            mStorageManager.deleteFile(video.getOriginalUrl(), video.getThumbnailUrl());
                            detachViewFromPost(video, mPostContainer.indexOfChild(postItemVideo));
                        });
                    }

                    @Override
                    public void onUploadFail() {
                        mListener.onUploadFailed();
                    }
                });
        mNumOfUploadsRunning.incrementAndGet();

        // Hidden during upload. The success callback makes it visible again.
        videoOverlay.setVisibility(View.GONE);
        Glide.with(postItemVideo.getContext())
                .load(video.getThumbnailUrl())
                .into(videoThumbnail);
        // Shows the duration, which is cast to int milliseconds before formatting.
        videoLength.setText(DateAndTimeUtil.Companion.convertMilliSecondsToTime((int) video.getDuration()));
        cancelButton.setOnClickListener(v -> {
            task.cancelTask();
            mNumOfUploadsRunning.decrementAndGet();
            detachViewFromPost(video, mPostContainer.indexOfChild(postItemVideo));
        });
        attachViewToPost(postItemVideo, position + FIRST_MEDIA_VIEW_INDEX);
    }

    public String getMediaDescription(AttachedMedia attachedMedia) {
        // Media without a map entry yields an empty string. That covers uploads still running and
        // removed items. Image and video descriptions are read alike through MediaRelatedViews.
        if (mMediaRelatedViewsMap.get(attachedMedia) != null) {
            return mMediaRelatedViewsMap.get(attachedMedia).imageDescription.getText().toString();
        } else {
            return "";
        }
    }

    public void addLocation(Place place) {
        RelativeLayout locationLayout = (RelativeLayout) mInflater.inflate(R.layout.send_post_item_location,
                mPostContainer,
                false);
        WebView wvLocationMap = locationLayout.findViewById(R.id.post_item_location_map);
        double latitude = place.getLatLng().latitude;
        double longitude = place.getLatLng().longitude;
        // The static-map template from settings is filled with latitude and longitude twice,
        // followed by the fixed values 326 and 255, in that order.
        String staticMapUrl = String.format(ModuleExtentionsKt.getPrefManager().getSettings().getStaticMapUrl(),
                latitude, longitude, latitude, longitude, 326, 255);
        wvLocationMap.loadUrl(staticMapUrl);
        AppCompatTextView locationName = locationLayout.findViewById(R.id.post_item_location_title);
        locationName.setText(place.getAddress());

        ImageView locationRemoveButton = locationLayout.findViewById(R.id.image_viewer_overlay_layout_cancel_button);
        // Removing the item re-enables the location button and reports to the listener, if one is
        // set.
        locationRemoveButton.setOnClickListener(view -> {
            //Remove view on clicks
            mPostContainer.removeViewAt(mPostContainer.indexOfChild(locationLayout));
            setLocationBtnStatus(true);
            if (mListener != null) mListener.onRemoveLocationClicked(); //Send Callback
        });

        // Inserted just before the container's last child. For example, with 5 children it goes to
        // index 4.
        attachViewToPost(locationLayout, mPostContainer.getChildCount() - 1);
        // Disables the button so only one location item can be added at a time.
        setLocationBtnStatus(false);
    }

    private void setLocationBtnStatus(boolean status) {
        // The status means "button enabled", so true marks no location attached and false marks
        // one attached. The color changes to match.
        mIsLocationAdded = !status;
        mAddLocationButton.setEnabled(status);
        int textColor = status ? R.color.colorPrimary : R.color.dialog_separator;
        mAddLocationButton.setColorFilter(ContextCompat.getColor(mAddLocationButton.getContext(), textColor));
    }

    public boolean isLocationAdded() {
        return mIsLocationAdded;
    }

    public boolean checkInputValidation() {
        boolean isValid = true;
        // Text is checked first, so an empty text reports only the text failure even if uploads
        // are running. At most one failure callback fires per call.
        if (isTextInputEmpty()) {
            isValid = false;
            mListener.onTextInputValidationFailed();
        } else if (!(mNumOfUploadsRunning.get() == 0)) {
            isValid = false;
            mListener.onUploadingMediaValidationFailed();
        }
        return isValid;
    }

    public boolean isTextInputEmpty() {
        // Whitespace-only input counts as empty because of trim.
        return mTextInput.getText().toString().trim().length() == 0;
    }

    public void setMediaPickingEnable(boolean status) {
        mAddMediaButtonText.setEnabled(status);
        mAddMediaButton.setEnabled(status);
        // When disabled, the camera icon switches to its disabled drawable and the label explains
        // the file limit. When enabled, the label is cleared.
        if (status) {
            mAddMediaButton.setImageResource(R.drawable.send_post_camera_icon);
            mAddMediaButtonText.setText("");
        } else {
            mAddMediaButton.setImageResource(R.drawable.send_post_camera_icon_disabled);
            mAddMediaButtonText.setText(mContext.getString(R.string.max_files_added));
        }
    }

    public String getContent() {
        return mTextInput.getText().toString();
    }

    public void cancelOrDeleteAllMediaUploads() {
        // Delegates to the storage manager's disposeAll.
        this.mStorageManager.disposeAll();
    }

    /**
     * Holds the description field of one finished image or video upload.
     */
    private static class MediaRelatedViews {
        EditText imageDescription;

        MediaRelatedViews(EditText imageDescription) {
            this.imageDescription = imageDescription;
        }
    }

    public interface SendPostActions {
        void onAddMediaButtonClicked();

        void onAddLocationButtonClicked();

        void onImageClicked(String imageDownloadUrl, String extraDescription);

        void onVideoClicked(String videoRemoteInfo, int videoLength);

        void onUploadingMediaValidationFailed();

        void onTextInputValidationFailed();

        void onUploadFailed();

        /**
         * mediaIndex is the zero-based media position, derived from the container index minus
         * FIRST_MEDIA_VIEW_INDEX.
         */
        void onUploadFinished(int mediaIndex, AttachedMedia.RemoteInfo originalInfo, AttachedMedia.RemoteInfo thumbnailInfo);

        /**
         * Called after the view is removed, with the same zero-based media position used by
         * onUploadFinished.
         */
        void onMediaRemoved(int mediaIndex);

        void onRemoveLocationClicked();
    }
}
