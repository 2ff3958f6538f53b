/*
 * Converts feed data between domain objects (posts, sticky posts, writers, stamps, locations,
 * polls, media and hashtags) and their Room entity classes, in both directions. Each post-level
 * converter builds the whole object graph by calling the smaller converters for every nested
 * field. A null nested input yields a null output, so a missing writer, stamp, location, poll,
 * media list or hashtag map stays missing after conversion. Only the converters toward
 * PostRoomEntity take a feedType, and they store it on the entity. The reverse converters do not
 * pass it back.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.core.utils.kotlin_extensions.toMutableCopy
import com.solledex.wallahamal.data_module.entities.HashTagRoomEntity
import com.solledex.wallahamal.data_module.entities.MediaRoomEntity
import com.solledex.wallahamal.data_module.entities.PollRoomEntity
import com.solledex.wallahamal.data_module.entities.PostLocationRoomEntity
import com.solledex.wallahamal.data_module.entities.PostRoomEntity
import com.solledex.wallahamal.data_module.entities.StampRoomEntity
import com.solledex.wallahamal.data_module.entities.StickyPostRoomEntity
import com.solledex.wallahamal.data_module.entities.WriterRoomEntity
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Media
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostLocation
import com.solledex.wallahamal.objects.Stamp
import com.solledex.wallahamal.objects.StickyPost
import com.solledex.wallahamal.objects.Writer
import com.solledex.wallahamal.objects.poll.Poll

/**
 * Every post in the list gets the same feedType, and the output keeps the input order. An empty
 * list gives an empty list.
 */
fun convertPostListToPostRoomEntityList(list: List<Post>, feedType: Int): List<PostRoomEntity> {
    return list.map { it: Post ->
        return@map PostRoomEntity(it.timestamp,it.content,it.key,it.uid,it.isBlocked,it.isElections,it.isDisableRegular,
                it.commentsCounter,convertHashtagHashMapToHashtagRoomEntityHashMap(it.hashtags),convertWriterToWriterRoomEntity(it.writer),
                convertStampToStampRoomEntity(it.stamp),convertPostLocationToPostLocationRoomEntity(it.location),convertPollToPollRoomEntity(it.poll),
                convertMediaListToMediaRoomEntityList(it.media),feedType=feedType)
    }.toList()
}

/**
 * The feed type stored on each entity is not handed to Post, while isPinnedPost is read from the
 * entity and passed on.
 */
fun convertPostRoomEntityListToPostList(list: List<PostRoomEntity>): List<Post> {
    return list.map { it: PostRoomEntity ->
        return@map Post(it.content,convertHashtagRoomEntityHashMapToHashtagHashMap(it.hashtags),convertMediaRoomEntityListToMediaList(it.mediaList),
                it.timestamp,convertWriterRoomEntityToWriter(it.writer),it.key,it.uid,convertStampRoomEntityToStamp(it.stamp),
                convertPostLocationRoomEntityToPostLocation(it.postLocationRoomEntity),it.isBlocked,it.commentsCounter,convertPollRoomEntityToPoll(it.poll),it.isDisableRegular
                ,it.isElections ,it.isPinnedPost)
    }.toList()
}

/**
 * UpdateRemotePostMergeFunction calls this for a remote post, then overwrites postLocalKey,
 * commentsCounter and isBlocked on the result with the matching local row's values.
 */
fun convertPostToPostRoomEntity(post: Post, feedType: Int): PostRoomEntity {
    return PostRoomEntity(post.timestamp,post.content,post.key,post.uid,post.isBlocked,post.isElections,post.isDisableRegular,
            post.commentsCounter,convertHashtagHashMapToHashtagRoomEntityHashMap(post.hashtags),convertWriterToWriterRoomEntity(post.writer),
            convertStampToStampRoomEntity(post.stamp),convertPostLocationToPostLocationRoomEntity(post.location),convertPollToPollRoomEntity(post.poll),
            convertMediaListToMediaRoomEntityList(post.media),feedType = feedType)
}

/**
 * UpdateRemotePostConvertCallable uses this to turn a stored row back into a Post. The arguments
 * are positional, so their order must follow the Post constructor.
 */
