/*
 * Room row for one supplement on one date; id 0 lets Room assign the key on insert, and isTaken
 * starts false.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "supplement_logs")
data class SupplementLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String, // "yyyy-MM-dd"
    val name: String, // e.g. "Creatin"
    val dosage: String, // e.g. "5 Gramm"
    val timing: String = "MORNING", // e.g. "MORNING"
    val isTaken: Boolean = false,
    val iconName: String = "FITNESS", // e.g. "FITNESS"
    val timestamp: Long = System.currentTimeMillis()
)
