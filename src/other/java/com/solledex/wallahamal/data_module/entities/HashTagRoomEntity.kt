/*
 * Room entity for the hashtags table, one row per hashtag keyed by its uid string, with an
 * optional key, timestamp, name, image URL, counter and hot flag. It overrides equals and hashCode
 * over the same seven fields, so two instances are equal only when every column value matches, and
 * equal instances hash alike.
 */
package com.solledex.wallahamal.data_module.entities

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = HashTagRoomEntity.TABLE_NAME)
data class HashTagRoomEntity(

		@ColumnInfo(name = COLUMN_KEY)
		var key: String?,

		@PrimaryKey
		@NonNull
		@ColumnInfo(name = COLUMN_UID)
		var uid: String,

		@ColumnInfo(name = COLUMN_TIMESTAMP)
		var timestamp: Long? = null,

		@NonNull
		@ColumnInfo(name = COLUMN_NAME)
		var name: String? = null,

		@NonNull
		@ColumnInfo(name = COLUMN_COUNTER)
		var counter: Int = 0,

		@ColumnInfo(name = COLUMN_IMAGEURL)
		var imageUrl: String? = null,

		@ColumnInfo(name = COLUMN_HOTHASHTAG)
		var hotHashTag: Boolean = false) {

	/**
	 * Compares field by field and returns false at the first mismatch; nullable fields compare
	 * with ==, so two nulls count as equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		// only instances of exactly this class compare equal
		if (javaClass != other?.javaClass) return false

		other as HashTagRoomEntity

		if (key != other.key) return false
		if (uid != other.uid) return false
		if (timestamp != other.timestamp) return false
		if (name != other.name) return false
		if (counter != other.counter) return false
		if (imageUrl != other.imageUrl) return false
		if (hotHashTag != other.hotHashTag) return false

		return true
	}

	/**
	 * Folds each field into the result with the multiplier 31, and each null adds 0; for example,
	 * a null key starts the result at 0, and the next step gives 31*0 + uid.hashCode().
	 */
	override fun hashCode(): Int {
		var result = key?.hashCode() ?: 0
		result = 31 * result + uid.hashCode()
		result = 31 * result + (timestamp?.hashCode() ?: 0)
		result = 31 * result + (name?.hashCode() ?: 0)
		result = 31 * result + counter
		result = 31 * result + (imageUrl?.hashCode() ?: 0)
		result = 31 * result + hotHashTag.hashCode()
		return result
	}

	companion object {
		const val TABLE_NAME = "hashtags"

		//column names
		const val COLUMN_KEY = "hashtag_fire_base_key"
		const val COLUMN_UID = "hashtag_uid"
		const val COLUMN_TIMESTAMP = "hashtag_timestamp"
		const val COLUMN_NAME = "hashtag_name"
		const val COLUMN_COUNTER = "hashtag_counter"
		const val COLUMN_IMAGEURL = "hashtag_imageUrl"
		const val COLUMN_HOTHASHTAG = "hashtag_hotHashTag"
	}

}
