/*
 * Builds Realtime Database references and queries for feeds, comments, hashtags, writers and
 * pinned content, and performs a few writes. Most feeds offer the same three shapes: a first page
 * of the newest items by timestamp, a next page ending just below the oldest timestamp already
 * held, and a new-item query for the single newest entry or everything from a known timestamp.
 * Page sizes are read from the preference manager's settings each time a query is built. New posts
 * and comments are written to pending branches, apart from the branches the read queries use.
 * Writer listeners and updates target the node of the currently signed-in user.
 */
package com.solledex.wallahamal.api.firebase.data_base;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Query;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.AbuseComment;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.utils.DatesAndTimes;

public class FirebaseDataBaseManager {

    /**
     * Child key used when an id or signed-in user is missing, so a path can still be built instead
     * of passing null to child().
     */
    private static final String EMPTY_ID = "emptyId";

    private static final String HAMAL_SYSTEM_USER_ID = "-KWbvwf60318xlkrrhtF";

    private static final String COMMENTS_DATA_BASE = "comments";
    private static final String COMMENTS_ARTICLES_DATA_BASE = "articleComments";
    private static final String COMMENTS_ARTICLES_COUNTER_CHILD = "commentsCounter";
    private static final String BLOCKED_USERS_DATA_BASE = "blockedUsers";
    private static final String POSTS_DATA_BASE = "articles";
    private static final String PENDING_POSTS_DATA_BASE = "pendingArticles";
    private static final String POSTS_REMOVE_DATA_BASE = "articlesRemoved";
    private static final String HASHTAGS_DATA_BASE = "hashtags";
    public static final String WRITERS_DATA_BASE = "writers";
    private static final String HOT_HASHTAGS_DATA_BASE = "editorHashtags";
    private static final String HASHTAGS_SUMMERY_DATA_BASE = "hashtagsSummery";
    private static final String PENDING_COMMENTS_DATA_BASE = "pendingComments";
    private static final String POSTS_UPDATES_DATA_BASE = "articlesUpdates";
    private static final String POSTS_ARCHIVE_DATA_BASE = "articlesArchive";
    private static final String PINNED_ARTICLE_DATA_BASE = "pinnedArticle";
    private static final String SECONDARY_DATA_BASE = "secondaryFeed";
    private static final String VIDEO_FEED_DATA_BASE = "videoFeed";
    private static final String PINNED_POLL_DATA_BASE = "pinnedPoll";
    private static final String ABUSIVE_COMMENTS_DATA_BASE = "abusiveComments";

    private static final String CHILD_TIMESTAMP = "timestamp";
    private static final String CHILD_LAST_UPDATE_TIMESTAMP = "last_update_timestamp";
    /**
     * Removal timestamp child that getPostsRemovesQuery orders on.
     */
    private static final String CHILD_REMOVED_TIMESTAMP = "rt";
    private static final String WRITER_CHILD_SCORE = "score";

    /**
     * Created on the first getInstance call. The manager holds no other state, so every method
     * builds fresh references from FirebaseDatabase.getInstance().
     */
    private static FirebaseDataBaseManager mInstance;

    private FirebaseDataBaseManager() {
    }

