package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One drink of water; the day's total is the sum of amountMl over the rows with that date.
 */
@Entity(tableName = "water_logs")
data class WaterLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String, // "yyyy-MM-dd"
    val amountMl: Int,
    val timestamp: Long = System.currentTimeMillis()
)
