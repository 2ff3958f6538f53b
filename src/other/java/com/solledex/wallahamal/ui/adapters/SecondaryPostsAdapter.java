/*
 * Drives a secondary posts list over the inherited item list: an optional king ad at the top, then
 * the first-load animation, then posts. Unlike the main feed, no placeholder is kept for the ad.
 * The ad item is inserted only when the fusion flag is set and an enabled king ad is configured,
 * so the positions of the other items depend on whether it was added. Each item's getType code
 * picks its holder and decides the cast in onBindViewHolder.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.ads.AdItem;
import com.solledex.wallahamal.objects.ads.KingAdItem;
import com.solledex.wallahamal.ui.view_holders.ads.FeedAdViewHolder;
import com.solledex.wallahamal.ui.view_holders.ads.KingAdViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.EmptyListViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.FirstItemsLoadingAnimationViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.LoadMoreItemsAnimationViewHolder;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;
import com.solledex.wallahamal.utils.Consts;

public class SecondaryPostsAdapter extends BasePostAdapter {

    private static final int KING_AD_INDEX = 0;
    /**
     * Both constants are 0: the animation's base position is the top, moved down by one when the
     * king ad occupies it.
     */
    private static final int FIRST_ITEMS_LOADING_ANIMATION_INDEX = 0;


    public SecondaryPostsAdapter(PostViewHolder.PostActionsListener mPostActionsListener) {
        super(mPostActionsListener);
        addKingAd();
        // Must run after addKingAd, since it checks slot 0 for the ad to choose its index.
        addFirstItemsLoadingAnimationToCorrectIndex();
    }

    void addKingAd() {
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            AdModel ad = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_KING);
            if (ad != null && ad.isEnabled()) {
                KingAdItem item = new KingAdItem(ad, "hamal/main/");
                mItems.add(KING_AD_INDEX, item);
                notifyItemInserted(KING_AD_INDEX);
            }
        }
    }

    private void addFirstItemsLoadingAnimationToCorrectIndex() {
        // 10 is the king ad item type
        int kingAdIsAdded = mItems.size() > 0 && mItems.get(KING_AD_INDEX).getType() == 10 ? 1 : 0;
        addFirstItemsLoadingAnimation(FIRST_ITEMS_LOADING_ANIMATION_INDEX + kingAdIsAdded);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: { // post
                return new PostViewHolder(inflater.inflate(R.layout.view_holder_posts_list_base, parent, false), mPostActionsListener, false);
            }
            case 4: { // load more animation
                return new LoadMoreItemsAnimationViewHolder(inflater.inflate(R.layout.posts_list_loading_more_view_holder, parent, false));
            }
            case 3: { // first loading animation
                return new FirstItemsLoadingAnimationViewHolder(inflater.inflate(R.layout.posts_list_first_loading_view_holder, parent, false));
            }
            case 7: { // feed ad
                return new FeedAdViewHolder((ViewGroup) inflater.inflate(R.layout.view_holder_ad_feed, parent, false));
            }
            case 10: { // king ad
                return new KingAdViewHolder((ViewGroup) inflater.inflate(R.layout.view_holder_ad_king, parent, false));
            }
            default: {
                return new EmptyListViewHolder(inflater.inflate(R.layout.view_holder_empty_list, parent, false));
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only king ads, posts and feed ads carry data; animation and empty holders are not bound.
        switch (getItemViewType(position)) {
            case 10: {
                ((KingAdViewHolder) holder).setAd((KingAdItem) mItems.get(position));
                break;
            }
            case 0: {
                ((PostViewHolder) holder).setPost((Post) mItems.get(position));
                break;
            }
            case 7: {
                ((FeedAdViewHolder) holder).setAd((AdItem) mItems.get(position));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // There is no bounds check here, unlike the main feed adapter, so an out-of-range position
        // fails in the list lookup.
        return mItems.get(position).getType();
    }
}
