/*
 * Lays out a list of media in at most two rows. One item fills a single row, and two items share
 * one double row. Three or more give a single row for the first item and a double row for the next
 * two. getItemCount and getItemViewType decide the row shape from the list size alone.
 * onBindViewHolder then reads one or two items starting at the row's position and passes each
 * holder the click listener set by setOnClickListener.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.ui.custom.gallery_view.GalleryView;
import com.solledex.wallahamal.ui.view_holders.gallery_view.GalleryViewDoubleViewHolder;
import com.solledex.wallahamal.ui.view_holders.gallery_view.GalleryViewSingleViewHolder;

import java.util.List;

public class GalleryViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_DOUBLE = 2;
    public static final int MAX_ITEMS = 3;

    private List<Media> mMediaItems;
    private static final int MAX_ROWS = 2;
    private GalleryView.OnClickListener clickListener;


    public GalleryViewAdapter(List<Media> mediaItems) {
        mMediaItems = mediaItems;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_SINGLE) {
            View view = inflater.inflate(R.layout.item_gallery_view_single, parent, false);
            return new GalleryViewSingleViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_gallery_view_double, parent, false);
            return new GalleryViewDoubleViewHolder(view);
        }
    }

    /**
     * For a double row, the items at position and position + 1 are bound, along with the whole
     * list size; with five items, row 1 shows items 1 and 2 and receives 5. A holder whose class
     * does not match the computed type is left unbound.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_SINGLE && holder instanceof GalleryViewSingleViewHolder) {
            GalleryViewSingleViewHolder viewHolderSingle = (GalleryViewSingleViewHolder) holder;
            viewHolderSingle.bind(mMediaItems.get(position), clickListener);


        } else if (type == TYPE_DOUBLE && holder instanceof GalleryViewDoubleViewHolder) {
            ((GalleryViewDoubleViewHolder) holder).bind(mMediaItems.get(position), mMediaItems.get(position + 1), mMediaItems.size(),
                    clickListener);
        }
    }

    /**
     * One row for one or two items, otherwise MAX_ROWS, so a list of three or of ten items still
     * yields two rows.
     */
    @Override
    public int getItemCount() {
        int itemCount = mMediaItems.size();
        switch (itemCount) {
            case 1:
                return 1;
            case 2:
                return 1;
            default:
                return MAX_ROWS;
        }

    }

    @Override
    public int getItemViewType(int position) {
        int itemCount = mMediaItems.size();
        switch (itemCount) {
            case 1:
                return TYPE_SINGLE;
            case 2:
                return TYPE_DOUBLE;
            default:
                return position == 0 ? TYPE_SINGLE : TYPE_DOUBLE;
        }

    }


    /**
     * Row count and row shapes depend on the new list's size, so the whole list is redrawn rather
     * than single rows.
     */
    public void setMediaItems(List<Media> mMediaItems) {
        this.mMediaItems = mMediaItems;
        notifyDataSetChanged();
    }

    public void setOnClickListener(GalleryView.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
