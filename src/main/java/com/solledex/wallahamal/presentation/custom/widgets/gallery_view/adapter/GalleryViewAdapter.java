/*
 * Lays out up to three Media items in at most two rows, a full-width tile and then a row of two.
 * One item fills a single row, and two items share one double row. With three or more items, row 0
 * shows item 0 as a single tile and row 1 shows items 1 and 2 as a double tile. getItemCount and
 * getItemViewType encode this layout, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder passes it the items, the full list size and the click listener.
 */
package com.solledex.wallahamal.presentation.custom.widgets.gallery_view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.presentation.custom.widgets.gallery_view.GalleryView;
import com.solledex.wallahamal.presentation.custom.widgets.gallery_view.adapter.view_holders.GalleryViewDoubleViewHolder;
import com.solledex.wallahamal.presentation.custom.widgets.gallery_view.adapter.view_holders.GalleryViewSingleViewHolder;

import java.util.List;

public class GalleryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MAX_ROWS = 2;
    /**
     * This is the number of tiles shown: 2 rows give 2*2-1 = 3, because the first row holds one
     * tile.
     */
    public static final int MAX_ITEMS = (MAX_ROWS * 2) -1;

    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_DOUBLE = 2;

    private List<Media> mMediaItems;

    private GalleryView.OnClickListener clickListener;

    public GalleryViewAdapter(List<Media> mediaItems) {

        mMediaItems = mediaItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout

        if(viewType == TYPE_SINGLE) {
            View singleView = inflater.inflate(R.layout.item_gallery_view_single, parent, false);
            return new GalleryViewSingleViewHolder(singleView);
        }
        else {
            View doubleView = inflater.inflate(R.layout.item_gallery_view_double, parent, false);
            return new GalleryViewDoubleViewHolder(doubleView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int type = getItemViewType(position);

        // The instanceof check guards the cast. A holder whose class does not match the type is
        // left unbound.
        if(type == TYPE_SINGLE && holder instanceof GalleryViewSingleViewHolder) {
            GalleryViewSingleViewHolder singleHolder = (GalleryViewSingleViewHolder) holder;
            singleHolder.bind(mMediaItems.get(position), clickListener);
        }
        else if(type == TYPE_DOUBLE && holder instanceof GalleryViewDoubleViewHolder) {
            GalleryViewDoubleViewHolder doubleHolder = (GalleryViewDoubleViewHolder) holder;
            // position+1 is in range because a double row sits at position 0 only when size is 2,
            // and at position 1 only when size is at least 3.
            doubleHolder.bind(mMediaItems.get(position), mMediaItems.get(position+1), mMediaItems.size(), clickListener);
        }
    }

    @Override
    public int getItemCount() {
        // Sizes 1 and 2 fit in one row, and anything larger shows MAX_ROWS rows. For example, 7
        // items give 2 rows, and the four not shown are counted only by the double holder's label.
        return (mMediaItems.size() == 1 ||mMediaItems.size() == 2) ? 1 : MAX_ROWS;
    }

    @Override
    public int getItemViewType(int position) {
        if(mMediaItems.size() == 1) {
            return TYPE_SINGLE;
        }
        else if(mMediaItems.size() == 2) {
            return TYPE_DOUBLE;
        }

        return position != 0 ?  TYPE_DOUBLE: TYPE_SINGLE;
    }

    /**
     * Every row is rebuilt here, because both the row count and the row types depend on the list
     * size.
     */
    public void setMediaItems(List<Media> mediaItems) {
        this.mMediaItems = mediaItems;

        notifyDataSetChanged();
    }

    /**
     * This affects only holders bound afterwards, since each holder copies the listener when it is
     * bound.
     */
    public void setOnClickListener(GalleryView.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
