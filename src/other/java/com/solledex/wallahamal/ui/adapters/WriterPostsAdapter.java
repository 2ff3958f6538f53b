/*
 * Shows a writer's posts on top of BasePostAdapter, reusing its item list and view types. It
 * starts with a first-load animation row at index 0 before any data arrives. View type 0 becomes a
 * post row, 3 the first-load animation, 4 the load-more animation, and any other type an
 * empty-list row.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.ui.view_holders.posts.EmptyListViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.FirstItemsLoadingAnimationViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.LoadMoreItemsAnimationViewHolder;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;

public class WriterPostsAdapter extends BasePostAdapter {

    public static final int FIRST_POST_INDEX = 0;

    public WriterPostsAdapter(final PostViewHolder.PostActionsListener listener) {
        super(listener);
        // Added in the constructor so the list already shows the loading row before any data is
        // fetched.
        addFirstItemsLoadingAnimation(FIRST_POST_INDEX);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                return new PostViewHolder(inflater.inflate(R.layout.view_holder_posts_list_base,
                        parent, false),
                        mPostActionsListener, false);
            case 3:
                return new FirstItemsLoadingAnimationViewHolder(inflater
                        .inflate(R.layout.posts_list_first_loading_view_holder, parent, false));
            case 4:
                return new LoadMoreItemsAnimationViewHolder(inflater
                        .inflate(R.layout.posts_list_loading_more_view_holder, parent, false));
            default:
                //EMPTY_LIST
                return new EmptyListViewHolder(inflater
                        .inflate(R.layout.view_holder_empty_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only post rows carry data. The item at that position is cast to Post, so type 0 must
        // only be reported for Post items.
        if (getItemViewType(position) == 0) {
            ((PostViewHolder) holder).setWriterPost((Post) mItems.get(position));
        }
    }
}
