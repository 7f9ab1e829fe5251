/*
 * Room row for one lift record; calculated1rmKg is stored as given rather than derived here, and
 * reps defaults to 1.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "personal_records")
data class PersonalRecordEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val exerciseName: String,
    val weightKg: Double,
    val reps: Int = 1,
    val calculated1rmKg: Double,
    val date: String,
    val notes: String? = null,
    val timestamp: Long = System.currentTimeMillis()
)
