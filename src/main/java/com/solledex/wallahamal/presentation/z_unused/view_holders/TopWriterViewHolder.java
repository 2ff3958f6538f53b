/*
 * Shows one entry in a ranked list of writers: rank number, name, score, avatar and a medal for
 * the top three places. bind() takes the zero-based position and the writer, fills every view,
 * loads the avatar through Glide and makes the row open that writer's posts screen. Every view is
 * reset on each bind, so a recycled row carries nothing over from its previous writer.
 */
package com.solledex.wallahamal.presentation.z_unused.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.objects.Writer;

import de.hdodenhof.circleimageview.CircleImageView;

public class TopWriterViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.top_writer_medal)
    ImageView mMedalImage;

    @BindView(R.id.top_writer_score)
    TextView mWriterScore;

    @BindView(R.id.top_writer_name)
    TextView mDisplayName;

    @BindView(R.id.top_writer_image)
    CircleImageView mWriterAvatar;

    @BindView(R.id.top_writer_index)
    TextView mWriterIndex;

    public TopWriterViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind( final int position, Writer writer) {

        // Positions are zero-based, so position 0 shows rank 1 and position 9 shows rank 10.
        mWriterIndex.setText(String.valueOf(position + 1));
        mDisplayName.setText(writer.getName());
        mWriterScore.setText(String.valueOf(writer.getScore()));
        setWriterAvatar(writer);
        setMedalsImage(position);

        // The click uses the writer captured at this bind, so a recycled row opens only the latest
        // bound writer.
        itemView.setOnClickListener(v ->
                Nav.openWriterPostsActivity(itemView.getContext(), writer.getName(), writer.getUid()));

    }

    private void setWriterAvatar(Writer writer) {
        // A null or empty URL cancels any pending load and shows the red avatar. A failed load
        // falls back to the same drawable.
        if (writer.getImage() != null && !writer.getImage().equals("")) {
            RequestOptions mOptions = new RequestOptions().error(R.drawable.avatar_red);
            Glide.with(itemView.getContext()).load(writer.getImage()).apply(mOptions).into(mWriterAvatar);
        } else {
            Glide.with(itemView.getContext()).clear(mWriterAvatar);
            mWriterAvatar.setImageResource(R.drawable.avatar_red);
        }
    }

    /**
     * Positions 0, 1 and 2 get gold, silver and bronze. Any other position clears the image so
     * that a recycled row doesn't keep an old medal.
     */
    private void setMedalsImage(int position) {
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
        }
    }
}
