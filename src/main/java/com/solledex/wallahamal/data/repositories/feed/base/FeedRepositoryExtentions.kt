/*
 * Converts feed data both ways between the app's domain objects and the Room entity types used for
 * local storage. The post and sticky post converters build their nested fields (hashtags, writer,
 * stamp, location, poll, media) by calling the smaller converters further down. Each nullable
 * converter turns null into null, so a missing part stays missing instead of becoming an empty
 * object. The two directions are not exact mirrors: the feed type is only added on the way into
 * Room, and some writer fields are only copied one way. Most constructors are called with
 * positional arguments, so a field added to or reordered in a domain or entity class must be
 * changed here too.
 */
package com.solledex.wallahamal.data.repositories.feed.base

import com.solledex.core.utils.kotlin_extensions.toMutableCopy
import com.solledex.wallahamal.data.entities.HashTagRoomEntity
import com.solledex.wallahamal.data.entities.MediaRoomEntity
import com.solledex.wallahamal.data.entities.PollRoomEntity
import com.solledex.wallahamal.data.entities.PostLocationRoomEntity
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.data.entities.StampRoomEntity
import com.solledex.wallahamal.data.entities.StickyPostRoomEntity
import com.solledex.wallahamal.data.entities.WriterRoomEntity
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Media
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostLocation
import com.solledex.wallahamal.objects.Stamp
import com.solledex.wallahamal.objects.StickyPost
import com.solledex.wallahamal.objects.Writer
import com.solledex.wallahamal.objects.poll.Poll

/**
 * Maps every post to an entity tagged with the given feedType, which is how stored rows are told
 * apart by feed; an empty list gives an empty list. The field mapping matches
 * convertPostToPostRoomEntity, so a change to one must be repeated in the other.
 */
fun convertPostListToPostRoomEntityList(list: List<Post>, feedType: Int): List<PostRoomEntity> {
    return list.map { post ->
        PostRoomEntity(
            post.timestamp,
            post.content,
            post.key,
            post.uid,
            post.isBlocked,
            post.isElections,
            post.isDisableRegular,
            post.commentsCounter,
            convertHashtagHashMapToHashtagRoomEntityHashMap(post.hashtags),
            convertWriterToWriterRoomEntity(post.writer),
            convertStampToStampRoomEntity(post.stamp),
            convertPostLocationToPostLocationRoomEntity(post.location),
            convertPollToPollRoomEntity(post.poll),
            convertMediaListToMediaRoomEntityList(post.media),
           feedType =  feedType,
            language = post.lang
        )
    }.toList()
}

/**
 * Reverses the list conversion. The feed type is not copied into Post. isPinnedPost is read from
 * the entity, although neither post-to-entity converter here passes it, so its value depends on
 * how the stored row was built.
 */
fun convertPostRoomEntityListToPostList(list: List<PostRoomEntity>): List<Post> {
    return list.map { postRoomEntity ->
        Post(
            postRoomEntity.content,
            convertHashtagRoomEntityHashMapToHashtagHashMap(postRoomEntity.hashtags),
            convertMediaRoomEntityListToMediaList(postRoomEntity.mediaList),
            postRoomEntity.timestamp,
            convertWriterRoomEntityToWriter(postRoomEntity.writer),
            postRoomEntity.key,
            postRoomEntity.uid,
            convertStampRoomEntityToStamp(postRoomEntity.stamp),
            convertPostLocationRoomEntityToPostLocation(postRoomEntity.postLocationRoomEntity),
            postRoomEntity.isBlocked,
            postRoomEntity.commentsCounter,
            convertPollRoomEntityToPoll(postRoomEntity.poll),
            postRoomEntity.isDisableRegular,
            postRoomEntity.isElections,
            postRoomEntity.isPinnedPost,
            postRoomEntity.language
        )
    }.toList()
}

/**
 * Converts one post in the same way as the list version above, tagging it with feedType.
 */
fun convertPostToPostRoomEntity(post: Post, feedType: Int): PostRoomEntity {
    return PostRoomEntity(
        post.timestamp,
        post.content,
        post.key,
        post.uid,
        post.isBlocked,
        post.isElections,
        post.isDisableRegular,
        post.commentsCounter,
        convertHashtagHashMapToHashtagRoomEntityHashMap(post.hashtags),
        convertWriterToWriterRoomEntity(post.writer),
        convertStampToStampRoomEntity(post.stamp),
        convertPostLocationToPostLocationRoomEntity(post.location),
        convertPollToPollRoomEntity(post.poll),
        convertMediaListToMediaRoomEntityList(post.media),
        feedType = feedType,
        language = post.lang
    )
}

/**
 * Converts one entity back to a Post, with the same argument order as the list version; Post takes
 * content first and timestamp fourth, unlike the entity.
 */