fun convertPostRoomEntityToPost(postRoomEntity: PostRoomEntity) : Post {
    return Post(postRoomEntity.content,convertHashtagRoomEntityHashMapToHashtagHashMap(postRoomEntity.hashtags),convertMediaRoomEntityListToMediaList(postRoomEntity.mediaList),
            postRoomEntity.timestamp,convertWriterRoomEntityToWriter(postRoomEntity.writer),postRoomEntity.key,postRoomEntity.uid,convertStampRoomEntityToStamp(postRoomEntity.stamp),
            convertPostLocationRoomEntityToPostLocation(postRoomEntity.postLocationRoomEntity),postRoomEntity.isBlocked,postRoomEntity.commentsCounter,convertPollRoomEntityToPoll(postRoomEntity.poll),postRoomEntity.isDisableRegular
            ,postRoomEntity.isElections ,postRoomEntity.isPinnedPost)
}

/**
 * A null sticky post returns null early instead of building an entity.
 */
fun convertStickyPostToStickyPostRoomEntity(stickyPost: StickyPost?): StickyPostRoomEntity? {
    if (stickyPost == null) return null

    return StickyPostRoomEntity(stickyPost.timestamp ,stickyPost.key,stickyPost.uid,stickyPost.title,stickyPost.redline,stickyPost.mediaIndex,stickyPost.content,
            convertHashtagHashMapToHashtagRoomEntityHashMap(stickyPost.hashtags),convertMediaListToMediaRoomEntityList(stickyPost.media)
            ,convertWriterToWriterRoomEntity(stickyPost.writer),stickyPost.commentsCounter)
}

/**
 * The entity constructor takes timestamp first, but the StickyPost constructor takes it after the
 * media list. Keep that order when adding fields.
 */
fun convertStickyPostRoomEntityToStickyPost(stickyPostRoomEntity: StickyPostRoomEntity?): StickyPost? {
    return if (stickyPostRoomEntity != null) StickyPost(stickyPostRoomEntity.key, stickyPostRoomEntity.uid, stickyPostRoomEntity.title,
            stickyPostRoomEntity.redline, stickyPostRoomEntity.mediaIndex, stickyPostRoomEntity.content,
            convertHashtagRoomEntityHashMapToHashtagHashMap(stickyPostRoomEntity.hashtags), convertMediaRoomEntityListToMediaList(stickyPostRoomEntity.media),
            stickyPostRoomEntity.timestamp, convertWriterRoomEntityToWriter(stickyPostRoomEntity.writer), stickyPostRoomEntity.commentsCounter)
    else null
}

/**
 * Only color and text are carried over, passed by name.
 */
fun convertStampToStampRoomEntity(stamp: Stamp?): StampRoomEntity? {
    return if (stamp != null) StampRoomEntity(color = stamp.color,text = stamp.text)
    else  null
}

fun convertStampRoomEntityToStamp(stamp: StampRoomEntity?): Stamp? {
    return if (stamp != null) Stamp(stamp.color,stamp.text)
    else null
}

/**
 * Carries only the text and the two coordinates, by name, so their order in the entity constructor
 * does not matter here.
 */
fun convertPostLocationToPostLocationRoomEntity(postLocation: PostLocation?) : PostLocationRoomEntity? {
    return if (postLocation != null) PostLocationRoomEntity(text=postLocation.text,latitude = postLocation.latitude,longitude = postLocation.longitude)
    else null
}

fun convertPostLocationRoomEntityToPostLocation(postLocationRoomEntity: PostLocationRoomEntity?) : PostLocation? {
    return if (postLocationRoomEntity != null) PostLocation(postLocationRoomEntity.text,postLocationRoomEntity.latitude,postLocationRoomEntity.longitude)
    else null
}

/**
 * Only the poll id is kept in the entity, so any other poll data must be fetched again from that
 * id.
 */
fun convertPollToPollRoomEntity(poll: Poll?) : PollRoomEntity? {
    return if (poll != null) PollRoomEntity(id = poll.id)
    else null
}

fun convertPollRoomEntityToPoll(pollRoomEntity: PollRoomEntity?) : Poll? {
    return if (pollRoomEntity != null) Poll(pollRoomEntity.id)
    else null
}

/**
 * Fourteen writer fields are passed positionally inside with(writer), so their order must match
 * the WriterRoomEntity constructor.
 */
