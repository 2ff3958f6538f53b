/*
 * RecyclerView adapter for the posts of one hashtag, built on BasePostAdapter and its shared item
 * list mItems. The constructor can put a king ad at position 0, and only does so when the fusion
 * feature flag is on and the hashtag king ad setting exists and is enabled. It then calls
 * addFirstItemsLoadingAnimation at loaderIndex, which moves to 1 when the ad is present.
 * onCreateViewHolder and onBindViewHolder map integer view type codes to holders and data.
 * onArchivePostFound inserts one archive separator before the first post older than 24 hours.
 */
package com.solledex.wallahamal.presentation.feed.hashtag.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.app.utils.DatesAndTimes;
import com.solledex.wallahamal.objects.ArchiveSeparator;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.ads.KingAdItem;
import com.solledex.wallahamal.presentation.base.old.BasePostAdapter;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.EmptyListViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.FirstItemsLoadingAnimationViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.LoadMoreItemsAnimationViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.KingAdViewHolder;
import com.solledex.wallahamal.presentation.feed.hashtag.adapter.view_holders.ArchiveSeparatorViewHolder;

import java.util.HashMap;

public class HashtagPostsAdapter extends BasePostAdapter {

    /**
     * Fixed list position where the king ad is inserted, ahead of every other item.
     */
    private final int KING_AD_INDEX = 0;
    /**
     * Position handed to the first loading animation: 0 with no ad, 1 once addKingAd has inserted
     * the ad at index 0.
     */
    private int loaderIndex = 0;
    /**
     * Set only after a separator is actually inserted, so each adapter instance inserts at most
     * one separator.
     */
    private boolean archiveSeparatorAdded = false;
    private String actionTabColor = null;

    /**
     * addKingAd must run before addFirstItemsLoadingAnimation, because the ad insertion is what
     * shifts loaderIndex past the ad.
     */
    public HashtagPostsAdapter(PostViewHolder.PostActionsListener actionsListener, String hashtagName,
                               String actionTabColor) {

        super(actionsListener);
        this.actionTabColor = actionTabColor;
        addKingAd(hashtagName);
        addFirstItemsLoadingAnimation(loaderIndex);
    }

    /**
     * Does nothing unless both the feature flag and an enabled ad model of the hashtag king type
     * exist. The hashtag name is attached as the "hamal_hashtag" extra parameter so the ad request
     * carries it.
     */
    private void addKingAd(String hashtagName) {
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            AdModel hashtagKingAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_KING_IN_HASHTAG);
            if (hashtagKingAdModel != null && hashtagKingAdModel.isEnabled()) {
                KingAdItem kingAdItem = new KingAdItem(hashtagKingAdModel, "hamal/main/");
                HashMap<String, String> customParams = new HashMap<>();
                customParams.put("hamal_hashtag", hashtagName);
                kingAdItem.setExtraParams(customParams);
                mItems.add(KING_AD_INDEX, kingAdItem);
                notifyItemInserted(KING_AD_INDEX);
                // Keeps the loader after the ad: with the ad at 0, the loader goes to 1.
                ++loaderIndex;
            }
        }
    }

    /**
     * Codes 0, 3, 4, 9 and 10 get their own holders. Any other code falls to the empty-list
     * holder. Codes 0, 9 and 10 must match the codes tested in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0: // post
                holder = new PostViewHolder(inflater.inflate(R.layout.view_holder_posts_list_base, parent, false),
                        mPostActionsListener, false, false);
                break;
            case 4: // load more items animation
                holder = new LoadMoreItemsAnimationViewHolder(inflater.inflate(R.layout.posts_list_loading_more_view_holder, parent, false));
                break;
            case 3: // first items loading animation
                holder = new FirstItemsLoadingAnimationViewHolder(inflater.inflate(R.layout.posts_list_first_loading_view_holder, parent, false));
                break;
            case 10: // king ad
                holder = new KingAdViewHolder((ViewGroup) inflater.inflate(R.layout.view_holder_ad_king, parent, false), null);
                break;
            case 9: // archive separator
                holder = new ArchiveSeparatorViewHolder(inflater.inflate(R.layout.hashtag_archive_separator, parent, false));
                break;
            default:
                holder = new EmptyListViewHolder(inflater.inflate(R.layout.view_holder_empty_list, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Only posts and king ads receive data here. The separator row is static, and loader and
     * empty-list rows fall through without binding. Each cast assumes the item at the position has
     * the class matching its view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: // post
                PostViewHolder postViewHolder = (PostViewHolder) holder;
                Post post = (Post) mItems.get(position);
                postViewHolder.setPost(post, this.actionTabColor);
                break;
            case 10: // king ad
                KingAdViewHolder kingAdViewHolder = (KingAdViewHolder) holder;
                kingAdViewHolder.setAd((KingAdItem) mItems.get(position));
                break;
            case 9: // archive separator
                break;
        }
    }

    /**
     * After the base handling, scans mItems from the top and picks the first Post whose timestamp
     * is before DatesAndTimes.getMilliSecsOf24hAgo() and whose key resolves through
     * getPostIndexByKey to an index other than -1. For example, with [ad, post 2h old, post 30h
     * old], if the 30h post's key resolves to 2, the separator goes to 2 and that post moves to 3.
     * If nothing qualifies, the flag stays false so a later call can try again.
     */
    @Override
    public void onArchivePostFound() {
        super.onArchivePostFound();
        if (!archiveSeparatorAdded) {
            int indexToAdd = -1;
            for (int i = 0; i < mItems.size(); ++i) {
                // The cast assumes every entry in mItems is a PostRecyclerItems, including ads and
                // loaders.
                PostRecyclerItems item = (PostRecyclerItems) mItems.get(i);
                if (item instanceof Post) {
                    Post post = (Post) item;
                    if (post.timestamp < DatesAndTimes.getMilliSecsOf24hAgo()) {
                        int indexByPostId = getPostIndexByKey(post.getKey());
                        if (indexByPostId != -1) {
                            indexToAdd = indexByPostId;
                            break;
                        }
                    }
                }
            }
            if (indexToAdd != -1) {
                mItems.add(indexToAdd, new ArchiveSeparator());
                notifyItemInserted(indexToAdd);
                archiveSeparatorAdded = true;
            }
        }
    }
}
