/*
 * Room row for a hashtag, with column names kept in companion constants. Its hand-written equals
 * and hashCode compare and hash all seven constructor fields.
 */
package com.solledex.wallahamal.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = HashTagRoomEntity.TABLE_NAME)
data class HashTagRoomEntity(
    @ColumnInfo(name = COLUMN_KEY)
    var key: String?,

    @ColumnInfo(name = COLUMN_UID)
    var uid : String,

    @ColumnInfo(name = COLUMN_TIMESTAMP)
    var timestamp: Long?=null,

    @ColumnInfo(name = COLUMN_NAME)
    var name : String?= null,

    @ColumnInfo(name = COLUMN_COUNTER)
    var counter : Int = 0,

    @ColumnInfo(name = COLUMN_IMAGEURL)
    var imageUrl: String? = null,

    @ColumnInfo(name = COLUMN_HOTHASHTAG)
    var hotHashTag : Boolean = false

){
    // Equality requires the exact same runtime class, not just a HashTagRoomEntity instance
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HashTagRoomEntity

        // Fields are compared in declaration order, and nullable fields count as equal when both
        // are null.
        if (key != other.key) return false
        if (uid != other.uid) return false
        if (timestamp != other.timestamp) return false
        if (name != other.name) return false
        if (counter != other.counter) return false
        if (imageUrl != other.imageUrl) return false
        return hotHashTag == other.hotHashTag
    }

    /**
     * Uses the same seven fields as equals, so equal objects produce equal hashes; keep both lists
     * in step when fields change.
     */
    override fun hashCode(): Int {
        // Null fields contribute 0, and Int arithmetic wraps silently on overflow.
        var result = key?.hashCode() ?: 0
        result = 31 * result + uid.hashCode()
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        // counter is added as is, and two more multiply-by-31 steps follow, so counters differing
        // by 1 give hashes differing by 961 before wrap-around.
        result = 31 * result + counter
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + hotHashTag.hashCode()
        return result
    }

    companion object{
        const val TABLE_NAME = "hashtags"
        const val COLUMN_KEY = "hashtag_fire_base_key"
        const val COLUMN_UID = "hashtag_uid"
        const val COLUMN_TIMESTAMP = "hashtag_timestamp"
        const val COLUMN_NAME = "hashtag_name"
        const val COLUMN_COUNTER = "hashtag_counter"
        const val COLUMN_IMAGEURL = "hashtag_imageUrl"
        const val COLUMN_HOTHASHTAG = "hashtag_hotHashTag"
    }
}