fun convertWriterToWriterRoomEntity(writer: Writer?) : WriterRoomEntity? {
    return if (writer != null) with(writer) { WriterRoomEntity(uid,name,image,email,type,typeDisplay,localImage,facebookId,appVersion
            ,osVersion,platform,token,score,commentsCounter) }
    else null
}

/**
 * Only seven fields come back, so email, facebookId, appVersion, osVersion, platform, score and
 * commentsCounter stored on the entity do not reach the Writer.
 */
fun convertWriterRoomEntityToWriter(writerRoomEntity: WriterRoomEntity?) : Writer? {
    return if (writerRoomEntity != null) Writer(writerRoomEntity.uid, writerRoomEntity.name, writerRoomEntity.image, writerRoomEntity.type,
            writerRoomEntity.typeDisplay, writerRoomEntity.token, writerRoomEntity.localImage)
    else null
}

/**
 * A null list gives null and an empty list gives an empty list. Each media field is passed by
 * name.
 */
fun convertMediaListToMediaRoomEntityList(list: List<Media>?) : List<MediaRoomEntity>? {
    return list?.map {
        MediaRoomEntity(duration=it.duration,src=it.src,type=it.type,thumbnail=it.thumbnail,height=it.height,width=it.width,fullPath=it.fullPath,description=it.description,violence=it.violence,videoIndex=it.videoIndex)
    }?.toList()
}

/**
 * Unlike the forward direction, the ten fields are positional here and must follow the Media
 * constructor order.
 */
fun convertMediaRoomEntityListToMediaList(list: List<MediaRoomEntity>?) : List<Media>? {
    return list?.map {
        Media(it.duration,it.src,it.type,it.thumbnail,it.height,it.width,it.fullPath,it.description,it.violence,it.videoIndex)
    }?.toList()
}

/**
 * Map keys are kept as they are, and only the values are converted. The pairs go through toMap and
 * toMutableCopy so that the declared HashMap type is returned. The domain field isHotHashTag feeds
 * the entity's hot flag.
 */
fun convertHashtagHashMapToHashtagRoomEntityHashMap(hashMap: HashMap<String, HashTag>?) : HashMap<String, HashTagRoomEntity>? {
    return hashMap?.map { entry ->
        return@map Pair(entry.key, HashTagRoomEntity(entry.value.key,entry.value.uid,entry.value.timestamp,entry.value.name,entry.value.counter,entry.value.imageUrl,entry.value.isHotHashTag))
    }?.toMap()?.toMutableCopy()
}

/**
 * On the way back, the entity's hotHashTag field supplies the domain hashtag's hot flag.
 */
fun convertHashtagRoomEntityHashMapToHashtagHashMap(hashMap: HashMap<String, HashTagRoomEntity>?) : HashMap<String, HashTag>? {
    return hashMap?.map { entry ->
        return@map Pair(entry.key, HashTag(entry.value.key,entry.value.uid,entry.value.timestamp,entry.value.name,entry.value.counter,entry.value.imageUrl,entry.value.hotHashTag))
    }?.toMap()?.toMutableCopy()
}

/**
 * Converts a single hashtag with the same seven fields as the map converter. A null hashtag gives
 * null.
 */
fun convertHashtagToHashtagRoomEntity(hashTag: HashTag?) : HashTagRoomEntity? {
    return if (hashTag != null) HashTagRoomEntity(hashTag.key,hashTag.uid,hashTag.timestamp,hashTag.name,hashTag.counter,hashTag.imageUrl,hashTag.isHotHashTag)
    else null
}

/**
 * Takes a list that cannot be null, so this converter has no null check.
 */
fun convertHashtagRoomEntityListToHashtagList(list: List<HashTagRoomEntity>): List<HashTag> {
    return list.map {
        return@map HashTag(it.key,it.uid,it.timestamp,it.name,it.counter,it.imageUrl,it.hotHashTag)
    }.toList()
}

/**
 * Takes one HashTagRoomEntity and returns one HashTag, with the same mapping that the map
 * converter applies to each value. A null entity gives null.
 */
fun convertRoomEntityHashMapToHashtag(hashMap: HashTagRoomEntity?) : HashTag? {
    return if (hashMap != null) HashTag(hashMap.key,hashMap.uid,hashMap.timestamp,hashMap.name,hashMap.counter,hashMap.imageUrl,hashMap.hotHashTag)
    else null
}
