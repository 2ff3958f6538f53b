/*
 * Turns a list of integer picker codes into tappable rows, each with a text label and an icon, and
 * reports taps through the default EventBus. setData replaces the codes. onBindViewHolder maps
 * each code to its label and icon, then attaches a click handler. The handler posts a
 * MediaPickDialog.MediaPickEvent carrying the code and the avatar flag given to the constructor.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.ui.fragments.dialogs.MediaPickDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MediaPickAdapter extends RecyclerView.Adapter<MediaPickAdapter.MediaPickViewHolder> {

    private List<Integer> mMediaPickers = new ArrayList<>();
    /**
     * Fixed at construction and copied into every posted event.
     */
    private boolean isAvatarSelection;

    public MediaPickAdapter(boolean isAvatarSelection) {
        this.isAvatarSelection = isAvatarSelection;
    }

    public void setData(List<Integer> mMediaPickers) {
        this.mMediaPickers = mMediaPickers;
        notifyDataSetChanged();
    }

    @Override
    public MediaPickViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaPickViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.media_pick_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MediaPickViewHolder holder, int position) {

        int pickMediaType = mMediaPickers.get(holder.getAdapterPosition());
        // Codes 3 and 5 share the gallery label and icon, and codes 2 and 4 share the camera ones.
        // A code outside 0 to 5 sets neither, so a recycled row keeps what it showed before.
        switch (pickMediaType) {
            case 0:
                holder.text.setText("תמונה");
                holder.image.setImageResource(R.drawable.image_icon_black);
                break;
            case 1:
                holder.text.setText("וידאו");
                holder.image.setImageResource(R.drawable.video_icon_black);
                break;
            case 3:
                holder.text.setText("גלריה");
                holder.image.setImageResource(R.drawable.gallery_icon_black);
                break;
            case 2:
                holder.text.setText("מצלמה");
                holder.image.setImageResource(R.drawable.camera_icon_black);
                break;
            case 5:
                holder.text.setText("גלריה");
                holder.image.setImageResource(R.drawable.gallery_icon_black);
                break;
            case 4:
                holder.text.setText("מצלמה");
                holder.image.setImageResource(R.drawable.camera_icon_black);
                break;

        }
        // The code is looked up again at click time through getAdapterPosition, so the event
        // carries the code at the row's current position rather than the one at bind time.
        holder.itemView.setOnClickListener(view -> EventBus.getDefault()
                .post(new MediaPickDialog.MediaPickEvent(mMediaPickers
                        .get(holder.getAdapterPosition()), isAvatarSelection)));


    }

    @Override
    public int getItemCount() {
        return mMediaPickers != null ? mMediaPickers.size() : 0;
    }

    static class MediaPickViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView text;
        View separator;

        MediaPickViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.media_pick_image);
            text = itemView.findViewById(R.id.media_pick_text);
            separator = itemView.findViewById(R.id.media_pick_separator);
        }
    }
}
