/*
 * Builds Firebase Realtime Database references and queries for the app's feeds, comments, hashtags
 * and signed-in writer, and performs a few writes: it pushes pending posts and comments and counts
 * abuse reports in a transaction. Feed queries order children by their timestamp child and page
 * backwards. A first page takes the newest N items, and each later page ends one below the oldest
 * timestamp already shown. Page sizes come from the settings in the preference manager. Queries
 * without an explicit minimum keep only items from the last 24 hours, measured when the query is
 * built. Callers attach listeners to the returned queries themselves, and the class keeps no state
 * besides its singleton instance.
 */
package com.solledex.wallahamal.data.api.firebase.data_base;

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
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.DatesAndTimes;
import com.solledex.wallahamal.objects.AbuseComment;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.Writer;

public class FirebaseDataBaseManager {

    public static final String WRITERS_DATA_BASE = "writers";

    private static final String POSTS_DATA_BASE = "articles";
    private static final String POSTS_ARCHIVE_DATA_BASE = "articlesArchive";
    private static final String HASHTAGS_SUMMERY_DATA_BASE = "hashtagsSummery";
    private static final String HASHTAGS_DATA_BASE = "hashtags";
    private static final String HOT_HASHTAGS_DATA_BASE = "editorHashtags";
    private static final String BLOCKED_USERS_DATA_BASE = "blockedUsers";
    private static final String COMMENTS_ARTICLES_DATA_BASE = "articleComments";
    private static final String ABUSIVE_COMMENTS_DATA_BASE = "abusiveComments";
    private static final String PENDING_COMMENTS_DATA_BASE = "pendingComments";
    private static final String COMMENTS_DATA_BASE = "comments";
    private static final String COMMENTS_ARTICLES_COUNTER_CHILD = "commentsCounter";
    private static final String PENDING_POSTS_DATA_BASE = "pendingArticles";
    private static final String POSTS_UPDATES_DATA_BASE = "articlesUpdates";
    private static final String POSTS_REMOVE_DATA_BASE = "articlesRemoved";
    private static final String PINNED_POLL_DATA_BASE = "pinnedPoll";
    private static final String PINNED_ARTICLE_DATA_BASE = "pinnedArticle";
    private static final String SECONDARY_DATA_BASE = "secondaryFeed";
    private static final String VIDEO_FEED_DATA_BASE = "videoFeed";

    /**
     * Updates and removals are ordered by different timestamp children, this one and rt, so each
     * query must use its own constant.
     */
    private static final String CHILD_LAST_UPDATE_TIMESTAMP = "last_update_timestamp";
    private static final String CHILD_REMOVED_TIMESTAMP = "rt";

    private static final String WRITER_CHILD_SCORE = "score";
    private static final String CHILD_TIMESTAMP = "timestamp";

    private static final String HAMAL_SYSTEM_USER_ID = "-KWbvwf60318xlkrrhtF";

    // fallback key when there is no signed-in user or no article key
    private static final String EMPTY_ID = "emptyId";

    /**
     * Created by getInstance on the first call and reused afterwards. The constructor is private,
     * so getInstance is the only way to obtain it.
     */
    private static FirebaseDataBaseManager mInstance = null;

    public static FirebaseDataBaseManager getInstance() {
        if (mInstance == null) {
            mInstance = new FirebaseDataBaseManager();
        }
        return mInstance;
    }

    private FirebaseDataBaseManager() {
    }

    public static boolean isHamalSystemUser(String writerId) {
        // writerId must be non-null because equals is called on it. The admin id is read from the
        // settings on every call, so a settings change takes effect at once.
        return writerId.equals(ModuleExtentionsKt.getPrefManager().getSettings().getAdminWriterId());
    }

    //region Comments

    public Query getCommentsForPost(String articleKey) {
        return getCommentsRefOfId(articleKey);
    }