fun convertPostRoomEntityToPost(postRoomEntity: PostRoomEntity): Post {
    return Post(
        postRoomEntity.content,
        convertHashtagRoomEntityHashMapToHashtagHashMap(postRoomEntity.hashtags),
        convertMediaRoomEntityListToMediaList(postRoomEntity.mediaList),
        postRoomEntity.timestamp,
        convertWriterRoomEntityToWriter(postRoomEntity.writer),
        postRoomEntity.key,
        postRoomEntity.uid,
        convertStampRoomEntityToStamp(postRoomEntity.stamp),
        convertPostLocationRoomEntityToPostLocation(postRoomEntity.postLocationRoomEntity),
        postRoomEntity.isBlocked,
        postRoomEntity.commentsCounter,
        convertPollRoomEntityToPoll(postRoomEntity.poll),
        postRoomEntity.isDisableRegular,
        postRoomEntity.isElections,
        postRoomEntity.isPinnedPost,
        postRoomEntity.language
    )
}

/**
 * Null in gives null out. The entity takes timestamp as its first argument, while StickyPost takes
 * it after media, so the positional order differs between the two converters.
 */
fun convertStickyPostToStickyPostRoomEntity(stickyPost: StickyPost?): StickyPostRoomEntity? {
    return if (stickyPost == null) null
    else StickyPostRoomEntity(
        stickyPost.timestamp,
        stickyPost.key,
        stickyPost.uid,
        stickyPost.title,
        stickyPost.redline,
        stickyPost.mediaIndex,
        stickyPost.content,
        convertHashtagHashMapToHashtagRoomEntityHashMap(stickyPost.hashtags),
        convertMediaListToMediaRoomEntityList(stickyPost.media),
        convertWriterToWriterRoomEntity(stickyPost.writer),
        stickyPost.commentsCounter
    )
}

/**
 * Reverse of the sticky post conversion; here timestamp is passed ninth and writer tenth to match
 * the StickyPost constructor.
 */
fun convertStickyPostRoomEntityToStickyPost(stickyPostRoomEntity: StickyPostRoomEntity?): StickyPost? {
    return if (stickyPostRoomEntity == null) null
    else StickyPost(
        stickyPostRoomEntity.key,
        stickyPostRoomEntity.uid,
        stickyPostRoomEntity.title,
        stickyPostRoomEntity.redline,
        stickyPostRoomEntity.mediaIndex,
        stickyPostRoomEntity.content,
        convertHashtagRoomEntityHashMapToHashtagHashMap(stickyPostRoomEntity.hashtags),
        convertMediaRoomEntityListToMediaList(stickyPostRoomEntity.media),
        stickyPostRoomEntity.timestamp,
        convertWriterRoomEntityToWriter(stickyPostRoomEntity.writer),
        stickyPostRoomEntity.commentsCounter
    )
}

/**
 * Copies color and text by name; null gives null.
 */
fun convertStampToStampRoomEntity(stamp: Stamp?): StampRoomEntity? {
    return if (stamp == null) null
    else StampRoomEntity(
        color = stamp.color,
        text = stamp.text
    )
}

/**
 * Positional copy of color then text back into a Stamp.
 */
fun convertStampRoomEntityToStamp(stamp: StampRoomEntity?): Stamp? {
    return if (stamp == null) null
    else Stamp(
        stamp.color,
        stamp.text
    )
}

/**
 * Copies the label text and coordinates unchanged, with no rounding or validation.
 */
fun convertPostLocationToPostLocationRoomEntity(postLocation: PostLocation?): PostLocationRoomEntity? {
    return if (postLocation == null) null
    else PostLocationRoomEntity(
        text = postLocation.text,
        latitude = postLocation.latitude,
        longitude = postLocation.longitude
    )
}

/**
 * Positional order is text, latitude, longitude and must match the PostLocation constructor.
 */
fun convertPostLocationRoomEntityToPostLocation(postLocationRoomEntity: PostLocationRoomEntity?): PostLocation? {
    return if (postLocationRoomEntity == null) null
    else PostLocation(
        postLocationRoomEntity.text,
        postLocationRoomEntity.latitude,
        postLocationRoomEntity.longitude
    )
}

/**
 * Only the poll id is stored; no other poll data is carried into the entity.
 */
fun convertPollToPollRoomEntity(poll: Poll?): PollRoomEntity? {
    return if (poll == null) null
    else PollRoomEntity(
        id = poll.id
    )
}

/**
 * Rebuilds a Poll from its id alone.
 */
fun convertPollRoomEntityToPoll(pollRoomEntity: PollRoomEntity?): Poll? {
    return if (pollRoomEntity == null) null
    else Poll(
        pollRoomEntity.id
    )
}

/**
 * Copies all fourteen writer fields, including email, facebookId, device details, token, score and
 * comments counter.
 */
