/*
 * Holds one video post shown in the feed list and defines how two versions of it compare. A null
 * id is filled from the clock at construction, and getUniqueKey exposes that id. The equality
 * helpers let callers tell a change in only the comment count apart from any other change.
 */
package com.solledex.wallahamal.objects

data class VideoPost(
        var postId: String? = null,
        var timestamp: Long = 0,
        var commentsCounter: Int = 0,
        var content: String? = null,
        var media: Media? = null,
        var writer: Writer? = null,
        var id: String? = null) : PostRecyclerItems {
    var isSelectedPost = false

    /**
     * Runs after the constructor properties are set, so an id passed in is kept and only a null
     * one is replaced.
     */
    init {
        if (id == null) {
            initId()
        }
    }

    private fun initId() {
        id = System.currentTimeMillis().toString()
    }

    override fun getUniqueKey() =  id ?: ""

    override fun getType(): Int {
        return 14
    }

    /**
     * True only when nextPost matches in id, postId, timestamp, content, media and writer but has
     * a different commentsCounter. For example, counters 3 and 4 with all else equal give true,
     * while 3 and 3 give false.
     */
    fun isCommentsUpdate(nextPost: VideoPost): Boolean {
        return equalsWithoutComments(nextPost)
    }

    private fun equalsWithoutComments(videoPost: VideoPost?): Boolean {
        if (videoPost == null) return false
        if (this.id == videoPost.id &&
                this.commentsCounter != videoPost.commentsCounter &&
                this.postId == videoPost.postId &&
                this.timestamp == videoPost.timestamp &&
                this.content == videoPost.content &&
                this.media == videoPost.media &&
                this.writer == videoPost.writer) {
            return true
        }
        return false
    }

    /**
     * Compares the same seven fields that hashCode mixes. isSelectedPost is left out, so selection
     * never makes two posts unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is VideoPost) return false

        if (this.id != other.id) return false
        if (this.commentsCounter != other.commentsCounter) return false
        if (this.postId != other.postId) return false
        if (this.timestamp != other.timestamp) return false
        if (this.content != other.content) return false
        if (this.media != other.media) return false
        if (this.writer != other.writer) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (postId?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + commentsCounter
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (media?.hashCode() ?: 0)
        result = 31 * result + (writer?.hashCode() ?: 0)
        return result
    }

    companion object {
        const val KEY_COMMENTS_COUNTER = "key_comments_counter"
    }
}
