/*
 * A feed post as read from and written to the Firebase database, also used directly as a
 * posts-list row of type 0. Public fields and accessors form the stored data; the blocked flag,
 * comment counter and pinned flag have @Exclude accessors and are set locally. Its unique key
 * joins the uid with the pinned flag, and isCommentsUpdate compares two posts on every field but
 * the comment counter.
 */
package com.solledex.wallahamal.objects;

import com.google.firebase.database.Exclude;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.poll.Poll;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class Post implements PostRecyclerItems {
    public String content;
    /**
     * Starts empty, but the full constructor and setHashtags may replace it with null.
     */
    public HashMap<String, HashTag> hashtags = new HashMap<>();
    public List<Media> media;
    public long timestamp;
    public Writer writer;
    public String key;
    public String uid;
    public Stamp stamp;
    public PostLocation location;
    private boolean isBlocked = false;
    private int commentsCounter = 0;
    private Poll poll;
    public boolean disableRegular;
    public boolean isElections;
    private boolean isPinnedPost;
    private String lang;

    public Post() {
    }

    /**
     * Stores each argument as given; collections and nested objects are shared with the caller,
     * not copied.
     */
    public Post(String content, HashMap<String, HashTag> hashtags, List<Media> media, long timestamp, Writer writer,
                String key, String uid, Stamp stamp, PostLocation location, boolean isBlocked, int commentsCounter,
                Poll poll, boolean disableRegular, boolean isElections, boolean isPinnedPost, String lang) {
        this.content = content;
        this.hashtags = hashtags;
        this.media = media;
        this.timestamp = timestamp;
        this.writer = writer;
        this.key = key;
        this.uid = uid;
        this.stamp = stamp;
        this.location = location;
        this.isBlocked = isBlocked;
        this.commentsCounter = commentsCounter;
        this.poll = poll;
        this.disableRegular = disableRegular;
        this.isElections = isElections;
        this.isPinnedPost = isPinnedPost;
        this.lang = lang;
    }


    public Stamp getStamp() {
        return stamp;
    }

    public void setStamp(Stamp stamp) {
        this.stamp = stamp;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public HashMap<String, HashTag> getHashtags() {
        return hashtags;
    }

    public void setHashtags(HashMap<String, HashTag> hashtags) {
        this.hashtags = hashtags;
    }

    public List<Media> getMedia() {
        return media;
    }

    public void setMedia(List<Media> media) {
        this.media = media;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Writer getWriter() {
        return writer;
    }

    public void setWriter(Writer writer) {
        this.writer = writer;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public PostLocation getLocation() {
        return location;
    }

    public void setLocation(PostLocation location) {
        this.location = location;
    }

    public Poll getPoll() {
        return poll;
    }

    public void setPoll(Poll poll) {
        this.poll = poll;
    }

    public boolean isDisableRegular() {
        return disableRegular;
    }

    public boolean isElections() {
        return isElections;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    @Exclude
    public int getCommentsCounter() {
        return commentsCounter;
    }

    @Exclude
    public void setCommentsCounter(int commentsCounter) {
        this.commentsCounter = commentsCounter;
    }

    public static final String KEY_COMMENTS_COUNTER = "key_comments_counter";

    @Override
    @Exclude
    public String getUniqueKey() {
        // Depends on uid and the pinned flag only: uid 'abc' gives 'post_abc_false' in the feed
        // and 'post_abc_true' when pinned, so a pinned copy and the feed copy of one post get
        // different keys.
        return "post_" + uid + "_" + isPinnedPost;
    }

    @Exclude
    public void setIsBlocked(boolean isBlocked) {
        this.isBlocked = isBlocked;
    }

    @Exclude
    public boolean isBlocked() {
        return isBlocked;
    }

    @Exclude
    public boolean isPinnedPost() {
        return isPinnedPost;
    }

    @Exclude
    public void setPinnedPost(boolean pinnedPost) {
        isPinnedPost = pinnedPost;
    }

    @Exclude
    public static String createShareLink(String uid, String type_txt) {

        // Reads settings through the preference manager on every call.
        Settings settings = ModuleExtentionsKt.getPrefManager().getSettings();

        // The base URL is a format pattern with the uid put in its placeholder, then type_txt is
        // appended: pattern 'p/%s', uid 'x1' and type_txt '?a' give 'p/x1?a'.
        String deepLinkUrl = String.format(settings.getPostBaseUrl(), uid);
        deepLinkUrl += type_txt;
        return deepLinkUrl;
    }

    /**
     * @return true iff the other post has the same data in all fields except the comments counter
     */
    @Exclude
    public boolean isCommentsUpdate(Post other) {
        // Also true when nothing changed at all, since the counters are not required to differ.
        return equalsWithoutComments(other);
    }


    @Override
    public String toString() {
        return "Post{" +
                "uid='" + uid +
                '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // Compares every field, including the excluded flags and the comment counter; no identity
        // shortcut is taken, so a post equals itself through the field checks.
        if (o == null || getClass() != o.getClass()) return false;
        Post post = (Post) o;
        return commentsCounter == post.commentsCounter && timestamp == post.timestamp && isBlocked == post.isBlocked && disableRegular == post.disableRegular && isElections == post.isElections && isPinnedPost == post.isPinnedPost && Objects.equals(content, post.content) && Objects.equals(hashtags, post.hashtags) && Objects.equals(media, post.media) && Objects.equals(writer, post.writer) && Objects.equals(key, post.key) && Objects.equals(uid, post.uid) && Objects.equals(stamp, post.stamp) && Objects.equals(location, post.location) && Objects.equals(lang, post.lang) && Objects.equals(poll, post.poll);
    }


    @Exclude
    private boolean equalsWithoutComments(Post other) {
        // No class check is needed since the parameter is already a Post; only null is turned
        // away.
        if (other == null)
            return false;

        // The same checks as equals minus commentsCounter.
        return timestamp == other.timestamp && isBlocked == other.isBlocked && disableRegular == other.disableRegular && isElections == other.isElections && isPinnedPost == other.isPinnedPost && Objects.equals(content, other.content) && Objects.equals(hashtags, other.hashtags) && Objects.equals(media, other.media) && Objects.equals(writer, other.writer) && Objects.equals(key, other.key) && Objects.equals(uid, other.uid) && Objects.equals(stamp, other.stamp) && Objects.equals(location, other.location) && Objects.equals(lang, other.lang) && Objects.equals(poll, other.poll);
    }

    @Override
    public int hashCode() {
        // lang is left out of the hash; equal posts still hash alike because every hashed field is
        // also compared in equals.
        return Objects.hash(content, hashtags, media, timestamp, writer, key, uid, stamp, location, isBlocked, commentsCounter, poll, disableRegular, isElections, isPinnedPost);
    }

    @Override
    @Exclude
    public int getType() {
        // Row type 0 in the posts list.
        return 0;
    }
}