fun convertWriterToWriterRoomEntity(writer: Writer?): WriterRoomEntity? {
    return if (writer == null) null
    else WriterRoomEntity(
        writer.uid,
        writer.name,
        writer.image,
        writer.email,
        writer.type,
        writer.typeDisplay,
        writer.localImage,
        writer.facebookId,
        writer.appVersion,
        writer.osVersion,
        writer.platform,
        writer.token,
        writer.score,
        writer.commentsCounter
    )
}

/**
 * Only seven fields come back (uid, name, image, type, typeDisplay, token, localImage); email,
 * facebookId, appVersion, osVersion, platform, score and commentsCounter stored by the forward
 * converter are not passed to Writer here.
 */
fun convertWriterRoomEntityToWriter(writerRoomEntity: WriterRoomEntity?): Writer? {
    return if (writerRoomEntity == null) null
    else Writer(
        writerRoomEntity.uid,
        writerRoomEntity.name,
        writerRoomEntity.image,
        writerRoomEntity.type,
        writerRoomEntity.typeDisplay,
        writerRoomEntity.token,
        writerRoomEntity.localImage
    )
}

/**
 * A null list gives null and an empty list gives an empty list. The domain field audio is stored
 * under the name isAudioIframe; all other fields keep their names.
 */
fun convertMediaListToMediaRoomEntityList(list: List<Media>?): List<MediaRoomEntity>? {
    return list?.map { media ->
        MediaRoomEntity(
            duration = media.duration,
            src = media.src,
            type = media.type,
            thumbnail = media.thumbnail,
            height = media.height,
            width = media.width,
            fullPath = media.fullPath,
            description = media.description,
            violence = media.violence,
            videoIndex = media.videoIndex,
            isAudioIframe = media.audio
        )
    }?.toList()
}

/**
 * Positional copy back to Media; the last argument, isAudioIframe, fills the domain audio field.
 */
fun convertMediaRoomEntityListToMediaList(list: List<MediaRoomEntity>?): List<Media>? {
    return list?.map { media ->
        Media(
            media.duration,
            media.src,
            media.type,
            media.thumbnail,
            media.height,
            media.width,
            media.fullPath,
            media.description,
            media.violence,
            media.videoIndex,
            media.isAudioIframe
        )
    }?.toList()
}

/**
 * Each key is kept unchanged and only the value is converted, so the result has exactly the same
 * keys. toMap followed by toMutableCopy turns the pair list back into the HashMap the signature
 * requires. The domain flag isHotHashTag becomes the entity's hot hashtag argument.
 */
fun convertHashtagHashMapToHashtagRoomEntityHashMap(hashMap: HashMap<String, HashTag>?): HashMap<String, HashTagRoomEntity>? {
    if (hashMap == null) return null
    return hashMap.map { entry ->
        entry.key to HashTagRoomEntity(
            entry.value.key,
            entry.value.uid,
            entry.value.timestamp,
            entry.value.name,
            entry.value.counter,
            entry.value.imageUrl,
            entry.value.isHotHashTag
        )
    }.toMap().toMutableCopy()
}

/**
 * Reverse of the map conversion, reading the entity's hotHashTag property into the HashTag
 * constructor's last argument.
 */
fun convertHashtagRoomEntityHashMapToHashtagHashMap(hashMap: HashMap<String, HashTagRoomEntity>?): HashMap<String, HashTag>? {
    if (hashMap == null) return null
    return hashMap.map { entry ->
        entry.key to HashTag(
            entry.value.key,
            entry.value.uid,
            entry.value.timestamp,
            entry.value.name,
            entry.value.counter,
            entry.value.imageUrl,
            entry.value.hotHashTag
        )
    }.toMap().toMutableCopy()
}

/**
 * Converts a single hashtag with the same field order as the map converter; null gives null.
 */
fun convertHashtagToHashtagRoomEntity(hashTag: HashTag?): HashTagRoomEntity? {
    if (hashTag == null) return null
    return HashTagRoomEntity(
        hashTag.key,
        hashTag.uid,
        hashTag.timestamp,
        hashTag.name,
        hashTag.counter,
        hashTag.imageUrl,
        hashTag.isHotHashTag
    )
}

/**
 * The list must not be null; an empty list gives an empty list, and each element is converted like
 * a map value above.
 */
fun convertHashtagRoomEntityListToHashtagList(list: List<HashTagRoomEntity>): List<HashTag> {
    return list.map {
        HashTag(
            it.key,
            it.uid,
            it.timestamp,
            it.name,
            it.counter,
            it.imageUrl,
            it.hotHashTag
        )
    }.toList()
}

/**
 * Takes one HashTagRoomEntity, not a map, and converts it to a HashTag; null gives null.
 */
fun convertRoomEntityHashMapToHashtag(hashMap: HashTagRoomEntity?): HashTag? {
    if (hashMap == null) return null
    return HashTag(
        hashMap.key,
        hashMap.uid,
        hashMap.timestamp,
        hashMap.name,
        hashMap.counter,
        hashMap.imageUrl,
        hashMap.hotHashTag
    )
}
