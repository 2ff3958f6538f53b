package com.solledex.wallahamal.data_module.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * stampId left at 0 lets Room generate the key on insert. Without ColumnInfo, its column is named
 * stampId.
 */
@Entity(tableName = StampRoomEntity.TABLE_NAME)
data class StampRoomEntity(
    @PrimaryKey(autoGenerate = true)
    val stampId: Long = 0,
    @ColumnInfo(name = COLUMN_COLOR)
    var color: String? = null,
    @ColumnInfo(name = COLUMN_TEXT)
    var text: String? = null
) {
    companion object {
        const val TABLE_NAME = "stamps"
        const val COLUMN_COLOR = "stamp_color"
        const val COLUMN_TEXT = "stamp_text"
    }
}
