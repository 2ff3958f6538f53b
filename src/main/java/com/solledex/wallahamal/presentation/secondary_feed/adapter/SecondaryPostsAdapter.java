/*
 * Builds the secondary feed's rows from the inherited mItems list, where each item's getType value
 * picks the view holder: 0 is a post, 10 the king ad, 3 the first-items loading animation, 4 the
 * load-more animation, 7 a feed ad, and any other value the empty-list row. The constructor can
 * insert a king ad at the top and then places the first loading animation after whatever is
 * already there. Only post and ad rows are bound to data; the other rows show fixed layouts.
 */
package com.solledex.wallahamal.presentation.secondary_feed.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.ads.AdItem;
import com.solledex.wallahamal.objects.ads.KingAdItem;
import com.solledex.wallahamal.presentation.base.old.BasePostAdapter;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.EmptyListViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.FirstItemsLoadingAnimationViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.LoadMoreItemsAnimationViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.FeedAdViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.KingAdViewHolder;

public class SecondaryPostsAdapter extends BasePostAdapter {

    /**
     * Both constants are 0: the king ad leads the list, and the loading animation's base index
     * moves down one when the king ad is there.
     */
    private static final int KING_AD_INDEX = 0;
    private static final int FIRST_ITEMS_LOADING_ANIMATION_INDEX = 0;

    public SecondaryPostsAdapter(PostViewHolder.PostActionsListener postActionsListener) {
        super(postActionsListener);

        addKingAd();
        addFirstItemsLoadingAnimationToCorrectIndex();
    }

    void addKingAd() {
        // The king ad is added only when the feature flag is on, and the ad settings hold a king
        // ad that is enabled.
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            AdModel adData = ModuleExtentionsKt.getPrefManager().getAdsSettings().
                    getAdByTypeOrNull(Consts.AD_MODEL_TYPE_KING);

            if (adData != null && adData.isEnabled()) {
                // The ad uses the same path string that the activity passes for its floating
                // banner.
                KingAdItem KingAdItem = new KingAdItem(adData, "hamal/main/");
                mItems.add(KING_AD_INDEX, KingAdItem);
                notifyItemInserted(KING_AD_INDEX);
            }
        }
    }

    private void addFirstItemsLoadingAnimationToCorrectIndex() {
        int firstItemsLoadingIndex;

        // Type 10 is the king ad; the loading animation goes right after it
        if (mItems.size() > 0 && mItems.get(0).getType() == 10) {
            // For example, with the king ad present mItems is [king ad], so the animation goes to
            // index 1 and gives [king ad, loading]; without it, the animation goes to index 0.
            firstItemsLoadingIndex = FIRST_ITEMS_LOADING_ANIMATION_INDEX + 1;
        } else {
            firstItemsLoadingIndex = FIRST_ITEMS_LOADING_ANIMATION_INDEX;
        }
        this.addFirstItemsLoadingAnimation(firstItemsLoadingIndex);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;

        // Types 3 and 4 are inflated here but never bound later, because their layouts need no
        // item data.
        switch (viewType) {
            case 0: {
                view = inflater.inflate(R.layout.view_holder_posts_list_base, parent, false);
                viewHolder = new PostViewHolder(view, mPostActionsListener, false, false);
                break;
            }
            case 10: {
                view = inflater.inflate(R.layout.view_holder_ad_king, parent, false);
                viewHolder = new KingAdViewHolder((ViewGroup) view);
                break;
            }
            case 3: {
                view = inflater.inflate(R.layout.posts_list_first_loading_view_holder, parent, false);
                viewHolder = new FirstItemsLoadingAnimationViewHolder(view);
                break;
            }
            case 4: {
                view = inflater.inflate(R.layout.posts_list_loading_more_view_holder, parent, false);
                viewHolder = new LoadMoreItemsAnimationViewHolder(view);
                break;
            }
            case 7: {
                view = inflater.inflate(R.layout.view_holder_ad_feed, parent, false);
                viewHolder = new FeedAdViewHolder((ViewGroup) view);
                break;
            }
            // Any type not listed, including the empty-list item's type, gets the empty-list row.
            default: {
                view = inflater.inflate(R.layout.view_holder_empty_list, parent, false);
                viewHolder = new EmptyListViewHolder(view);
                break;
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts require each item's class to match its type: a type 0 item must be a Post,
        // type 10 a KingAdItem and type 7 an AdItem, or the cast fails.
        switch (getItemViewType(position)) {
            case 0:
                PostViewHolder holderPost = (PostViewHolder) holder;
                holderPost.setPost((Post) mItems.get(position), null);
                break;

            case 10: {
                KingAdViewHolder holderKingAd = (KingAdViewHolder) holder;
                holderKingAd.setAd((KingAdItem) mItems.get(position));
                break;
            }
            case 7: {
                FeedAdViewHolder holderAd = (FeedAdViewHolder) holder;
                holderAd.setAd((AdItem) mItems.get(position));
                break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type value decides the view type, so the list and the view holders always
        // match by position.
        return mItems.get(position).getType();
    }
}
