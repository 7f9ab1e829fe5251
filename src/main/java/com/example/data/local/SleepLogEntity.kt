package com.example.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Times are "HH:mm" strings and sleep can span midnight, so the duration is stored rather than
 * derived: 22:30 to 06:45 gives 8 h 15 min = 495 minutes.
 */
@Entity(tableName = "sleep_logs")
data class SleepLogEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val date: String, // "yyyy-MM-dd"
    val bedtime: String, // e.g. "22:30" (24h format)
    val wakeTime: String, // e.g. "06:45" (24h format)
    val durationMinutes: Int, // Total sleep duration in minutes (e.g. 495)
    val qualityRating: Int = 4, // subjective quality rating
    val deepSleepMinutes: Int = 105, // deep sleep minutes
    val remSleepMinutes: Int = 95, // REM sleep minutes
    val lightSleepMinutes: Int = 310, // light sleep minutes
    val wakeEpisodes: Int = 1, // number of wake-up periods during the night
    val muscleSorenessScore: Int = 2, // soreness rating
    val recoveryScore: Int = 88, // recovery score
    val sleepFactors: String = "Magnesium, Cold Room, Hydrated", // comma-separated sleep factors
    val notes: String? = null, // custom notes about sleep conditions/mood
    val timestamp: Long = System.currentTimeMillis()
)
