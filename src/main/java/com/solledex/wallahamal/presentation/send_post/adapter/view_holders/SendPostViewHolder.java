/*
 * Drives the compose-a-post form inside one list row: a text box with a length limit and
 * remaining-character counter, a writer header, image and video cards, and an optional location
 * card, all stacked in one LinearLayout. Adding media starts its upload through StorageManager
 * right away, and each card reports progress, success, cancel and removal to the screen through
 * SendPostActions, using the card's container position minus FIRST_MEDIA_VIEW_INDEX as the media
 * index. An atomic count of running uploads and a map from uploaded media to its description field
 * are shared by the upload callbacks, the cancel buttons, and the validation and getter methods
 * the screen calls before sending.
 */
package com.solledex.wallahamal.presentation.send_post.adapter.view_holders;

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
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Animations;
import com.solledex.wallahamal.data.api.firebase.storage.StorageCancelTask;
import com.solledex.wallahamal.data.api.firebase.storage.StorageEventsCallBack;
import com.solledex.wallahamal.data.api.firebase.storage.StorageManager;
import com.solledex.wallahamal.listeners.SimpleTextChangeListener;
import com.solledex.wallahamal.objects.AttachedMedia;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.custom.widgets.post.writer_view.PostWriterView;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class SendPostViewHolder extends RecyclerView.ViewHolder {

    /**
     * Container child positions: the writer header sits at 0 and media cards start at 3, so a card
     * at container index 5 is media index 2 for the listener.
     */
    private final static int WRITER_TITLE_INDEX = 0;
    private final static int FIRST_MEDIA_VIEW_INDEX = 3;

    @BindView(R.id.send_post_text_input)
    EditText mTextInput;
    @BindView(R.id.send_post_text_counter)
    TextView mTextCounter;
    @BindView(R.id.send_post_post_container)
    LinearLayout mPostContainer;
    @BindView(R.id.send_post_add_media_button_text)
    TextView mAddMediaButtonText;
    @BindView(R.id.send_post_add_media_button)
    ImageView mAddMediaButton;
    @BindView(R.id.send_post_add_location_button)
    ImageView mAddLocationButton;

    /**
     * True until the first init call; decides whether init builds the text input and writer header
     * or only refreshes the header already in the container.
     */
    private boolean mFirstLoad = true;
    private Context mContext;
    private StorageManager mStorageManager;
    private LayoutInflater mInflater;
    private SendPostActions mListener;
    /**
     * Uploads started but neither finished nor cancelled; checkInputValidation refuses to send
     * while it is non-zero. It goes up when a card is added and down on success or on a cancel
     * before success.
     */
    private AtomicInteger mNumOfUploadsRunning;
    /**
     * True while a location card is shown; set only through setLocationBtnStatus.
     */
    private boolean mIsLocationAdded;

    // keeps track of media and their associated description views
    private HashMap<AttachedMedia, MediaRelatedViews> mMediaRelatedViewsMap;

    /**
     * Callbacks to the hosting screen; media indexes passed here count from the first media card,
     * not from the start of the container.
     */
    public interface SendPostActions {
        void onAddMediaButtonClicked();

        void onAddLocationButtonClicked();

        void onMediaRemoved(int index);

        int getMaxMediaItems();

        void onTextInputValidationFailed();

        void onUploadingMediaValidationFailed();

        void onUploadFailed();

        void onUploadFinished(int index,
                              AttachedMedia.RemoteInfo originalRemoteInfo,
                              AttachedMedia.RemoteInfo thumbnailRemoteInfo);

        void onImageClicked(String imageUrl, String description);

        void onVideoClicked(String videoUrl, int duration);

        void onRemoveLocationClicked();
    }

    public SendPostViewHolder(View itemView, SendPostActions listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        initLocalVars(itemView, listener);
        handleLocationButtonVisibility();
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

    /**
     * Reads the app settings once at construction; when the Places setting is off, the location
     * button is hidden entirely, not just disabled.
     */
    private void handleLocationButtonVisibility() {
        if (ModuleExtentionsKt.getPrefManager().getSettings().getGooglePlacesEnabled()) {
            mAddLocationButton.setVisibility(View.VISIBLE);
        } else {
            mAddLocationButton.setVisibility(View.GONE);
        }
    }

    /**
     * The first call sets the length limit from writer.getType() and inserts a new writer header
     * at container index 0. Later calls, such as those after SendPostAdapter.setWriter, cast child
     * 0 back to PostWriterView and only re-initialise it, so the text watcher is not added twice.
     */
    public void init(Writer writer) {
        if (mFirstLoad) {
            initTextInput(writer.getType());
            initWriterTitle(writer);
            mFirstLoad = false;
        } else {
            PostWriterView writerView = (PostWriterView) mPostContainer.getChildAt(WRITER_TITLE_INDEX);
            writerView.initForSendPost(writer);
        }
    }

    /**
     * Fades the upload overlay from opaque to clear over 500 ms. Fill-after keeps it clear once
     * done. Each media view starts its own instance.
     */
    private AlphaAnimation createAlphaAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        return animation;
    }

    private void initWriterTitle(Writer writer) {
        // init card title
        PostWriterView titleItem = new PostWriterView(mPostContainer.getContext());
        titleItem.initForSendPost(writer);
        attachViewToPost(titleItem, WRITER_TITLE_INDEX);
    }

    private void initTextInput(final int postType) {
        // Type 3 posts allow 800 characters; every other type allows 400.
        final int maxLengthAllowed = postType == 3 ? 800 : 400;
        mTextInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthAllowed)});
        mTextInput.addTextChangedListener(new SimpleTextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the characters left. For example, a 400 limit with 37 typed
                // shows 363. The length filter keeps the text within the limit.
                mTextCounter.setText(String.valueOf(maxLengthAllowed - s.length()));
            }
        });
        // Shows the full limit before any typing, since the watcher only runs on a change.
        mTextCounter.setText(String.valueOf(maxLengthAllowed));
    }


    /**
     * Inflates an image card and starts uploading both the original and the thumbnail at once. It
     * then shows the local thumbnail and inserts the card at media index insertedIndex, which is
     * container index insertedIndex + 3.
     */
    public void addImage(final AttachedMedia item, int insertedIndex) {
        final RelativeLayout imageItem = (RelativeLayout) mInflater.inflate(R.layout.send_post_item_image, mPostContainer, false);
        final ImageView postImage = imageItem.findViewById(R.id.post_item_image);
        final EditText postImageDescription = imageItem.findViewById(R.id.post_item_image_description);
        final ImageView alphaLayer = imageItem.findViewById(R.id.upload_layout_alpha);
        final ImageView cancelUploading = imageItem.findViewById(R.id.image_viewer_overlay_layout_cancel_button);
        final ProgressBar progressBar = imageItem.findViewById(R.id.upload_layout_progress_bar);
        final StorageCancelTask cancelTask = mStorageManager.uploadImage(item.getOriginalUrl(), item.getThumbnailUrl(), new StorageEventsCallBack() {
            @Override
            public void onProgressUpdate(int progressPercentage) {
                super.onProgressUpdate(progressPercentage);
                Animations.updateProgressbar(progressBar, progressPercentage);
            }

            @Override
            public void onUploadImageSuccess(AttachedMedia.RemoteInfo originalRemoteInfo, AttachedMedia.RemoteInfo thumbnailRemoteInfo) {
                alphaLayer.startAnimation(createAlphaAnimation());
                progressBar.setVisibility(View.GONE);
                // The index is taken from the card's current position, because earlier cards may
                // have been removed while this one was uploading.
                mListener.onUploadFinished(mPostContainer.indexOfChild(imageItem) - FIRST_MEDIA_VIEW_INDEX, originalRemoteInfo, thumbnailRemoteInfo);

                // The entry is added only now, so getMediaDescription returns an empty string for
                // media whose upload has not succeeded.
                mMediaRelatedViewsMap.put(item, new MediaRelatedViews(postImageDescription));
                mNumOfUploadsRunning.decrementAndGet();

                postImage.setOnClickListener(view ->
                        mListener.onImageClicked(originalRemoteInfo.getDownloadUrl(), postImageDescription.getText().toString()));
                // Replaces the cancel-upload listener: after success the button deletes the stored
                // files instead and leaves the running-upload count alone, since it was already
                // decremented above.
                cancelUploading.setOnClickListener(view -> {
                    mStorageManager.deleteFile(item.getOriginalUrl(), item.getThumbnailUrl());
                    detachViewFromPost(item, mPostContainer.indexOfChild(imageItem));
                });
            }

            @Override
            public void onUploadFail() {
                mListener.onUploadFailed();
            }
        });
        // Counted once the upload has been started; the success callback or the cancel listener
        // below brings it back down.
        mNumOfUploadsRunning.incrementAndGet();

        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(item.getThumbnailUrl()).apply(requestOptions).into(postImage);
        // Before success, cancelling stops the upload, releases its count, and removes the card,
        // reporting the removal to the listener.
        cancelUploading.setOnClickListener(view -> {
            cancelTask.cancelTask();
            mNumOfUploadsRunning.decrementAndGet();
            detachViewFromPost(item, mPostContainer.indexOfChild(imageItem));
        });
        attachViewToPost(imageItem, insertedIndex + FIRST_MEDIA_VIEW_INDEX);
    }


    /**
     * Same flow as addImage for a video card, with the play overlay hidden until the upload
     * succeeds and the duration shown as text.
     */
    public void addVideo(final AttachedMedia item, int insertedIndex) {
        final RelativeLayout videoLayout = (RelativeLayout) mInflater.inflate(R.layout.send_post_item_video, mPostContainer, false);
        final ImageView videoThumbnail = videoLayout.findViewById(R.id.post_item_video_thumbnail);
        final EditText postVideoDescription = videoLayout.findViewById(R.id.post_item_video_description);
        final RelativeLayout videoOverlay = videoLayout.findViewById(R.id.video_overlay);
        final ImageView alphaLayer = videoLayout.findViewById(R.id.upload_layout_alpha);
        final ImageView cancelUploading = videoLayout.findViewById(R.id.image_viewer_overlay_layout_cancel_button);
        final ProgressBar progressBar = videoLayout.findViewById(R.id.upload_layout_progress_bar);
        final TextView videoLength = videoLayout.findViewById(R.id.video_length);
        final StorageCancelTask cancelTask = mStorageManager.uploadVideo(item.getOriginalUrl(), item.getThumbnailUrl(), new StorageEventsCallBack() {

            @Override
            public void onProgressUpdate(int progressPercentage) {
                super.onProgressUpdate(progressPercentage);
                Animations.updateProgressbar(progressBar, progressPercentage);
            }

            @Override
            public void onUploadVideoSuccess(AttachedMedia.RemoteInfo originalRemoteInfo, AttachedMedia.RemoteInfo thumbnailRemoteInfo) {
                alphaLayer.startAnimation(createAlphaAnimation());
                progressBar.setVisibility(View.GONE);
                videoOverlay.setVisibility(View.VISIBLE);
                mListener.onUploadFinished(mPostContainer.indexOfChild(videoLayout) - FIRST_MEDIA_VIEW_INDEX, originalRemoteInfo, thumbnailRemoteInfo);

                mMediaRelatedViewsMap.put(item, new MediaRelatedViews(postVideoDescription));
                mNumOfUploadsRunning.decrementAndGet();

                // After success the whole card opens the uploaded video, passing the duration cast
                // to int; clicks do nothing while the download URL is null.
                videoLayout.setOnClickListener(view -> {
                    if (originalRemoteInfo.getDownloadUrl() != null) {
                        mListener.onVideoClicked(originalRemoteInfo.getDownloadUrl(), (int) item.getDuration());
                    }
                });

                cancelUploading.setOnClickListener(view -> {
                    mStorageManager.deleteFile(item.getOriginalUrl(), item.getThumbnailUrl());
                    detachViewFromPost(item, mPostContainer.indexOfChild(videoLayout));
                });
            }

            @Override
            public void onUploadFail() {
                mListener.onUploadFailed();
            }
        });
        mNumOfUploadsRunning.incrementAndGet();
        videoOverlay.setVisibility(View.GONE);
        // Loads with Glide's default caching, unlike the image card, which sets
        // DiskCacheStrategy.ALL.
        Glide.with(videoLayout.getContext()).load(item.getThumbnailUrl()).into(videoThumbnail);
        videoLength.setText(DateAndTimeUtil.Companion.convertMilliSecondsToTime((int) item.getDuration()));
        cancelUploading.setOnClickListener(view -> {
            cancelTask.cancelTask();
            mNumOfUploadsRunning.decrementAndGet();
            detachViewFromPost(item, mPostContainer.indexOfChild(videoLayout));
        });
        attachViewToPost(videoLayout, insertedIndex + FIRST_MEDIA_VIEW_INDEX);
    }

    /**
     * Returns the text of the media's description field, or an empty string when the media is
     * unknown, still uploading, or removed, since only successful uploads are in the map.
     */
    public String getMediaDescription(AttachedMedia attachedMedia) {
        if (mMediaRelatedViewsMap.get(attachedMedia) != null) {
            return mMediaRelatedViewsMap.get(attachedMedia).imageDescription.getText().toString();

        } else return "";
    }

    /**
     * Builds a location card with a static map and the address, inserts it before the container's
     * last child, and disables the add-location button until the card is removed.
     */
    public void addLocation(Place place) {
        final RelativeLayout locationLayout = (RelativeLayout) mInflater.inflate(R.layout.send_post_item_location, mPostContainer, false);
        final WebView mapWebView = locationLayout.findViewById(R.id.post_item_location_map);
        double longitude = place.getLatLng().longitude;
        // The map URL template from settings is filled with latitude, longitude, latitude,
        // longitude, width and height, in that order.
        double latitude = place.getLatLng().latitude;
        // static map image is 326x255
        mapWebView.loadUrl(String.format(ModuleExtentionsKt.getPrefManager().getSettings().getStaticMapUrl(),
                latitude, longitude, latitude, longitude,
                326, 255));
        AppCompatTextView address = locationLayout.findViewById(R.id.post_item_location_title);
        address.setText(place.getAddress());
        ImageView cancelButton = locationLayout.findViewById(R.id.image_viewer_overlay_layout_cancel_button);
        cancelButton.setOnClickListener(listener -> {
            // Removed directly rather than through detachViewFromPost, so onMediaRemoved is not
            // called; the screen learns of the removal through onRemoveLocationClicked instead.
            mPostContainer.removeViewAt(mPostContainer.indexOfChild(locationLayout));
            setLocationBtnStatus(true);
            if (mListener != null) {
                mListener.onRemoveLocationClicked();
            }
        });
        // getChildCount() - 1 places the card just before the container's last child; with 5
        // children, it becomes index 4.
        attachViewToPost(locationLayout, mPostContainer.getChildCount() - 1);
        setLocationBtnStatus(false);

    }

    /**
     * isEnabled true means no location is attached, so the button is enabled and tinted
     * colorPrimary. False greys the button with dialog_separator and marks a location as added.
     */
    private void setLocationBtnStatus(boolean isEnabled) {
        mIsLocationAdded = !isEnabled;
        mAddLocationButton.setEnabled(isEnabled);
        int color = isEnabled ? R.color.colorPrimary : R.color.dialog_separator;
        mAddLocationButton.setColorFilter(ContextCompat.getColor(mAddLocationButton.getContext(), color));
    }

    public boolean isLocationAdded() {
        return mIsLocationAdded;
    }

    private void attachViewToPost(View view, int index) {
        mPostContainer.addView(view, index);
    }

    /**
     * Callers pass the card's current container index; the listener receives it minus
     * FIRST_MEDIA_VIEW_INDEX, so index 4 becomes media 1.
     */
    private void detachViewFromPost(AttachedMedia mediaToBeRemoved, int index) {
        mMediaRelatedViewsMap.remove(mediaToBeRemoved);
        mPostContainer.removeViewAt(index);
        mListener.onMediaRemoved(index - FIRST_MEDIA_VIEW_INDEX);
    }

    /**
     * Text is checked before uploads, so an empty post reports only the text failure even while
     * uploads are running. Returns true only when both checks pass.
     */
    public boolean checkInputValidation() {
        if (isTextInputEmpty()) {
            mListener.onTextInputValidationFailed();
            return false;
        }
        if (mNumOfUploadsRunning.get() != 0) {
            mListener.onUploadingMediaValidationFailed();
            return false;
        }
        return true;
    }

    public boolean isTextInputEmpty() {
        // Text made only of whitespace counts as empty.
        return mTextInput.getText().toString().trim().length() == 0;

    }

    /**
     * When disabled, the button text shows the max_files_added string filled with the listener's
     * limit; enabling clears that text.
     */
    public void setMediaPickingEnable(boolean enable) {
        mAddMediaButtonText.setEnabled(enable);
        mAddMediaButton.setEnabled(enable);
        if (enable) {
            mAddMediaButton.setImageResource(R.drawable.send_post_camera_icon);
            mAddMediaButtonText.setText("");
        } else {
            mAddMediaButton.setImageResource(R.drawable.send_post_camera_icon_disabled);
            String numOfMax = String.valueOf(mListener.getMaxMediaItems());
            String text = String.format(mContext.getString(R.string.max_files_added), numOfMax);
            mAddMediaButtonText.setText(text);
        }
    }

    /**
     * Returns the raw text without trimming, unlike the emptiness check.
     */
    public String getContent() {
        return mTextInput.getText().toString();
    }

    /**
     * Delegates to StorageManager.disposeAll; the running-upload counter and the cards are left as
     * they are.
     */
    public void cancelOrDeleteAllMediaUploads() {
        mStorageManager.disposeAll();
    }


    /**
     * Holds the description field of an uploaded card so its text can be read when the post is
     * sent.
     */
    private static class MediaRelatedViews {

        EditText imageDescription;

        MediaRelatedViews(EditText imageDescription) {
            this.imageDescription = imageDescription;
        }
    }

}
