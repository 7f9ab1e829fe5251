/*
 * Room row for one body measurement: weight is required, the other measurements and notes may be
 * null, and id 0 lets Room assign the key on insert.
 */
package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "body_measurements")
data class BodyMeasurementEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String,
    val weightKg: Double,
    val bodyFatPercentage: Double? = null,
    val chestCm: Double? = null,
    val waistCm: Double? = null,
    val armsCm: Double? = null,
    val thighsCm: Double? = null,
    val shouldersCm: Double? = null,
    val notes: String? = null,
    val timestamp: Long = System.currentTimeMillis()
)
