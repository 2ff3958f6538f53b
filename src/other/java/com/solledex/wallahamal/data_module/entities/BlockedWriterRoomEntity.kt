package com.solledex.wallahamal.data_module.entities

import androidx.annotation.NonNull
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = BlockedWriterRoomEntity.TABLE_NAME)
data class BlockedWriterRoomEntity(

		@PrimaryKey(autoGenerate = true)
		val id: Long = 0,

		@NonNull
		@ColumnInfo(name = COLUMN_UID)
		var uid: String) {

	companion object {
		const val TABLE_NAME = "blocked_writers2"

		//column names
		const val COLUMN_UID = "uid"
	}

}