    /* Singleton
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    public static FirebaseDataBaseManager getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseDataBaseManager();
        }

        return mInstance;
    }

    public static boolean isHamalSystemUser(String writerId) {
        // Compares against the admin writer id from settings; a null writerId throws
        // NullPointerException from equals.
        return writerId.equals(ModuleExtentionsKt.getPrefManager().getSettings().getAdminWriterId());
    }

    /* Comments
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    public Query getCommentsForPost(String postId) {
        // Unordered, unlimited query over comments/<postId>/articleComments.
        return getCommentsRefOfId(postId);
    }

    public void sendComments(String postId, Comment comment) {
        // A null comment is ignored. Each comment gets its own push id under
        // pendingComments/<postId>/articleComments, not under the comments branch that the read
        // queries use.
        if (comment != null) {
            FirebaseDatabase.getInstance()
                    .getReference(PENDING_COMMENTS_DATA_BASE)
                    .child(postId)
                    .child(COMMENTS_ARTICLES_DATA_BASE)
                    .push()
                    .setValue(comment);
        }

    }

    public Query getFirstCommentsPagerQuery(String postId, int countLimit) {
        // No orderByChild is applied, so this returns the last countLimit children in key order.
        return getCommentsRefOfId(postId).limitToLast(countLimit);
    }

    public Query getCommentsPagerQuery(String postId, long timeStamp, int countLimit) {
        // Older page: endAt(timeStamp - 1) excludes the boundary comment already shown. For
        // example, oldest held 1000 and limit 20 gives the 20 newest comments stamped at most 999.
        return getCommentsRefOfId(postId)
                .orderByChild(CHILD_TIMESTAMP)
                .endAt(timeStamp - 1)
                .limitToLast(countLimit);
    }

    public void setAbusiveComment(String commentId, final AbuseComment abusiveComment) {
        if (abusiveComment != null) {
            // Each reporter's entry lives under abusiveComments/<commentId>/articleComments/<uid>.
            // It is updated in a transaction, so concurrent writes to the same node are resolved
            // by rerunning doTransaction on the fresh value.
            FirebaseDatabase.getInstance()
                    .getReference(ABUSIVE_COMMENTS_DATA_BASE)
                    .child(commentId)
                    .child(COMMENTS_ARTICLES_DATA_BASE)
                    .child(abusiveComment.getUid())
                    .runTransaction(new Transaction.Handler() {
                        @Override
                        public Transaction.Result doTransaction(MutableData mutableData) {

                            AbuseComment comment = mutableData.getValue(AbuseComment.class);

                            // On the first report the node is empty, so the passed comment is
                            // seeded with count 0 and the increment below makes it 1. An existing
                            // node at 3 becomes 4.
                            if (comment == null) {
                                comment = abusiveComment;
                                comment.setReportCount(0);
                            }

                            comment.setReportCount(comment.getReportCount() + 1);

                            mutableData.setValue(comment);
                            return Transaction.success(mutableData);
                        }

                        // The completion result, including any error, is ignored.
                        @Override
                        public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot mutableData) {
                        }
                    });
        }
    }

    public Query getCommentsCounterRef(String id) {
        // A null id falls back to EMPTY_ID, giving comments/emptyId/commentsCounter.
        return FirebaseDatabase.getInstance()
                .getReference(COMMENTS_DATA_BASE)
                .child(id != null ? id : EMPTY_ID).child(COMMENTS_ARTICLES_COUNTER_CHILD);
    }

    /* Posts
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    public void uploadPost(Post pendingPost) {
        // Pushes under pendingArticles with a generated key; nothing is written to the articles
        // branch that the feed queries read.
        FirebaseDatabase.getInstance()
                .getReference(PENDING_POSTS_DATA_BASE)
                .push()
                .setValue(pendingPost);
    }

    public Query getFirstPostsPageQuery() {
        // Newest firstPageFetch posts whose timestamp lies within the last 24 hours.
        return get24hPostsQuery().limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getFirstPostsPageQuery(long timestamp) {
        // Posts strictly newer than timestamp (startAt timestamp + 1), with no 24-hour bound. If
        // more than firstPageFetch exist, only the newest of them come back.
        return FirebaseDatabase.getInstance()
                .getReference(POSTS_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(timestamp + 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getPostsPageQuery(long upToTimestamp) {
        // Next older page inside the 24-hour window; endAt(upToTimestamp - 1) excludes the post
        // already shown at the boundary.
        return get24hPostsQuery().endAt(upToTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getPostsPageQuery(long upToTimestamp, long downFromTimestamp) {
        // Inclusive lower bound and exclusive upper bound. For example, up=5000 and down=2000
        // covers timestamps 2000 to 4999, of which the newest defaultPageFetch are returned.
        return FirebaseDatabase.getInstance()
                .getReference(POSTS_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(downFromTimestamp)
                .endAt(upToTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getNewPostQuery() {
        // Single newest post of the last 24 hours.
        return get24hPostsQuery().limitToLast(1);
    }

    public Query getNewPostQuery(long lastChildTimestamp) {
        // startAt is inclusive, so the post at lastChildTimestamp is returned along with every
        // later one; no limit applies.
        return FirebaseDatabase.getInstance()
                .getReference(POSTS_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(lastChildTimestamp);
    }

    public Query getPostsListQueryByTimestamps(long startAt, long endAt) {
        // Both bounds are inclusive and there is no limit, so every post in the range is loaded.
        return FirebaseDatabase.getInstance()
                .getReference(POSTS_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(startAt)
                .endAt(endAt);
    }

    public Query getFirstVideoPostsPageQuery() {
        // The video feed follows the same shapes as the post queries but has no 24-hour window, so
        // the first page is simply the newest firstPageFetch entries.
        return getVideoFeedQuery().limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getFirstVideoPostsPageQuery(long timestamp) {
        // Same exclusive start as the posts version: only videos stamped after timestamp.
        return FirebaseDatabase.getInstance()
                .getReference(VIDEO_FEED_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(timestamp + 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getVideoPostsPageQuery(long upToTimestamp) {
        // The exclusive upper bound skips the video already shown at upToTimestamp.
        return getVideoFeedQuery().endAt(upToTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getVideoPostsPageQuery(long upToTimestamp, long downFromTimestamp) {
        return FirebaseDatabase.getInstance()
                .getReference(VIDEO_FEED_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(downFromTimestamp)
                .endAt(upToTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getNewVideoPostQuery() {
        return getVideoFeedQuery().limitToLast(1);
    }

    public Query getNewVideoPostQuery(long lastChildTimestamp) {
        // Inclusive start and no limit, as in getNewPostQuery(long).
        return FirebaseDatabase.getInstance()
                .getReference(VIDEO_FEED_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(lastChildTimestamp);
    }

    private Query getVideoFeedQuery() {
        // Shared base for the video queries, ordered by timestamp with no time filter.
        return FirebaseDatabase.getInstance()
                .getReference(VIDEO_FEED_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP);
    }

    /* Posts updates and removes
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    public Query getPostsUpdatesQuery() {
        // Updates made in the last 24 hours, ordered by last_update_timestamp. The cut-off is
        // taken when the query is built.
        return FirebaseDatabase.getInstance()
                .getReference(POSTS_UPDATES_DATA_BASE)
                .orderByChild(CHILD_LAST_UPDATE_TIMESTAMP)
                .startAt(DatesAndTimes.getMilliSecsOf24hAgo());
    }

    public Query getPostsRemovesQuery() {
        // Removals from the last 24 hours, ordered by the rt child.
        return FirebaseDatabase.getInstance()
                .getReference(POSTS_REMOVE_DATA_BASE)
                .orderByChild(CHILD_REMOVED_TIMESTAMP)
                .startAt(DatesAndTimes.getMilliSecsOf24hAgo());
    }

    /* Hashtags
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    public Query getHashtagSummeryQuery() {
        // Whole summary branch ordered by timestamp, with no limit.
        return FirebaseDatabase.getInstance()
                .getReference(HASHTAGS_SUMMERY_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP);
    }

    public Query getHashtagSummeryQuery(String hashtagKey) {
        return FirebaseDatabase.getInstance()
                .getReference(HASHTAGS_SUMMERY_DATA_BASE)
                .child(hashtagKey);
    }

    public Query getFirstHashtagPostsPageQuery(String hashtagKey) {
        // No orderByChild is applied here, so limitToLast takes the last children in key order,
        // while the next-page query orders by timestamp.
        return getHasthtagPostsQuery(hashtagKey).limitToLast(ModuleExtentionsKt.getPrefManager()
                .getSettings().getFirstPageFetch());
    }

    public Query getHashtagPostsPageQuery(String hashtagKey, long upToTimestamp) {
        // Adds timestamp ordering to the base path; endAt(upToTimestamp - 1) excludes the boundary
        // post.
        return getHasthtagPostsQuery(hashtagKey)
                .orderByChild(CHILD_TIMESTAMP)
                .endAt(upToTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getNewHashtagPostQuery(String hashtagKey) {
        return getHasthtagPostsQuery(hashtagKey)
                .limitToLast(1);
    }

    private Query getHasthtagPostsQuery(String hashtagKey) {
        // Base path hashtags/<key>/articles with no ordering; each caller decides whether to
        // order.
        return FirebaseDatabase.getInstance()
                .getReference(HASHTAGS_DATA_BASE)
                .child(hashtagKey)
                .child(POSTS_DATA_BASE);
    }

    /* Blocked users by advertising ID
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    public Query getBlockedUsersQueryByAdvertisingId(String advertisingId) {
        return FirebaseDatabase.getInstance()
                .getReference(BLOCKED_USERS_DATA_BASE)
                .child(advertisingId);
    }

    /* Writers
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    public void getTopWriters(ValueEventListener valueEventListener) {
        // Orders writers by score, bounded to [-Integer.MAX_VALUE, Integer.MAX_VALUE], so only
        // children with a numeric score in that range match. limitToFirst(100) then takes the 100
        // lowest scores, which the listener receives once in ascending order.
        FirebaseDatabase.getInstance()
                .getReference(WRITERS_DATA_BASE)
                .orderByChild(WRITER_CHILD_SCORE)
                .startAt(-Integer.MAX_VALUE)
                .endAt(Integer.MAX_VALUE)
                .limitToFirst(100)
                .addListenerForSingleValueEvent(valueEventListener);
    }

    public Query getFirstWriterPostsPageQuery(String writerId) {
        // Writer pages read writers/<writerId>/articles ordered by timestamp, with no 24-hour
        // bound.
        return getWriterIdPostsQuery(writerId)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getWriterPostsPageQuery(String writerId, long upToTimestamp) {
        // The exclusive upper bound skips the post already shown at upToTimestamp.
        return getWriterIdPostsQuery(writerId).endAt(upToTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getNewWriterPostQuery(String writerId) {
        return getWriterIdPostsQuery(writerId).limitToLast(1);
    }

    private Query getWriterIdPostsQuery(String writerId) {
        return FirebaseDatabase.getInstance()
                .getReference(WRITERS_DATA_BASE)
                .child(writerId)
                .child(POSTS_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP);
    }

    public void getWriterValueEvents(ValueEventListener valueEventListener) {
        // The listener stays attached until removeWriterListener is called with the same listener.
        getWriterRef().addValueEventListener(valueEventListener);
    }

    public void getWriterValueEvents(String writerKey, ValueEventListener valueEventListener) {
        // Listens on a child of the signed-in user's writer node. removeWriterListener acts on the
        // writer node itself, not on this child path.
        getWriterRef().child(writerKey).addValueEventListener(valueEventListener);
    }

    public void getWriterSingleEvents(ValueEventListener valueEventListener) {
        // Reads the signed-in user's writer node once and then detaches.
        getWriterRef().addListenerForSingleValueEvent(valueEventListener);
    }

    public void updateWriter(Writer writer) {
        // Overwrites the whole node of the signed-in user, or writers/emptyId when nobody is
        // signed in.
        getWriterRef().setValue(writer);
    }

    public void removeWriterListener(ValueEventListener valueEventListener) {
        // The path is recomputed here, so this must run while the same user is signed in as when
        // the listener was added.
        getWriterRef().removeEventListener(valueEventListener);
    }

    /* Hot hashtags
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    public Query getHotHashtags() {
        return FirebaseDatabase.getInstance().getReference(HOT_HASHTAGS_DATA_BASE);
    }

    /* General functions
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    private Query get24hPostsQuery() {
        // Shared base for the main feed's first, next and new-post queries.
        return getLast24HQuery(FirebaseDatabase.getInstance().getReference(POSTS_DATA_BASE));
    }

    private Query getLast24HQuery(DatabaseReference databaseRef) {
        // The cut-off is computed each time a query is built, so the window moves only when a new
        // query is created; a query kept alive holds its original start.
        long startTimeStamp = DatesAndTimes.getMilliSecsOf24hAgo();

        // Filter by timestamp
        return databaseRef
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(startTimeStamp);
    }

    /* Pined post
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    public Query getPinnedArticle() {
        return FirebaseDatabase.getInstance().getReference(PINNED_ARTICLE_DATA_BASE);
    }

    public Query getPinnedPostKey() {
        // Reads the pinnedPoll node.
        return FirebaseDatabase.getInstance().getReference(PINNED_POLL_DATA_BASE);
    }

    /* Secondary Feed
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    public Query getFirstSecondaryPostsPageQuery() {
        // The secondary feed reuses the 24-hour window and the first, next and new shape of the
        // main posts feed.
        return get24hSecondaryFeedPostsQuery().limitToLast(ModuleExtentionsKt.getPrefManager()
                .getSettings().getFirstPageFetch());
    }

    public Query getSecondaryPostsPageQuery(long upToTimestamp) {
        // The exclusive upper bound skips the boundary post already held.
        return get24hSecondaryFeedPostsQuery().endAt(upToTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getNewSecondaryFeedPostQuery() {
        return get24hSecondaryFeedPostsQuery().limitToLast(1);
    }

    private Query get24hSecondaryFeedPostsQuery() {
        return getLast24HQuery(FirebaseDatabase.getInstance().getReference(SECONDARY_DATA_BASE));
    }

    /* Database refs
    –––––––––––––––––––––––––––––––––––––––––––––––––– */

