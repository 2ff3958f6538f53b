/*
 * Feeds the hashtag post list from BasePostAdapter's shared mItems, which holds posts, an optional
 * king ad, loading rows and an archive separator. The constructor places the ad first and a
 * first-load animation right after it. onCreateViewHolder picks a holder per view type, and
 * onBindViewHolder fills only posts and the ad. When the base class reports an archive post, a
 * separator goes in front of the first post older than 24 hours.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.ArchiveSeparator;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.ads.KingAdItem;
import com.solledex.wallahamal.ui.view_holders.ads.KingAdViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.ArchiveSeparatorViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.EmptyListViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.FirstItemsLoadingAnimationViewHolder;
import com.solledex.wallahamal.ui.view_holders.posts.LoadMoreItemsAnimationViewHolder;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;
import com.solledex.wallahamal.utils.Consts;
import com.solledex.wallahamal.utils.DatesAndTimes;

import java.util.HashMap;

public class HashtagPostsAdapter extends BasePostAdapter {

    private final int KING_AD_INDEX = 0;
    /**
     * Index for the first-load animation: 0 without a king ad, 1 once the ad occupies index 0.
     */
    private int loaderIndex = 0;
    /**
     * Limits the separator to one insertion per adapter; it stays false until one is actually
     * placed.
     */
    private boolean archiveSeparatorAdded = false;

    public HashtagPostsAdapter(PostViewHolder.PostActionsListener postActionsListener, String hashtag) {
        super(postActionsListener);
        // The ad must go in before the loader, because addKingAd bumps the loaderIndex that the
        // loader then uses.
        addKingAd(hashtag);
        addFirstItemsLoadingAnimation(loaderIndex);
    }

    /**
     * Adds the ad only when the fusion feature flag is on and the ads settings return an enabled
     * ad of the hashtag king type. The hashtag travels with the ad under the hamal_hashtag extra
     * parameter.
     */
    private void addKingAd(String hashtag) {
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            AdModel kingAd = ModuleExtentionsKt.getPrefManager().getAdsSettings()
                    .getAdByTypeOrNull(Consts.AD_MODEL_TYPE_KING_IN_HASHTAG);
            if (kingAd!= null && kingAd.isEnabled()) {
                KingAdItem kingAdItem = new KingAdItem(kingAd, "hamal/main/");
                HashMap<String, String> extraParams = new HashMap<>();
                extraParams.put("hamal_hashtag", hashtag);
                kingAdItem.setExtraParams(extraParams);
                mItems.add(KING_AD_INDEX, kingAdItem);
                notifyItemInserted(KING_AD_INDEX);
                loaderIndex++;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Any view type not listed here, such as 8, gets the empty-list holder.
        switch (viewType) {
            case 0:
                return new PostViewHolder(layoutInflater.inflate(R.layout.view_holder_posts_list_base, parent, false), mPostActionsListener, false);
            case 9:
                return new ArchiveSeparatorViewHolder(layoutInflater.inflate(R.layout.hashtag_archive_separator, parent, false));
            case 3:
                return new FirstItemsLoadingAnimationViewHolder(layoutInflater.inflate(R.layout.posts_list_first_loading_view_holder, parent, false));
            case 4:
                return new LoadMoreItemsAnimationViewHolder(layoutInflater.inflate(R.layout.posts_list_loading_more_view_holder, parent, false));
            case 10:
                return new KingAdViewHolder((ViewGroup) layoutInflater.inflate(R.layout.view_holder_ad_king, parent, false), null);
        }
        return new EmptyListViewHolder(layoutInflater.inflate(R.layout.view_holder_empty_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Loading, separator and empty rows need no data, so only view types 0 and 10 are bound.
        switch (getItemViewType(position)) {

            case 0:
                PostViewHolder postHolder = (PostViewHolder) holder;
                Post post = (Post) mItems.get(position);
                postHolder.setPost(post);
                break;
            case 10:
                KingAdViewHolder kingAdHolder = (KingAdViewHolder) holder;
                KingAdItem ad = (KingAdItem) mItems.get(position);
                kingAdHolder.setAd(ad);
                break;
        }
    }

    /**
     * Scans items in order and stops at the first Post whose timestamp is before the 24-hours-ago
     * cutoff. If none qualifies, the flag stays false and a later call scans again.
     */
    @Override
    public void onArchivePostFound() {
        super.onArchivePostFound();

        if (!archiveSeparatorAdded) {

            for (int i = 0; i < mItems.size(); i++) {
                PostRecyclerItems postItem = mItems.get(i);
                if (postItem instanceof Post) {
                    Post post = (Post) postItem;
                    if (post.timestamp < DatesAndTimes.getMilliSecsOf24hAgo()) {
                        int postIndex = getPostIndexByKey(post.getKey());
                        if (postIndex != -1) {
                            // Inserting at the post's own index pushes the post down by one, so
                            // the separator shows directly above it.
                            mItems.add(postIndex, new ArchiveSeparator());
                            notifyItemInserted(postIndex);
                            archiveSeparatorAdded = true;
                            return;
                        }

                    }

                }
            }
        }

    }
}
