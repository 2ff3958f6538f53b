/*
 * Builds the rows for a list of one writer's posts, using the item list and the post actions
 * listener held by BasePostAdapter. The constructor seeds the list with a first-load animation
 * item. onCreateViewHolder picks a holder class by view type, and onBindViewHolder fills only the
 * post rows with their Post; the animation and empty-list rows get no data.
 */
package com.solledex.wallahamal.presentation.feed.writer.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.presentation.base.old.BasePostAdapter;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.EmptyListViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.FirstItemsLoadingAnimationViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.LoadMoreItemsAnimationViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;

public class WriterPostsAdapter extends BasePostAdapter {

    /**
     * Position where the first-load animation item is placed when the adapter is created.
     */
    public static final int FIRST_POST_INDEX = 0;

    public WriterPostsAdapter(PostViewHolder.PostActionsListener listener) {
        super(listener);
        // The list starts with the loading animation at position 0, so a placeholder shows before
        // any posts are added.
        addFirstItemsLoadingAnimation(FIRST_POST_INDEX);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // View type 0 makes a post holder, 3 the first-load animation and 4 the load-more
        // animation; any other type, including an unexpected one, falls back to the empty-list
        // holder.
        switch (viewType) {
            case 0:
                viewHolder = new PostViewHolder(inflater.inflate(R.layout.view_holder_posts_list_base, parent, false),
                        mPostActionsListener, false, false);
                break;
            case 3:
                viewHolder = new FirstItemsLoadingAnimationViewHolder(inflater
                        .inflate(R.layout.posts_list_first_loading_view_holder, parent, false));
                break;
            case 4:
                viewHolder = new LoadMoreItemsAnimationViewHolder(inflater
                        .inflate(R.layout.posts_list_loading_more_view_holder, parent, false));
                break;
            default:
                viewHolder = new EmptyListViewHolder(inflater.inflate(R.layout.view_holder_empty_list, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only type 0 rows are bound, and the cast of mItems.get(position) to Post relies on every
        // type 0 position holding a Post.
        switch (getItemViewType(position)) {
            case 0:
                PostViewHolder postViewHolder = (PostViewHolder) holder;
                postViewHolder.setWriterPost((Post) mItems.get(position));
                break;
        }
    }
}