    public void sendComments(String articleKey, Comment commentToPost) {

        // push pending comment to firebase

        if (commentToPost != null) {
            DatabaseReference pendingCommentsRef = FirebaseDatabase.getInstance().getReference(PENDING_COMMENTS_DATA_BASE);
            // push() creates a new unique child, so each comment is added under
            // pendingComments/articleKey/articleComments rather than overwriting another. Nothing
            // is written to the comments node here, and no completion listener is attached, so a
            // failed write goes unreported.
            pendingCommentsRef.child(articleKey).child(COMMENTS_ARTICLES_DATA_BASE).push().setValue(commentToPost);
        }
    }

    public Query getFirstCommentsPagerQuery(String postId, int pageSize) {
        // No orderBy is applied, so limitToLast takes the last pageSize children in key order,
        // while later pages order by timestamp.
        return getCommentsRefOfId(postId).limitToLast(pageSize);
    }

    public Query getCommentsPagerQuery(String postId, long lastChildTimestamp, int pageSize) {
        // endAt(last - 1) excludes the oldest comment already loaded. If that comment has
        // timestamp 5000, the next page holds up to pageSize of the newest comments with
        // timestamps of 4999 or less.
        return getCommentsRefOfId(postId).orderByChild(CHILD_TIMESTAMP).endAt(lastChildTimestamp - 1).limitToLast(pageSize);
    }

    public void setAbusiveComment(String postId, final AbuseComment abusiveComment) {
        // count a report of the abusive comment in a transaction

        if (abusiveComment != null) {
            final DatabaseReference abusiveCommentsRef =
                    FirebaseDatabase.getInstance().getReference(ABUSIVE_COMMENTS_DATA_BASE);

            // Reports are keyed by the comment's uid, so repeated reports of one comment share one
            // node and one counter.
            abusiveCommentsRef.child(postId).child(COMMENTS_ARTICLES_DATA_BASE).child(abusiveComment.getUid()).runTransaction(new Transaction.Handler() {
                @Override
                public Transaction.Result doTransaction(MutableData mutableData) {

                    // Firebase may call doTransaction more than once: first with locally cached
                    // data, which can be null, and again whenever the server value differs. The
                    // body therefore derives the new value only from mutableData.
                    AbuseComment t = mutableData.getValue(AbuseComment.class);

                    if (t == null) {
                        // On the first report, the caller's comment object itself becomes the
                        // stored value with its count set to 0. The increment below then turns
                        // that into 1. For an existing node with count 3, the stored count becomes
                        // 4.
                        t = abusiveComment;
                        t.setReportCount(0);
                    }

                    int reportCount = t.getReportCount();
                    reportCount++;
                    t.setReportCount(reportCount);

                    mutableData.setValue(t);
                    return Transaction.success(mutableData);
                }

                @Override
                public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {
                    // No need to do action
                }
            });
        }
    }


    public Query getCommentsCounterRef(String articleKey) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference(COMMENTS_DATA_BASE);

