/*
 * Binds one leaderboard row for a writer: rank, name, score, avatar and a medal for the first
 * three positions. Clicking the row opens that writer's posts.
 */
package com.solledex.wallahamal.ui.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.utils.Nav;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopWriterViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.top_writer_medal)
    ImageView mMedalImage;
    @BindView(R.id.top_writer_image)
    CircleImageView mWriterAvatar;
    @BindView(R.id.top_writer_name)
    TextView mDisplayName;
    @BindView(R.id.top_writer_score)
    TextView mWriterScore;
    @BindView(R.id.top_writer_index)
    TextView mWriterIndex;

    public TopWriterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(int position, Writer writer) {
        // Positions are zero-based, so position 0 is shown as rank 1.
        mWriterIndex.setText(String.valueOf(position + 1));
        mDisplayName.setText(writer.getName());
        mWriterScore.setText(String.valueOf(writer.getScore()));
        setWriterAvatar(writer);
        setMedalsImage(position);

        // Navigation passes the writer's name and uid.
        itemView.setOnClickListener(v -> Nav.openWriterPostsActivity(itemView.getContext(), writer.getName(),
                writer.getUid()));
    }

    private void setWriterAvatar(Writer writer) {

        // Null or empty images clear any pending Glide load first. Otherwise, in a recycled row, a
        // late load from an earlier writer could overwrite the default avatar.
        if (writer.getImage() == null || writer.getImage().equals("")) {
            Glide.with(itemView.getContext()).clear(mWriterAvatar);
            mWriterAvatar.setImageResource(R.drawable.avatar_red);
        } else {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.avatar_red);
            Glide.with(itemView.getContext()).load(writer.getImage()).apply(options).into(mWriterAvatar);
        }
    }

    /**
     * Performs finding correct medal for each writer
     *
     * @param position the position of the writer in top writers, used to determine the medal
     */
    private void setMedalsImage(int position) {

        // Positions 0, 1 and 2 get gold, silver and bronze. The default case clears the drawable
        // so a recycled row does not keep an earlier medal.
        switch (position) {
            case 0:
                mMedalImage.setImageResource(R.drawable.svg_gold_medal);
                break;
            case 1:
                mMedalImage.setImageResource(R.drawable.svg_silver_medal);
                break;
            case 2:
                mMedalImage.setImageResource(R.drawable.svg_bronze_medal);
                break;
            default:
                mMedalImage.setImageDrawable(null);
                break;
        }
    }

}
