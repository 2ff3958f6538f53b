package com.solledex.wallahamal.data_module.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Coordinates default to 0.0 rather than null, so a row built without them stores 0,0;
 * postLocationId has no ColumnInfo, so its column keeps the property name.
 */
@Entity(tableName = PostLocationRoomEntity.TABLE_NAME)
data class PostLocationRoomEntity(

		@PrimaryKey(autoGenerate = true)
		val postLocationId: Long = 0,

		@ColumnInfo(name = COLUMN_TEXT)
		var text: String? = null,

		@ColumnInfo(name = COLUMN_LATITUDE)
		var latitude: Double = 0.0,

		@ColumnInfo(name = COLUMN_LONGITUDE)
		var longitude: Double = 0.0,

		) {

	companion object {
		const val TABLE_NAME = "post_locations"

		//column names
		const val COLUMN_TEXT = "post_location_text"
		const val COLUMN_LATITUDE = "post_location_latitude"
		const val COLUMN_LONGITUDE = "post_location_longitude"
	}

}
