/*
 * Row holder that shows a blocked writer's name and avatar, loads the image with Glide, and passes
 * remove clicks with the bound writer to the listener the adapter supplies.
 */
package com.solledex.wallahamal.presentation.blocked_writers.adapter.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Writer;

import de.hdodenhof.circleimageview.CircleImageView;

public class BlockedWriterViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.blocked_writer_name)
    TextView mDisplayName;
    @BindView(R.id.blocked_writer_remove_button)
    ImageView mRemoveWriterFromBlockedButton;
    @BindView(R.id.blocked_writer_image)
    CircleImageView mWriterAvatar;
    /**
     * Set by bind and read by the click handler, so a click reports the writer this row last
     * displayed.
     */
    private Writer mWriter;
    private BlockedWriterActions mListener;

    public BlockedWriterViewHolder(View itemView, BlockedWriterActions listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mListener = listener;
    }

    /**
     * Called on every rebind of a recycled holder, so both name and avatar are overwritten each
     * time.
     */
    public void bind(Writer writer) {
        mWriter = writer;
        mDisplayName.setText(writer.getName());
        setWriterAvatar();
    }

    private void setWriterAvatar() {
        // A null or empty image cancels any pending load and shows the default avatar. A failed
        // load falls back to the same drawable.
        if (mWriter.getImage() == null || mWriter.getImage().equals("")) {
            Glide.with(itemView.getContext()).clear(mWriterAvatar);
            mWriterAvatar.setImageResource(R.drawable.avatar_red);
        } else {
            RequestOptions options = new RequestOptions().error(R.drawable.avatar_red);
            Glide.with(itemView.getContext())
                    .load(mWriter.getImage())
                    .apply(options)
                    .into(mWriterAvatar);
        }
    }

    @OnClick(R.id.blocked_writer_remove_button)
    public void onRemoveClicked() {
        // The listener is the adapter when the adapter builds the holder; the null check covers
        // holders made without one.
        if (mListener != null)
            mListener.onRemoveBlockedWriterClicked(mWriter);
    }

    /**
     * Implemented by the adapter to unblock the writer and remove its row.
     */
    public interface BlockedWriterActions {
        void onRemoveBlockedWriterClicked(Writer writer);
    }
}
