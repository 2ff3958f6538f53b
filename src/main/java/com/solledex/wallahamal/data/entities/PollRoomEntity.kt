package com.solledex.wallahamal.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = PollRoomEntity.TABLE_NAME)
data class PollRoomEntity(
    @PrimaryKey
    @ColumnInfo(name = COLUMN_ID)
    var id: Int = 0
)
{
    companion object {
        const val TABLE_NAME = "polls"
        const val COLUMN_ID = "poll_id"
    }
}
