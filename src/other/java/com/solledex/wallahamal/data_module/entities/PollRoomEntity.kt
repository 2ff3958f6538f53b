/*
 * Room row for the polls table holding only an Int key; leaving it at 0 lets Room generate the
 * poll_id value on insert.
 */
package com.solledex.wallahamal.data_module.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = PollRoomEntity.TABLE_NAME)
data class PollRoomEntity(

		@PrimaryKey(autoGenerate = true)
		@ColumnInfo(name = COLUMN_ID)
		var id: Int = 0,
) {

	companion object {
		const val TABLE_NAME = "polls"

		const val COLUMN_ID = "poll_id"
	}


}
