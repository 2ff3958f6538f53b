/*
 * Lists hashtags in rows, and each TagsHolder row is bound with the OnTagEvent listener. A hashtag
 * whose counter is below a minimum still takes a position but is drawn with the empty item layout.
 * The minimum is read from saved settings once, when the adapter is built. Add, remove and change
 * events update the list in place, matching entries by key, and send per-row notifications.
 */
package com.solledex.wallahamal.presentation.z_unused.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.presentation.z_unused.view_holders.TagsHolder;

import java.util.ArrayList;

public class TagsMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HASHTAG_VIEWHOLDER = 0;
    private static final int EMPTY_VIEWHOLDER = 1;

    private ArrayList<HashTag> mHashtags = new ArrayList<>();
    /**
     * The minimum is fixed for the adapter's lifetime, so later changes to the settings are not
     * picked up.
     */
    private final int minTagNum;
    private OnTagEvent mListener;

    public TagsMainAdapter(OnTagEvent mListener) {
        this.mListener = mListener;
        this.minTagNum = getMinArticlesPerHashtag();
    }

    private int getMinArticlesPerHashtag() {
        Settings settings = ModuleExtentionsKt.getPrefManager().getSettings();

        if (settings != null)
            return settings.getMinArticlesPerHastag();

        // A minimum of 2 is used when no Settings object is available.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is computed on every call. With minTagNum 2, a counter of 1 gives the empty row
        // and a counter of 2 gives a hashtag row, so onHashtagChanged can move a row from one type
        // to the other.
        return isArticleSizeValid(mHashtags.get(position)) ? HASHTAG_VIEWHOLDER : EMPTY_VIEWHOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case HASHTAG_VIEWHOLDER:
                return new TagsHolder(inflater.inflate(R.layout.tag_drawer_row, parent, false));

            case EMPTY_VIEWHOLDER:
            default:
                return new EmptyHolder(inflater.inflate(R.layout.item_empty, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Empty rows have nothing to bind.
        if (holder instanceof TagsHolder)
            ((TagsHolder) holder).bind(mListener, mHashtags.get(position));
    }

    @Override
    public int getItemCount() {
        return mHashtags != null ? mHashtags.size() : 0;
    }

    public boolean isEmpty() {
        // Hidden rows are counted too, so this returns false even when every tag is below the
        // minimum.
        return getItemCount() == 0;
    }


    public void onHashtagAdded(HashTag hashTag) {
        // New tags are put at the top, which shifts every existing row down by one.
        mHashtags.add(0, hashTag);
        notifyItemInserted(0);
    }

    public void onHashtagRemoved(HashTag hashTag) {
        int hashTagIndex = findHashtagIndex(hashTag);

        // A key that is not in the list is ignored.
        if (hashTagIndex != -1) {
            mHashtags.remove(hashTagIndex);
            notifyItemRemoved(hashTagIndex);
        }
    }

    public void onHashtagChanged(HashTag hashTag) {
        int hashTagIndex = findHashtagIndex(hashTag);

        if (hashTagIndex != -1) {
            // The whole object at the matched position is replaced, not merged.
            mHashtags.set(hashTagIndex, hashTag);
            notifyItemChanged(hashTagIndex);
        }
    }

    /**
     * Does a linear scan that matches on getKey and returns the first match. Entries with a null
     * key never match, and an argument with a null key matches nothing.
     */
    private int findHashtagIndex(HashTag hashtag) {
        String key;
        int index = 0;

        for (HashTag indexHashTag : mHashtags) {
            key = indexHashTag.getKey();
            if (key != null && key.equals(hashtag.getKey()))
                return index;

            index++;
        }
        return -1;
    }

    private boolean isArticleSizeValid(HashTag hashTag) {
        // Reads the public counter field directly.
        return hashTag.counter >= minTagNum;
    }

    private static class EmptyHolder extends RecyclerView.ViewHolder {

        EmptyHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnTagEvent {
        void onTagClicked(HashTag tag);
    }
}
