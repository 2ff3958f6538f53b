package com.solledex.wallahamal.presentation.base.old;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.data.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.objects.CommentsCounter;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem;
import com.solledex.wallahamal.presentation.custom.item_decoration.SpaceItemDecoration;
import com.solledex.wallahamal.presentation.custom.layout_manager.PreCachingLayoutManager;
import com.solledex.wallahamal.presentation.custom.widgets.audio_player.AudioPlayer;
import com.solledex.wallahamal.presentation.custom.widgets.scroll_up_button.ScrollUpButton;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;
import com.solledex.wallahamal.presentation.post.PostFragment;
import com.solledex.wallahamal.presentation.secondary_feed.SecondaryFeedFragment;
import com.solledex.wallahamal.presentation.z_unused.custom.EndlessRecyclerViewScrollListener;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Base fragment that manages a list of posts shown through a {@link BasePostAdapter}.
 */

public abstract class BasePostsFragment extends Fragment implements ChildEventListener {
	/**
	 * Both views are injected by ButterKnife.bind in onCreateView and stay null until then.
	 */
	@BindView(R.id.posts_list) protected RecyclerView mPostsList;
	@BindView(R.id.scroll_up_btn) protected ScrollUpButton mScrollUpBtn;
	protected PostViewHolder.PostActionsListener mPostActionsListener;

