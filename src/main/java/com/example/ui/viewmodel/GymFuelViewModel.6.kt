package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.local.BodyMeasurementEntity
import com.example.data.local.PersonalRecordEntity
import com.example.data.local.SupplementLogEntity
import com.example.data.repository.GymFuelRepository
import java.time.LocalDate
import kotlin.math.round
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

data class MealBuilderItem(
    val name: String,
    val type: String,
    val portion: String,
    val calories: Int,
    val proteinG: Double,
    val carbsG: Double,
    val fatG: Double
)

/**
 * Holds the selected date, the rest timer and database-backed flows. Each StateFlow keeps its
 * upstream for 5 seconds after the last collector leaves, so a brief gap such as a configuration
 * change does not restart the query.
 */
class GymFuelViewModel(application: Application) : AndroidViewModel(application) {
    private val db = AppDatabase.getDatabase(application)
    internal val repository = GymFuelRepository(
        db.gymFuelDao(),
        db.supplementDao(),
        db.bodyMpiDao(),
        db.personalRecordDao()
    )

    // Date navigation state
    internal val _selectedDate = MutableStateFlow(getOffsetDate(0))

    // Active workout status
    private val _restTimerSeconds = MutableStateFlow(0)
    private val _isRestTimerActive = MutableStateFlow(false)
    private var restTimerJob: Job? = null

    // UI Toast communications
    internal val _userMessage = MutableStateFlow<String?>(null)

    // Real-time data flows
    @OptIn(ExperimentalCoroutinesApi::class)
    val supplementsForDate: StateFlow<List<SupplementLogEntity>> = _selectedDate
        .flatMapLatest { date -> repository.getSupplementsForDate(date) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The streak is recomputed from the whole history list on every emission, and it is 0 while
     * nothing is collected and for an empty list.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val creatineStreak: StateFlow<Int> = repository.getCreatineDailyStreak()
        .flatMapLatest { historyList ->
            val streak = run {
                // The walk assumes historyList is ordered newest day first with one entry per day.
                // Dates are compared as ISO strings from LocalDate.toString().
                var streakCount = 0
                var checkDate = LocalDate.now()
                for (item in historyList) {
                    // Each taken entry matching the expected day adds one and moves the expected
                    // day back by one.
                    if (item.localDate == checkDate.toString() && item.isTakenToday) {
                        streakCount++
                        checkDate = checkDate.minusDays(1)
                    } else if (item.localDate == checkDate.minusDays(1).toString() && !item.isTakenToday) {
                        // Today isn't logged yet, skip and start checking from yesterday
                        checkDate = checkDate.minusDays(1)
                        continue
                    } else {
                        // The first entry that fits neither case ends the count, so older taken
                        // days after a gap are never counted.
                        break
                    }
                }
                streakCount
            }
            // flowOf wraps the single computed value so flatMapLatest emits exactly one streak per
            // history update.
            flowOf(streak)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), 0)

    val bodyMeasurements: StateFlow<List<BodyMeasurementEntity>> = repository.getAllBodyMeasurements()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val latestBodyMeasurement: StateFlow<BodyMeasurementEntity?> = repository.getLatestBodyMeasurement()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val personalRecords: StateFlow<List<PersonalRecordEntity>> = repository.getAllPersonalRecords()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Timer functions: Auto-countdown rest interval between sets (default 90s)
    fun startRestTimer(seconds: Int = 90) {
        // Cancelling first keeps two countdowns from decrementing the same counter.
        restTimerJob?.cancel()
        _restTimerSeconds.value = seconds
        _isRestTimerActive.value = true
        restTimerJob = viewModelScope.launch {
            // The loop rereads the counter every tick, so seconds added by addRestTimerSeconds
            // extend this same countdown.
            while (_restTimerSeconds.value > 0) {
                delay(1000)
                _restTimerSeconds.value = (_restTimerSeconds.value - 1).coerceAtLeast(0)
            }
            // This is reached only when the count hits zero. A cancelled job skips it, which is
            // why cancelRestTimer clears the flag itself.
            _isRestTimerActive.value = false
        }
    }

    fun addRestTimerSeconds(secondsToAdd: Int = 30) {
        _restTimerSeconds.value += secondsToAdd
        // An active timer only needs the larger counter. A new countdown is launched only when
        // none is running.
        if (!_isRestTimerActive.value) {
            _isRestTimerActive.value = true
            restTimerJob = viewModelScope.launch {
                while (_restTimerSeconds.value > 0) {
                    delay(1000)
                    _restTimerSeconds.value = (_restTimerSeconds.value - 1).coerceAtLeast(0)
                }
                _isRestTimerActive.value = false
            }
        }
    }

