/*
 * Mutable event carrying one post recycler item; the setter swaps the item after construction.
 */
package com.solledex.wallahamal.listeners.bus;

import com.solledex.wallahamal.objects.PostRecyclerItems;

public class PostEvent {
    private PostRecyclerItems postItem;
    
    public PostEvent(PostRecyclerItems post){
        postItem = post;
    }

    public PostRecyclerItems getPostItem() {
        return postItem;
    }

    /**
     * Any holder of this same event instance sees the swap.
     */
    public void setPostItem(PostRecyclerItems postItem) {
        this.postItem = postItem;
    }
}
