package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.SleepLogEntity
import kotlinx.coroutines.launch

class GymFuelViewModel(application: Application) : AndroidViewModel(application) {
    private val database = com.example.data.local.AppDatabase.getDatabase(application)
    private val repository = com.example.data.repository.GymFuelRepository(database.gymFuelDao())

    // --- Sleep Mutations & Record Logging ---
    fun logSleepRecord(
        date: String,
        bedtime: String,
        wakeTime: String,
        durationMinutes: Int,
        qualityRating: Int,
        deepSleepMinutes: Int = 0,
        remSleepMinutes: Int = 0,
        lightSleepMinutes: Int = 0,
        wakeEpisodes: Int = 0,
        muscleSorenessScore: Int,
        sleepFactors: String,
        notes: String?
    ) {
        viewModelScope.launch {
            // Recovery score is computed on save; magnesium or melatonin counts as a supplement
            val updatedScore = calculateMuscleRecoveryScore(
                durationMinutes,
                qualityRating,
                muscleSorenessScore,
                sleepFactors.contains("Magnesium", ignoreCase = true) || sleepFactors.contains("Melatonin", ignoreCase = true)
            )
            val record = SleepLogEntity(
                date = date,
                bedtime = bedtime,
                wakeTime = wakeTime,
                durationMinutes = durationMinutes,
                qualityRating = qualityRating,
                deepSleepMinutes = deepSleepMinutes,
                remSleepMinutes = remSleepMinutes,
                lightSleepMinutes = lightSleepMinutes,
                wakeEpisodes = wakeEpisodes,
                muscleSorenessScore = muscleSorenessScore,
                recoveryScore = updatedScore,
                factorsUsed = sleepFactors,
                notes = notes
            )
            repository.logSleep(record)
            // For example, 450 minutes shows as "7h 30m".
            _userMessage.value = "Logged ${durationMinutes / 60}h ${durationMinutes % 60}m sleep (Muscle Recovery Score: $updatedScore%)"
        }
    }

    fun deleteSleepRecord(id: Long) {
        viewModelScope.launch {
            repository.deleteSleep(id)
            _userMessage.value = "Sleep log removed"
        }
    }

    // --- Live Interactive Sleep Tracker Timer ---
    private val _isLiveSleepTracking = kotlinx.coroutines.flow.MutableStateFlow(false)
    private val _liveSleepStartTimeMs = kotlinx.coroutines.flow.MutableStateFlow<Long?>(null)
    private val _liveSleepElapsedSeconds = kotlinx.coroutines.flow.MutableStateFlow(0)

    private var liveSleepJob: kotlinx.coroutines.Job? = null

    fun startLiveSleepSession() {
        val startTime = System.currentTimeMillis()
        _isLiveSleepTracking.value = true
        _liveSleepStartTimeMs.value = startTime
        _liveSleepElapsedSeconds.value = 0
        _userMessage.value = "Sleep tracking started. Good night and optimize recovery!"

        // Stop any earlier ticker first. Its loop checks the same flag, which is true again now,
        // so without this it would keep writing elapsed seconds alongside the new one.
        liveSleepJob?.cancel()
        liveSleepJob = viewModelScope.launch {
            while (_isLiveSleepTracking.value) {
                kotlinx.coroutines.delay(1000)
                // Elapsed time is taken from the clock against the captured start, so late ticks
                // don't pile up as drift. For example, 2.5 s after start this gives 2.
                val elapsed = ((System.currentTimeMillis() - startTime) / 1000).toInt()
                _liveSleepElapsedSeconds.value = elapsed
            }
        }
    }

    fun cancelLiveSleepSession() {
        // Clearing the flag also ends the ticker loop at its next check.
        _isLiveSleepTracking.value = false
        _liveSleepStartTimeMs.value = null
        _liveSleepElapsedSeconds.value = 0
        liveSleepJob?.cancel()
        liveSleepJob = null
        _userMessage.value = "Live sleep tracking cancelled"
    }

    fun finishLiveSleepAndLog(qualityRating: Int = 4, muscleSorenessScore: Int = 2, sleepFactors: String = "Magnesium, Cold Room", notes: String? = null) {
        // Without a recorded start, an 8 hour session is assumed
        val startTime = _liveSleepStartTimeMs.value ?: (System.currentTimeMillis() - (8 * 60 * 60 * 1000))
        val endTime = System.currentTimeMillis()
        // Whole minutes, truncated and never below 1: a 59 s session is stored as 1 minute, and an
        // 8 h session as 480.
        val durationMins = ((endTime - startTime) / 1000 / 60).toInt().coerceAtLeast(1)

        // Only the time of day is kept, in 24-hour form and the device's default locale. The date
        // comes from the selected date.
        val sdfTime = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
        val bedtime = sdfTime.format(java.util.Date(startTime))
        val wakeTime = sdfTime.format(java.util.Date(endTime))

        val today = _selectedDate.value
        // Saving runs in its own coroutine, so it may finish after the state below is cleared.
        // Sleep stage minutes and wake episodes are stored as zero.
        logSleepRecord(
            date = today,
            bedtime = bedtime,
            wakeTime = wakeTime,
            durationMinutes = durationMins,
            qualityRating = qualityRating,
            muscleSorenessScore = muscleSorenessScore,
            sleepFactors = sleepFactors,
            notes = notes
        )
        
        // The record is built only from the arguments already passed, so clearing the session
        // state here doesn't change what gets saved.
        _isLiveSleepTracking.value = false
        _liveSleepStartTimeMs.value = null
        _liveSleepElapsedSeconds.value = 0
        liveSleepJob?.cancel()
        liveSleepJob = null
    }
}
