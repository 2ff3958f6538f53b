/*
 * Custom layout that inflates its gallery layout into itself and shows a list of Media in a
 * vertical RecyclerView through GalleryViewAdapter. The adapter is created on the first
 * setMediaItems call that has a non-empty list. Later calls hand the new list to that same
 * adapter. Click handling is forwarded to the adapter, so setOnClickListener has an effect only
 * after items have been set once.
 */
package com.solledex.wallahamal.presentation.custom.widgets.gallery_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.presentation.custom.widgets.gallery_view.adapter.GalleryViewAdapter;

import java.util.List;

public class GalleryView extends ConstraintLayout {
    public GalleryView(Context context) {
        super(context);
        init();
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private GalleryViewAdapter mAdapter;

    private List<Media> mMediaItems;

    /**
     * Every constructor calls this, so the RecyclerView with id galleryVwRecyclerVw exists before
     * handleList looks it up.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_gallery_view, this);
    }


    private void handleList(RecyclerView.RecycledViewPool recycledViewPool) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.galleryVwRecyclerVw);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mAdapter = new GalleryViewAdapter(mMediaItems);

        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Null or empty lists are ignored and whatever was shown before stays. A valid list is kept by
     * reference, not copied, both here and in the adapter.
     */
    public void setMediaItems(List<Media> mediaItems, RecyclerView.RecycledViewPool recycledViewPool) {
        if(mediaItems == null || mediaItems.size() == 0)
            return;

        mMediaItems = mediaItems;

        if(mAdapter != null) {
            mAdapter.setMediaItems(mMediaItems);
        }
        else {
            handleList(recycledViewPool);
        }
    }

    /**
     * With no adapter yet, the listener is dropped rather than saved, so this must be called after
     * setMediaItems.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        if(mAdapter != null)
            mAdapter.setOnClickListener(onClickListener);
    }

    public interface OnClickListener {
        void onImageClick(Media media, ImageView image);
        void onVideoClick(Media media);
        void onMoreClick();
    }
}
