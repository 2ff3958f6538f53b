/*
 * Maps the Room table "stamps", where each row holds an optional color and text.
 */
package com.solledex.wallahamal.data.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = StampRoomEntity.TABLE_NAME)
data class StampRoomEntity(

    @PrimaryKey(autoGenerate = true)
    val stampId: Long = 0,
    var color: String? = null,
    var text: String? = null
) {

    companion object {
        const val TABLE_NAME = "stamps"
        const val COLUMN_COLOR = "stamp_color"
        const val COLUMN_TEXT = "stamp_text"
    }
}
