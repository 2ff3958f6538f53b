/*
 * Turns each media-pick code into a grid cell with a label and an icon, and posts the tapped code
 * on the default EventBus. The data is a list of codes held by reference; a MediaPickViewHolder
 * holds one cell's views, looked up once when the cell is created.
 */
package com.solledex.wallahamal.presentation.dialogs.media_pick.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.dialogs.media_pick.MediaPickDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaPickAdapter extends RecyclerView.Adapter<MediaPickAdapter.MediaPickViewHolder> {
    /**
     * Starts empty, but setData may replace it with null, which getItemCount treats as zero items.
     */
    private List<Integer> mMediaPickers = new ArrayList<>();
    private boolean isAvatarSelection;

    public MediaPickAdapter(boolean isAvatarSelection) {
        this.isAvatarSelection = isAvatarSelection;
    }

    /**
     * Keeps the caller's list without copying it, then redraws every cell.
     */
    public void setData(List<Integer> mediaPickers) {
        mMediaPickers = mediaPickers;
        notifyDataSetChanged();
    }

    @Override
    public MediaPickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_pick_item, parent, false);
        return new MediaPickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaPickViewHolder holder, int position) {

        // Codes 0 and 1 get their own label and icon. 2 and 4 share the camera cell, and 3 and 5
        // share the gallery cell. Any other code sets neither text nor image.
        switch (mMediaPickers.get(holder.getAdapterPosition())) {
            case 0:
                holder.text.setText("תמונה");
                holder.image.setImageResource(R.drawable.image_icon_black);
                break;
            case 1:
                holder.text.setText("וידאו");
                holder.image.setImageResource(R.drawable.video_icon_black);
                break;
            case 2:
            case 4:
                holder.text.setText("מצלמה");
                holder.image.setImageResource(R.drawable.camera_icon_black);
                break;
            case 3:
            case 5:
                holder.text.setText("גלריה");
                holder.image.setImageResource(R.drawable.gallery_icon_black);
                break;
        }
        // The position is read again when the tap happens, so the posted code matches the item's
        // current place in the list.
        holder.itemView.setOnClickListener(v ->
                EventBus.getDefault().post(new MediaPickDialog.MediaPickEvent(
                        mMediaPickers.get(holder.getAdapterPosition()), isAvatarSelection)));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so no cell is bound.
        return mMediaPickers != null ? mMediaPickers.size() : 0;
    }

    static class MediaPickViewHolder extends RecyclerView.ViewHolder {
        TextView text;
        ImageView image;
        View separator;

        MediaPickViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.media_pick_image);
            text = itemView.findViewById(R.id.media_pick_text);
            separator = itemView.findViewById(R.id.media_pick_separator);
        }
    }
}
