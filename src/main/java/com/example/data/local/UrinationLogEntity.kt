/*
 * Room row for one urination event; date groups rows per day while timestamp orders them within
 * it.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "urination_logs")
data class UrinationLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String, // "yyyy-MM-dd"
    val timestamp: Long = System.currentTimeMillis(),
    val colorLevel: String = "Optimal" // e.g. "Optimal"
)