        // A null key falls back to EMPTY_ID, giving comments/emptyId/commentsCounter instead of
        // failing on child(null).
        return ref.child(articleKey != null ? articleKey : EMPTY_ID).child(COMMENTS_ARTICLES_COUNTER_CHILD);
    }

    //endregion

    //region Posts

    public void uploadPost(Post postToUpload) {

        // push pending post to firebase

        DatabaseReference pendingPostsRef = FirebaseDatabase.getInstance().getReference(PENDING_POSTS_DATA_BASE);

        // Posts go to pendingArticles under a new push key. Nothing is written to articles here,
        // and no completion listener is attached.
        pendingPostsRef.push().setValue(postToUpload);
    }

    public Query getFirstPostsPageQuery() {
        // Returns the newest firstPageFetch posts whose timestamp lies within the last 24 hours.
        return get24hPostsQuery().limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getFirstPostsPageQuery(long minTimestamp) {
        // startAt(min + 1) excludes posts stamped exactly minTimestamp: with a minimum of 1000,
        // the earliest post returned has 1001. No 24-hour window applies here.
        return FirebaseDatabase.getInstance().getReference(POSTS_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(minTimestamp + 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getPostsPageQuery(long lastPostInPageTimestamp) {

        // endAt is chained onto the 24-hour query, so the page lies between 24 hours ago and last
        // - 1 and holds at most defaultPageFetch of the newest posts in that range.
        return get24hPostsQuery()
                .endAt(lastPostInPageTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getPostsPageQuery(long lastPostInPageTimestamp, long minTimestamp) {
        // Here minTimestamp is inclusive, unlike in the first-page overload that takes a minimum.
        return FirebaseDatabase.getInstance().getReference(POSTS_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(minTimestamp)
                .endAt(lastPostInPageTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getNewPostQuery() {
        // Holds only the single newest post of the window, so a listener on it sees the latest
        // post each time a newer one arrives.
        return get24hPostsQuery().limitToLast(1);
    }

    public Query getNewPostQuery(long minTimestamp) {
        // There is no limit, so every post from minTimestamp onward, inclusive, is returned.
        return FirebaseDatabase.getInstance().getReference(POSTS_DATA_BASE).orderByChild(CHILD_TIMESTAMP).startAt(minTimestamp);
    }

    public Query getPostsListQueryByTimestamps(long minTimestamp, long maxTimestamp) {

        // Both bounds are inclusive, so posts stamped exactly minTimestamp or maxTimestamp are
        // included.
        return FirebaseDatabase.getInstance().getReference(POSTS_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(minTimestamp)
                .endAt(maxTimestamp);
    }

    //endregion

    //region Video posts

    public Query getFirstVideoPostsPageQuery() {
        // getVideoFeedQuery has no 24-hour lower bound, so this returns the newest firstPageFetch
        // videos of any age.
        return getVideoFeedQuery().limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getFirstVideoPostsPageQuery(long minTimestamp) {
        return FirebaseDatabase.getInstance().getReference(VIDEO_FEED_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(minTimestamp + 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getVideoPostsPageQuery(long lastPostInPageTimestamp) {
        return getVideoFeedQuery()
                .endAt(lastPostInPageTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getVideoPostsPageQuery(long lastPostInPageTimestamp, long minTimestamp) {
        return FirebaseDatabase.getInstance().getReference(VIDEO_FEED_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(minTimestamp)
                .endAt(lastPostInPageTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getNewVideoPostQuery() {
        // Holds the single newest video, with no age limit.
        return getVideoFeedQuery().limitToLast(1);
    }

    public Query getNewVideoPostQuery(long minTimestamp) {
        return FirebaseDatabase.getInstance().getReference(VIDEO_FEED_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP)
                .startAt(minTimestamp);
    }

    private Query getVideoFeedQuery() {
        return FirebaseDatabase.getInstance().getReference(VIDEO_FEED_DATA_BASE)
                .orderByChild(CHILD_TIMESTAMP);
    }

    //endregion

    //region Posts Updates

    public Query getPostsUpdatesQuery() {

        DatabaseReference postsUpdatesRef = FirebaseDatabase.getInstance().getReference(POSTS_UPDATES_DATA_BASE);

        // The cutoff is computed once here, so a listener kept on this query keeps the original
        // cutoff instead of a sliding one.
        long dayAgoTimestamp = DatesAndTimes.getMilliSecsOf24hAgo();

        return postsUpdatesRef.orderByChild(CHILD_LAST_UPDATE_TIMESTAMP).startAt(dayAgoTimestamp);
    }

    public Query getPostsRemovesQuery() {
        DatabaseReference postsUpdatesRef = FirebaseDatabase.getInstance().getReference(POSTS_REMOVE_DATA_BASE);

        long dayAgoTimestamp = DatesAndTimes.getMilliSecsOf24hAgo();

        // Removal entries are filtered by their rt child, not by last_update_timestamp.
        return postsUpdatesRef.orderByChild(CHILD_REMOVED_TIMESTAMP).startAt(dayAgoTimestamp);
    }

    //endregion

    //region Hashtags

    public Query getHashtagSummeryQuery() {
        // Uses the literal "timestamp", the same string as CHILD_TIMESTAMP.
        return FirebaseDatabase.getInstance().getReference(HASHTAGS_SUMMERY_DATA_BASE).orderByChild("timestamp");
    }

    public Query getHashtagSummeryQuery(String hashtagKey) {
        return FirebaseDatabase.getInstance().getReference(HASHTAGS_SUMMERY_DATA_BASE).child(hashtagKey);
    }

    public Query getFirstHashtagPostsPageQuery(String hashTagId) {
        // getHasthtagPostsQuery applies no ordering, so this first page takes the last
        // firstPageFetch children in key order.
        return getHasthtagPostsQuery(hashTagId).limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getHashtagPostsPageQuery(String hashTagId, long lastPostInPageTimestamp) {
        // Ordering is added here rather than in getHasthtagPostsQuery because Firebase rejects a
        // second orderBy call on one query, and the first-page and new-post queries use the
        // unordered reference.
        return getHasthtagPostsQuery(hashTagId)
                .orderByChild(CHILD_TIMESTAMP)
                .endAt(lastPostInPageTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getNewHashtagPostQuery(String hashTagId) {
        return getHasthtagPostsQuery(hashTagId).limitToLast(1);
    }

    //endregion

    //region Writer

    public Query getBlockedUsersQueryByAdvertisingId(String advertisingId) {
        return FirebaseDatabase.getInstance().getReference(BLOCKED_USERS_DATA_BASE).child(advertisingId);
    }

    public void getTopWriters(ValueEventListener topWritersEventListener) {

        // In Firebase ordering, children without a score sort before numbers, so startAt leaves
        // them out. limitToFirst(100) then takes the 100 lowest scores in ascending order, and the
        // listener fires only once.
        FirebaseDatabase.getInstance().getReference(WRITERS_DATA_BASE)
                .orderByChild(WRITER_CHILD_SCORE).startAt(-Integer.MAX_VALUE).endAt(Integer.MAX_VALUE).limitToFirst(100)
                .addListenerForSingleValueEvent(topWritersEventListener);
    }

    public Query getFirstWriterPostsPageQuery(String writerId) {
        // Writer pages read writers/writerId/articles ordered by timestamp, with no 24-hour
        // window.
        return getWriterIdPostsQuery(writerId).limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getWriterPostsPageQuery(String writerId, long lastPostInPageTimestamp) {
        return getWriterIdPostsQuery(writerId)
                .endAt(lastPostInPageTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getNewWriterPostQuery(String writerId) {
        return getWriterIdPostsQuery(writerId).limitToLast(1);
    }

    public void getWriterValueEvents(ValueEventListener writerValueEvent) {
        // Adds a persistent listener on the current user's writer node, which stays attached until
        // removeWriterListener is called.
        getWriterRef().addValueEventListener(writerValueEvent);
    }

    public void getWriterValueEvents(String child, ValueEventListener writerValueEvent) {
        // The listener is attached to a child of the writer node, not to the node itself.
        getWriterRef().child(child).addValueEventListener(writerValueEvent);
    }

    public void getWriterSingleEvents(ValueEventListener writerValueEvent) {
        getWriterRef().addListenerForSingleValueEvent(writerValueEvent);
    }

    public void updateWriter(Writer me) {
        // setValue replaces the whole writer node of the signed-in user with the given object's
        // fields.
        getWriterRef().setValue(me);
    }

    public void removeWriterListener(ValueEventListener topWritersEventListener) {
        // Removal uses the reference of whoever is signed in now, so it matches the added listener
        // only while the same user is signed in.
        getWriterRef().removeEventListener(topWritersEventListener);
    }

    public Query getHotHashtags() {
        return FirebaseDatabase.getInstance().getReference(HOT_HASHTAGS_DATA_BASE);
    }

    //region  Getters for Queries & DataBase Refs

    private Query getHasthtagPostsQuery(String hashTagId) {
        // Path is hashtags/hashTagId/articles. It is returned unordered so that callers can choose
        // the ordering.
        return FirebaseDatabase.getInstance().getReference(HASHTAGS_DATA_BASE).child(hashTagId).child("articles");
    }

    private Query get24hPostsQuery() {
        return getLast24HQuery(FirebaseDatabase.getInstance().getReference(POSTS_DATA_BASE));
    }

    private Query getWriterIdPostsQuery(String writerId) {
        return FirebaseDatabase.getInstance().getReference(WRITERS_DATA_BASE).child(writerId).child("articles").orderByChild(CHILD_TIMESTAMP);
    }

    private Query getLast24HQuery(DatabaseReference ref) {

        // The cutoff is computed on each call, so each new query gets a fresh 24-hour window.
        long last24HTimestamp = DatesAndTimes.getMilliSecsOf24hAgo();

        return ref.orderByChild(CHILD_TIMESTAMP)
                .startAt(last24HTimestamp);
    }

    //endregion
    //endregion

    //region pinned post

    public Query getPinnedArticle() {
        return FirebaseDatabase.getInstance().getReference(PINNED_ARTICLE_DATA_BASE);
    }

    public Query getPinnedPostKey() {
        // Reads the pinnedPoll node.
        return FirebaseDatabase.getInstance().getReference(PINNED_POLL_DATA_BASE);
    }

    public Query getFirstSecondaryPostsPageQuery() {
        return get24hSecondaryFeedPostsQuery()
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getFirstPageFetch());
    }

    public Query getSecondaryPostsPageQuery(long lastPostInPageTimestamp) {
        return get24hSecondaryFeedPostsQuery()
                .endAt(lastPostInPageTimestamp - 1)
                .limitToLast(ModuleExtentionsKt.getPrefManager().getSettings().getDefaultPageFetch());
    }

    public Query getNewSecondaryFeedPostQuery() {
        return get24hSecondaryFeedPostsQuery().limitToLast(1);
    }

    private Query get24hSecondaryFeedPostsQuery() {
        // The secondary feed uses the same 24-hour window as the main posts feed.
        return getLast24HQuery(FirebaseDatabase.getInstance().getReference(SECONDARY_DATA_BASE));
    }

    //endregion

    //region getRefByID

    public DatabaseReference getPostRefOfId(String postKey) {
        DatabaseReference postsRef = FirebaseDatabase.getInstance().getReference(POSTS_DATA_BASE);
        return postsRef.child(postKey);
    }

    public DatabaseReference getVideoPostRefOfId(String postKey) {
        DatabaseReference postsRef = FirebaseDatabase.getInstance().getReference(VIDEO_FEED_DATA_BASE);
        return postsRef.child(postKey);
    }

    public DatabaseReference getArchivePostRefOfId(String postKey) {
        DatabaseReference postsRef = FirebaseDatabase.getInstance().getReference(POSTS_ARCHIVE_DATA_BASE);

        if (postsRef != null) {
            return postsRef.child(postKey);
        } else {
            return null;
        }
    }

    private DatabaseReference getWriterRef() {

        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // With nobody signed in, the path becomes writers/emptyId, so reads, writes and listeners
        // made then all go to that one node.
        String uid = firebaseUser != null ? firebaseUser.getUid() : EMPTY_ID;

        return FirebaseDatabase.getInstance().getReference().child(WRITERS_DATA_BASE).child(uid);
    }

    private DatabaseReference getCommentsRefOfId(String articleKey) {
        DatabaseReference commentsRef = FirebaseDatabase.getInstance().getReference(COMMENTS_DATA_BASE);
        // Path is comments/articleKey/articleComments. Unlike getCommentsCounterRef, a null key is
        // not replaced here.
        return commentsRef.child(articleKey).child(COMMENTS_ARTICLES_DATA_BASE);
    }

    //endregion

}