    public DatabaseReference getPostRefOfId(String id) {
        // Direct reference to one post under articles, by child id.
        return FirebaseDatabase.getInstance().getReference(POSTS_DATA_BASE).child(id);
    }

    public DatabaseReference getVideoPostRefOfId(String id) {
        return FirebaseDatabase.getInstance().getReference(VIDEO_FEED_DATA_BASE).child(id);
    }

    public DatabaseReference getArchivePostRefOfId(String id) {
        // Archived posts live under articlesArchive, outside every timestamp-ordered feed query.
        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference(POSTS_ARCHIVE_DATA_BASE);

        return databaseReference != null ? databaseReference.child(id) : null;
    }

    private DatabaseReference getCommentsRefOfId(String commentId) {
        // Builds comments/<id>/articleComments, the path behind every comment read query.
        return FirebaseDatabase
                .getInstance()
                .getReference(COMMENTS_DATA_BASE)
                .child(commentId)
                .child(COMMENTS_ARTICLES_DATA_BASE);
    }

    private DatabaseReference getWriterRef() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user the uid falls back to EMPTY_ID, so writer reads and writes go to
        // writers/emptyId.
        String uid = user != null ? user.getUid() : EMPTY_ID;
        return FirebaseDatabase.getInstance().getReference().child(WRITERS_DATA_BASE).child(uid);
    }
}
