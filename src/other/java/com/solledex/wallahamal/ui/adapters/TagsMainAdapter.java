/*
 * Shows a list of hashtags in a RecyclerView, putting each new tag at the top and updating or
 * removing rows matched by key. Each row's view type comes from comparing the tag's counter with a
 * minimum read once from the stored settings. Tags at or above the minimum get a TagsHolder bound
 * to the click listener, and the rest get a blank placeholder row that still takes up a position.
 * Callers send changes through the three onHashtag methods, each of which edits the list and sends
 * the matching fine-grained notify call.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.ui.view_holders.TagsHolder;

import java.util.ArrayList;

public class TagsMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HASHTAG_VIEWHOLDER = 0;
    private static final int EMPTY_VIEWHOLDER = 1;
    private ArrayList<HashTag> mHashtags = new ArrayList<>();
    private OnTagEvent mListener;

    /**
     * Read once in the constructor, so later changes to the settings do not affect an adapter that
     * already exists.
     */
    private final int minTagNum;

    public TagsMainAdapter(OnTagEvent listener) {
        mListener = listener;
        minTagNum = getMinArticlesPerHashtag();
    }

    private int getMinArticlesPerHashtag() {
        Settings settings = ModuleExtentionsKt.getPrefManager().getSettings();
        // Falls back to 2 when no settings are stored, so a tag needs a counter of at least 2 to
        // appear as a real row.
        return settings != null ? settings.getMinArticlesPerHastag() : 2;
    }

    @Override
    public int getItemViewType(int position) {
        // With a minimum of 2, a tag with counter 1 gets EMPTY_VIEWHOLDER and a tag with counter 3
        // gets HASHTAG_VIEWHOLDER.
        return isArticleSizeValid(mHashtags.get(position)) ? HASHTAG_VIEWHOLDER
                : EMPTY_VIEWHOLDER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater viewInflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case HASHTAG_VIEWHOLDER:
                return new TagsHolder(
                        viewInflater.inflate(R.layout.tag_drawer_row, parent, false));
            default:
            case EMPTY_VIEWHOLDER:
                return new EmptyHolder(viewInflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder rows carry no data, so only TagsHolder instances are bound.
        if (holder instanceof TagsHolder) {
            ((TagsHolder) holder).bind(mListener, mHashtags.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mHashtags != null ? mHashtags.size() : 0;
    }

    public void onHashtagAdded(final HashTag hashTag) {
        mHashtags.add(0, hashTag);
        notifyItemInserted(0);
    }

    public void onHashtagRemoved(final HashTag hashTag) {
        final int foundPos = findHashtagIndex(hashTag);
        if (foundPos != -1) {
            mHashtags.remove(foundPos);
            notifyItemRemoved(foundPos);
        }
    }

    public void onHashtagChanged(final HashTag hashTag) {
        final int foundPos = findHashtagIndex(hashTag);
        if (foundPos != -1) {
            // The row rebinds after the change notice and its view type is recomputed, so a tag
            // whose counter crosses the minimum switches between placeholder and real row.
            mHashtags.set(foundPos, hashTag);
            notifyItemChanged(foundPos);
        }
    }

    /**
     * Matches by key only, and entries whose own key is null never match. With keys [a, b, c],
     * looking up b stops at 1, while looking up d runs to 3, which equals the size, so -1 is
     * returned.
     */
    private int findHashtagIndex(HashTag hashTag) {
        int index = 0;
        for (HashTag hashtag: mHashtags) {
            if (hashtag.getKey() != null && hashtag.getKey().equals(hashTag.getKey())) {
                break;
            }
            index++;
        }

        return index != mHashtags.size() ? index : -1;
    }

    private boolean isArticleSizeValid(final HashTag tag) {
        return tag.counter >= minTagNum;
    }

    /**
     * Empty holder.
     */
    private static class EmptyHolder extends RecyclerView.ViewHolder {

        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnTagEvent {
        void onTagClicked(HashTag tag);
    }

    /**
     * Placeholder rows are counted too, so a list holding only low-count tags is not empty.
     */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }
}
