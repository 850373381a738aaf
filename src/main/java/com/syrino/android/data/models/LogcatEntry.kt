/*
 * Room entity storing one log message and its priority in the logcat_entry table.
 */
package com.syrino.android.data.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "logcat_entry")
data class LogcatEntry(
    @ColumnInfo(name = "message") val message: String,
    @ColumnInfo(name = "priority") val priority: Int,
)
{
    /**
     * Declared outside the constructor, so equals and copy ignore it.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