    fun cancelRestTimer() {
        restTimerJob?.cancel()
        _restTimerSeconds.value = 0
        _isRestTimerActive.value = false
    }

    // Supplement Write Actions
    fun toggleSupplement(id: Long, isTaken: Boolean) {
        viewModelScope.launch {
            repository.toggleSupplementTaken(id, isTaken)
        }
    }

    fun addCustomSupplement(name: String, dosage: String, timing: String) {
        // Blank names are dropped silently with no message.
        if (name.isBlank()) return
        viewModelScope.launch {
            val customSup = SupplementLogEntity(
                localDate = _selectedDate.value,
                supplementName = name.trim(),
                dosage = dosage.ifBlank { "1 serving" },
                timing = timing,
                isTaken = false
            )
            repository.logSupplement(customSup)
            _userMessage.value = "Added $name to stack"
        }
    }

    fun deleteSupplement(id: Long) {
        viewModelScope.launch {
            repository.deleteSupplement(id)
        }
    }

    // Set-up default/standard supplements for a user (Creatine Monohydrate, Protein, Etc)
    fun seedDefaultSupplementsForDate(date: String) {
        viewModelScope.launch {
            // first() takes one snapshot of the date's rows. Defaults are written only when the
            // date has none, so repeated calls add nothing once rows exist.
            val currentList = repository.getSupplementsForDate(date).first()
            if (currentList.isEmpty()) {
                val defaults = listOf(
                    SupplementLogEntity(localDate = date, supplementName = "Creatine Monohydrate", dosage = "5g", timing = "morning"),
                    SupplementLogEntity(localDate = date, supplementName = "Whey Protein Isolate", dosage = "30g", timing = "post-workout"),
                    SupplementLogEntity(localDate = date, supplementName = "Electrolyte Tablets", dosage = "2 tablets", timing = "pre-workout"),
                    SupplementLogEntity(localDate = date, supplementName = "Magnesium Glycinate", dosage = "400mg", timing = "evening")
                )
                defaults.forEach { repository.logSupplement(it) }
            }
        }
    }

    // Body measurement records
    fun logBodyMeasurement(weightKg: Double, bodyFat: Double?, chest: Double?, waist: Double?, arms: Double?, thighs: Double?, shoulders: Double?, notes: String?) {
        viewModelScope.launch {
            val mpi = BodyMeasurementEntity(
                localDate = _selectedDate.value,
                weightKg = weightKg,
                bodyFatPercentage = bodyFat,
                chestCm = chest,
                waistCm = waist,
                armsCm = arms,
                thighsCm = thighs,
                shouldersCm = shoulders,
                notes = notes
            )
            repository.logBodyMeasurement(mpi)
            _userMessage.value = "Body measurement recorded (${weightKg} kg)"
        }
    }

    fun deleteBodyMeasurement(id: Long) {
        viewModelScope.launch {
            repository.deleteBodyMeasurement(id)
        }
    }

    // Calculates the estimated one-rep max (E1RM) while logging a personal record
    fun logPersonalRecord(exerciseName: String, weightKg: Double, reps: Int, notes: String?) {
        viewModelScope.launch {
            // E1RM calculated using Epley Formula
            val e1rm = if (reps == 1) weightKg.toDouble() else weightKg * (1.0 + reps.toDouble() / 30.0)
            
            // exerciseName is only used in the message and is not stored. Every record gets
            // dictionary id 1.
            val pr = PersonalRecordEntity(
                exerciseDictionaryId = 1L, // Placeholder if exercise isn't mapped directly to dictionary ID
                localDate = _selectedDate.value,
                weightKg = weightKg,
                reps = reps,
                e1rmKg = e1rm,
                notes = notes
            )
            repository.logPersonalRecord(pr)
            _userMessage.value = "Personal Record logged for $exerciseName: ${e1rm.round(1)} kg est 1 rep max!"
        }
    }
}

/**
 * For 116.666 with 1 decimal, the multiplier is 10 and round(1166.66) = 1167, which gives 116.7.
 * kotlin.math.round sends exact halves to the even neighbour.
 */
private fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    repeat(decimals) { multiplier *= 10 }
    return round(this * multiplier) / multiplier
}