	protected BasePostAdapter mPostAdapter;
	protected boolean mIsFragmentInitialized = false; //todo make sure all child dont init if fragment is already init.
	private EndlessRecyclerViewScrollListener mEndlessScrollListener;
	protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Number of posts the current buffered load still expects. It is reset to the child count of
     * each response and lowered for pinned or unparsable posts, so the buffer can still reach it.
     */
    protected long mNumberOfPostToLoad = 1;
    /**
     * Posts of the opening load are collected here and handed to the adapter in one addPosts call
     * once the count matches mNumberOfPostToLoad.
     */
    protected List<Post> mPostBufferList = new ArrayList<>();
	protected boolean mIsBufferingPosts = false;
	protected boolean mDiscardFuturePostsFirstChildEvent = false;
	protected boolean mDiscardPastPostsChildEvent = false;
	/**
	 * Created in onCreateView, so listeners can only be registered after the view exists;
	 * onDestroy removes every listener recorded here.
	 */
	private LinkedList<Pair<Query, ValueEventListener>> mValueQueriesToDispose;
	private final Map<String, Pair<Query, ValueEventListener>> mCommentsCountListeners = new HashMap<>();
	private LinkedList<Pair<Query, ChildEventListener>> mChildQueriesToDispose;
	/**
	 * Kept current on every scroll; addNewPost compares it with the first post index to decide
	 * whether to show the up button.
	 */
	public int mFirstVisibleItemIndex;
	private String actionTabColor = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement PostActionsListener; the cast failure is rethrown with
        // a message that names the context.
        if (context != null) {
            try {
	            mPostActionsListener = (PostViewHolder.PostActionsListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.toString() + " must implement PostActionsListener");
            }
        }
    }

    /**
     * Sets up the layout manager, item decoration and scroll listeners of the posts list.
     */

    protected void setRecycleViewProperties() {

		PreCachingLayoutManager layoutManager = new PreCachingLayoutManager(getActivity());
		// getActivity() is null when detached, and then the layout manager keeps its
		// default extra space.
		if (getActivity() != null) {
			layoutManager.setExtraLayoutSpace(UiUtil.getDisplayMetrics(getActivity()).y);
		}

		mPostsList.setLayoutManager(layoutManager);
		mPostsList.setHasFixedSize(true);
		// The view cache size comes from the app settings rather than a fixed value.
		mPostsList.setItemViewCacheSize(ModuleExtentionsKt.getPrefManager().getSettings().getViewItemsListCacheSize());
		int spacing = (int) getResources().getDimension(R.dimen.article_spacing);
		SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(spacing);
		mPostsList.addItemDecoration(spaceItemDecoration);
		mEndlessScrollListener = new EndlessRecyclerViewScrollListener(mPostsList.getLayoutManager()) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				// The next page is keyed by the timestamp of the last adapter item. A PostFragment
				// never pages from a Post item, and items of any other type trigger no load.
				if (view.getAdapter() instanceof BasePostAdapter) {
					PostRecyclerItems loadMoreItem = ((BasePostAdapter) view.getAdapter()).getLastItem();
					if (loadMoreItem instanceof Post && !(BasePostsFragment.this instanceof PostFragment)) {
						loadMoreItems(((Post) loadMoreItem).timestamp);
					} else if (loadMoreItem instanceof Comment) {
						loadMoreItems(((Comment) loadMoreItem).getTimestamp());
					}
					else if(loadMoreItem instanceof BaseFeedAdItem) {
						loadMoreItems(((BaseFeedAdItem)loadMoreItem).getTimestamp());
					}
				}
			}
		};

		mPostsList.addOnScrollListener(mEndlessScrollListener);
		mPostsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				RecyclerView.LayoutManager layoutManager = mPostsList.getLayoutManager();
				if (layoutManager instanceof LinearLayoutManager) {
					// findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
					// nothing is visible.
					mFirstVisibleItemIndex = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Impressions are counted only once dragging has stopped, not on every scroll
				// frame.
				if ((newState == RecyclerView.SCROLL_STATE_IDLE) || (newState == RecyclerView.SCROLL_STATE_SETTLING)) {
					handleScrollImpressions();
				}
			}
		});
		mScrollUpBtn.setRecyclerView(mPostsList, false);
	}

	/**
	 * When the list is in loading state
	 */
	protected synchronized void setLoading(boolean loading) {
		if (mEndlessScrollListener != null) {
			mEndlessScrollListener.setLoading(loading);
		}
	}

	/**
	 * Used to know what more items to load
	 * @param lastItemTimeStamp the timestamp of the last item in the list
	 */
	public abstract void loadMoreItems(long lastItemTimeStamp);

    /**
     * Starts listening to future posts.
     */
    public abstract void listenToFuturePosts();

    /**
     * Calling firebase query to fetch from firebase posts that where previously uploaded
     */
    public abstract void fetchFirstPosts();

	public void scrollToTop() {
		mPostsList.scrollToPosition(0);
	}

    // ------------------------------------------ Methods -----------------------------------------------------------

    /**
     * Used when we need to add listeners in order to un register them later.
     *
     * @param query    the query to add the listener.
     * @param listener the listener.
     */
    protected void addValueEventListener(Query query, ValueEventListener listener) {
        // Every listener is recorded so onDestroy can detach it; calling this before onCreateView
        // fails because the list does not exist yet.
        query.addValueEventListener(listener);
	    mValueQueriesToDispose.add(new Pair(query, listener));
    }

    protected void addChildEventListener(Query query, ChildEventListener listener) {
        query.addChildEventListener(listener);
	    mChildQueriesToDispose.add(new Pair(query, listener));
    }

	public void addLoadMorePostsAnimation() {
		mPostAdapter.addLoadMorePostsAnimation();
	}

	public void checkAdapterState() {
		mPostAdapter.checkIfAdapterIsEmpty();
		mPostAdapter.removeLoadMorePostsAnimation();
	}

	/**
	 * Handling the response to the query: "show me the posts".
	 * the query may return post ids or post object.
	 */
	protected void handlePostsResponse(DataSnapshot dataSnapshot, boolean isResponseOfPostIds, boolean fromArchive) {
		// Example: 20 children set the target to 20; if one is the pinned post and one fails to
		// parse, the target drops to 18 and the buffer flushes at 18.
		mNumberOfPostToLoad = dataSnapshot.getChildrenCount();
		// The listeners read this flag when they fire, not when they register. A later change to
		// an already loaded post arrives after buffering ended and updates the adapter directly.
		mIsBufferingPosts = true;
		for (DataSnapshot child : dataSnapshot.getChildren()) {
			if (isResponseOfPostIds) {
				// handling first response with only ids: getting the ids than fetching each post individually
				DatabaseReference postReference;
                FirebaseDataBaseManager firemanager = FirebaseDataBaseManager.getInstance();
                String postId = child.getKey();
                if(fromArchive) {
                    postReference = firemanager.getArchivePostRefOfId(postId);
                } else {
                    postReference = firemanager.getPostRefOfId(postId);
                }
				if (postReference != null) {
					addValueEventListener(postReference,new ValueEventListener() {
						private boolean mHasFirstValue = false;

						@Override
						public void onDataChange(DataSnapshot childId) {
							addPastPost(childId, !mHasFirstValue && mIsBufferingPosts);
							mHasFirstValue = true;
						}
	
						@Override
						public void onCancelled(DatabaseError databaseError) {
							// A fetch cancelled before its post arrived counts as arrived, so the
							// buffer can still flush.
							checkAdapterState();
							setLoading(false);
							if (!mHasFirstValue) {
								--mNumberOfPostToLoad;
								pushBufferToAdapter();
							}
						}
					});
				}
			} else {

				//handling response with post object: need to decode and enter buffer list.
				addPastPost(child, mIsBufferingPosts);
			}
		}
		if (mNumberOfPostToLoad == 0) {
			pushBufferToAdapter();
		}
	}

    /**
     * When reading past posts, we do this:
     * (1) build the post
     * (2) skip it if it is the pinned post
     * (3) if buffering, add it to the buffer list
     * (4) if not, putting it directly in the recycler view.
     */
    protected void addPastPost(DataSnapshot postSnapshot, boolean isInBufferingState) {
        mCompositeDisposable.add(
            DataSnapshotBuilder.buildPost(postSnapshot)
                .subscribe((post) -> {
                    // The pinned post is shown separately, so it is not buffered; the expected
                    // count drops so the flush can still happen.
                    if (mPostAdapter.getPinnedPost() != null && mPostAdapter.getPinnedPost().getKey().equals(post.getKey())) {
                        // We encountered the pinned post. Do not add it to the list, as it is handled separately
                        --mNumberOfPostToLoad;
                        // If this was the last pending post, the buffer now matches the count and
                        // is flushed.
                        pushBufferToAdapter();
                    } else {
                        if (!isInBufferingState) {
                            // Adding posts when the user scrolls down and not in the opening load
                            mPostAdapter.onItemChanged(post);
                        } else {
                            mPostBufferList.add(post);
                            pushBufferToAdapter();
                        }
                        addPostCommentsCountListener(post);
                    }
                }, (throwable) -> {
                    Log.e("Hamal", "Failed to parse post with uid: " + postSnapshot.getKey() + " with reason: " + throwable.getMessage());
                    // A post that fails to parse counts as arrived, so one bad snapshot cannot
                    // block the opening load.
                    --mNumberOfPostToLoad;
                    pushBufferToAdapter();
                })
        );
    }

	protected void addPastPost(Post post, boolean isInBufferingState) {
        // The expected count is forced to 1, so with an empty buffer this single post is flushed
        // at once; isInBufferingState is not read.
        mNumberOfPostToLoad = 1;
        mPostBufferList.add(post);
        pushBufferToAdapter();
        addPostCommentsCountListener(post);
    }

    /**
     * Add a new post to the recycler view, used after the initial reading of the list.
     *
     * @param postSnapshot: the post to add.
     */
    protected void addNewPost(DataSnapshot postSnapshot) {
        mCompositeDisposable.add(
            DataSnapshotBuilder.buildPost(postSnapshot)
                .subscribe((post) -> {
                    // We push the post to the adapter and check whether it was added to the top of the feed so we can show the up button
                    int addedPostIndex = mPostAdapter.onPostAdded(post);
                    int firstPostIndex = mPostAdapter.getFirstPostIndex();

                    // The up button is considered only when the new post lands at the top of the
                    // feed.
                    if (addedPostIndex == firstPostIndex) {
                        if (!(this instanceof SecondaryFeedFragment)) {
	                        // This is not a secondary feed
	                        if (mFirstVisibleItemIndex > firstPostIndex) {
		                        // Not in top of the feed, we present an up button
		                        mScrollUpBtn.showButton();
	                        }
                        } else {
                    	    // This is the secondary feed
                    	    if (mFirstVisibleItemIndex >= firstPostIndex) {
							    // The secondary feed also reacts when the first visible item is
							    // the first post itself, and clears the scroll-top flag before
							    // showing the button.
							    mScrollUpBtn.setmIsScrollTop(false);
							    mScrollUpBtn.showButton();
		                    }
                        }
                    }

                    addPostCommentsCountListener(post);
                }, (throwable) -> {
                    Log.e("Hamal", "Failed to parse post with uid: " + postSnapshot.getKey() + " with reason: " + throwable.getMessage());
                })
        );
    }

	/**
	 * Add a counter listener for comments in a single post
	 * @param post post you want to monitor his comment counter
	 */
	public void addPostCommentsCountListener(Post post) {

		// 0 means no counter outside the post screen, 2 means a real-time listener, and any other
		// value means a single read. PostFragment always listens in real time.
		int commentsListenerType = ModuleExtentionsKt.getPrefManager().getSettings().getCommentsListenerType();
		// 0: no listener outside the post screen
		if (commentsListenerType == Settings.SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_NONE && !(this instanceof PostFragment)) {
			return;
		}

		if (post == null) {
			return;
		}

        ValueEventListener postCommentsListener = new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // Any exception while decoding or updating is swallowed and the post keeps
                // whatever counter it had.
                try {
                    CommentsCounter commentsCounter = dataSnapshot.getValue(CommentsCounter.class);

                    if (commentsCounter != null) {
                        post.setCommentsCounter(commentsCounter.counter);
                        int postIndex = mPostAdapter.getPostIndexByKey(post.getKey());

                        RecyclerView.ViewHolder viewHolder = mPostsList.findViewHolderForAdapterPosition(postIndex);
                        if (viewHolder instanceof PostViewHolder) {
                            // When the holder updates its comment view in place, the full rebind
                            // below is skipped. If the holder is not bound or its update fails,
                            // the whole item is refreshed.
                            mPostAdapter.onItemChanged(post, postIndex, false);
                            // We return in the case the update was performed by the viewHolder
                            // As updating the whole item will lead to a short reloading of the attachment (image, video or audio)
							if (((PostViewHolder) viewHolder).updateComments(commentsCounter.counter)) {
								return;
							}
                        }

                        mPostAdapter.onItemChanged(post);
                    }
                } catch (Exception ignored) {}

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        Query commentsCounterRef = FirebaseDataBaseManager.getInstance().getCommentsCounterRef(post.getKey());

		// 2: keep a real time listener, otherwise read the counter once
		if (this instanceof PostFragment || (commentsListenerType == Settings.SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_OPEN_SOCKET)) {
			// Only real-time listeners are recorded for removal; a single-value read detaches
			// itself after firing.
			Pair<Query, ValueEventListener> previous = mCommentsCountListeners.get(post.getKey());
			if (previous != null) {
				previous.first.removeEventListener(previous.second);
				mValueQueriesToDispose.remove(previous);
			}
			addValueEventListener(commentsCounterRef,postCommentsListener);
			mCommentsCountListeners.put(post.getKey(), mValueQueriesToDispose.getLast());
		} else {
			commentsCounterRef.addListenerForSingleValueEvent(postCommentsListener);
		}
	}

	/**
	 * Trying to update an existing post in the recycler view, if the post is not in there, withdrawn.
	 *
	 * @param postSnapshot that changed and should be updated.
	 */
	protected void updateExistingPost(DataSnapshot postSnapshot) {

	    mCompositeDisposable.add(
	            DataSnapshotBuilder.buildPost(postSnapshot)
                    .subscribe((post) -> {
                        // Changes to posts that are not in the list are ignored.
                        int existPostIndex = mPostAdapter.getPostIndexByKey(post.key);

                        if (existPostIndex != -1) {
                            // re-attaching the comments counter
                            post.setCommentsCounter(((Post) mPostAdapter.getItemAtIndex(existPostIndex)).getCommentsCounter());
                            mPostAdapter.onItemChanged(post);
                        }
                    }, (throwable) -> {
                        Log.e("Hamal", "Failed to parse post with uid: " + postSnapshot.getKey() + " with reason: " + throwable.getMessage());
                    })
        );
	}

	/**
	 * Removing an existing post from recycler view.
	 *
	 * @param postSnapshot that removed and should be removed as well.
	 */
	protected void removeExistingPost(DataSnapshot postSnapshot) {

	    mCompositeDisposable.add(
	            DataSnapshotBuilder.buildPost(postSnapshot)
                    .subscribe((post) -> {
                        int existPostIndex = mPostAdapter.getPostIndexByKey(post.key);

                        if (existPostIndex != -1) {
                            mPostAdapter.onItemRemoved(post);
                        }
                    }, (throwable -> {
                        Log.e("Hamal", "Failed to parse post with uid: " + postSnapshot.getKey() + " with reason: " + throwable.getMessage());
                    }))
        );

	}

	/**
	 * Used in the first loading of posts.
	 * Pushes the buffered posts to the adapter once all expected posts have arrived,
	 * or ends the loading state when there is nothing left to load.
	 */
	protected void pushBufferToAdapter() {
		// Flushes only when the buffer size equals the expected count exactly. Example: a target
		// of 3 flushes when the third post arrives.
		if (!mPostBufferList.isEmpty() && (mPostBufferList.size() == mNumberOfPostToLoad)) {
			mPostAdapter.addPosts(mPostBufferList);
			checkAdapterState();
			mPostBufferList.clear();
			mIsBufferingPosts = false; //todo - not the preferred way
			setLoading(false);
		} else if (mPostBufferList.isEmpty() && mNumberOfPostToLoad <= 0) {
			checkAdapterState();
			mIsBufferingPosts = false;
			setLoading(false);
		}
	}

	public void refreshBlockedWritersPosts() {
		// Blocked writer ids are read from the local database, and the adapter re-filters its
		// posts with them.
		mCompositeDisposable.add(
				ModuleExtentionsKt.getAppDatabase().getBlockedWriters().subscribe(
						(blockedWritersIds) -> mPostAdapter.refreshBlockedWritersPosts(blockedWritersIds)
				)
		);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		RelativeLayout fragmentLayout = (RelativeLayout) inflater.inflate(R.layout.fragment_posts, null, true);
		ButterKnife.bind(this, fragmentLayout);
        // These lists must exist before any subclass registers a listener.
        if (mValueQueriesToDispose == null) {
            mValueQueriesToDispose = new LinkedList<>();
        }
        if (mChildQueriesToDispose == null) {
            mChildQueriesToDispose = new LinkedList<>();
        }

		return fragmentLayout;
	}

	@Override
	public void onStart() {
		super.onStart();
		Bundle args = this.getArguments();
		if (args != null) {
			actionTabColor = args.getString("extra_action_tab_color", null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().post(new AudioPlayer.DisposeMediaPlayerEvent(0)); //when user change activity, media player destroyed.
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

        // Removing existing listeners
        for (Pair<Query, ValueEventListener> pair : mValueQueriesToDispose) {
            // Only listeners registered through addValueEventListener or addChildEventListener are
            // detached here.
            pair.first.removeEventListener(pair.second);
        }

        for (Pair<Query, ChildEventListener> pair : mChildQueriesToDispose) {
            pair.first.removeEventListener(pair.second);
        }

		// Unsubscribe from all RxJava events
		if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
			// Disposing cancels pending buildPost subscriptions, so no callback touches the
			// adapter after destroy. A disposed CompositeDisposable disposes anything added to it
			// later.
			mCompositeDisposable.dispose();
		}

		mIsFragmentInitialized = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handling result from post that was opened from Posts recycler view and a user added a comment.
		// We notify the list that the data has been changed so it doesn't show incorrectly 0 comments before it reloads from the server
		if (data != null) {
			// -1 is the default when the extra is missing; only a positive counter triggers a
			// refresh, posted so it runs after the current layout pass.
			int counter = data.getIntExtra("extra_current_post_comments_counter", -1);

			if (counter > 0) {
				mPostsList.post(() -> {
					if (mPostsList.getAdapter() != null) {
						mPostsList.getAdapter().notifyDataSetChanged();
					}
				});
			}
		}
	}

	/**
	 * Empty ChildEventListener callbacks; subclasses override the ones they need.
	 */
	@Override
	public void onChildAdded(DataSnapshot dataSnapshot, String s) {
	}

	@Override
	public void onChildChanged(DataSnapshot dataSnapshot, String s) {
	}

	@Override
	public void onChildRemoved(DataSnapshot dataSnapshot) {
	}

	@Override
	public void onChildMoved(DataSnapshot dataSnapshot, String s) {
	}

	@Override
	public void onCancelled(DatabaseError databaseError) {
	}

	/**
	 * Track item impressions for recycler view, called when scrolling stops or settles.
	 * Does nothing by default; subclasses may override it.
	 */
	public void handleScrollImpressions() {

	}
}
