/*
 * Shows one blocked writer in a list row, with name, avatar and a remove button. bind stores the
 * Writer so that the click handler can pass that same writer to the BlockedWriterActions listener
 * given at construction.
 */
package com.solledex.wallahamal.ui.view_holders;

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

    @BindView(R.id.blocked_writer_image)
    CircleImageView mWriterAvatar;
    @BindView(R.id.blocked_writer_name)
    TextView mDisplayName;
    @BindView(R.id.blocked_writer_remove_button)
    ImageView mRemoveWriterFromBlockedButton;

    /**
     * May be null, in which case remove clicks do nothing.
     */
    private BlockedWriterActions mListener;
    private Writer mWriter;


    public BlockedWriterViewHolder(View itemView, BlockedWriterActions listener) {
        super(itemView);


        ButterKnife.bind(this, itemView);

        mListener = listener;
    }

    public void bind(Writer writer) {
        mWriter = writer;
        mDisplayName.setText(writer.getName());
        setWriterAvatar();
    }

    private void setWriterAvatar() {
        // A null or empty image URL sets the red default avatar directly. A URL that fails to load
        // falls back to the same drawable through Glide's error option.
        if (mWriter.getImage() != null && !mWriter.getImage().equals("")) {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.avatar_red);
            Glide.with(itemView.getContext())
                    .load(mWriter.getImage())
                    .apply(options)
                    .into(mWriterAvatar);
        } else {
            mWriterAvatar.setImageResource(R.drawable.avatar_red);
        }
    }

    @OnClick(R.id.blocked_writer_remove_button)
    public void onRemoveClicked() {
        if (mListener != null) {
            mListener.onRemoveBlockedWriterClicked(mWriter);
        }
    }


    public interface BlockedWriterActions {

        void onRemoveBlockedWriterClicked(Writer writer);
    }
}
