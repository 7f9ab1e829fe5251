package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.GymFuelDatabase
import com.example.data.local.SleepLogEntity
import com.example.data.local.UserProfileEntity
import com.example.data.remote.DietPlanAiResult
import com.example.data.remote.DietPlanMeal
import com.example.data.remote.VisualExerciseGuide
import com.example.data.remote.VisualWorkoutProgramGuide
import com.example.data.repository.GymFuelRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class GymFuelViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = GymFuelRepository(GymFuelDatabase.getInstance(application).dao())

    val userProfile: StateFlow<UserProfileEntity> = repository.getUserProfile()

    private val _selectedDate = MutableStateFlow(getTodayDateString())
    private val _userMessage = MutableStateFlow<String?>(null)

    // AI Precision Diet Plan State
    private val _dietPlanResult = MutableStateFlow<DietPlanAiResult?>(null)

    private val _isGeneratingDietPlan = MutableStateFlow(false)

    // ── AI Visual Workout Guide State ──
    private val _visualWorkoutGuide = MutableStateFlow<VisualWorkoutProgramGuide?>(null)
    val visualWorkoutGuide: StateFlow<VisualWorkoutProgramGuide?> = _visualWorkoutGuide

    private val _isGeneratingVisualGuide = MutableStateFlow(false)
    val isGeneratingVisualGuide: StateFlow<Boolean> = _isGeneratingVisualGuide

    private val _selectedVisualExerciseGuide = MutableStateFlow<VisualExerciseGuide?>(null)
    val selectedVisualExerciseGuide: StateFlow<VisualExerciseGuide?> = _selectedVisualExerciseGuide

    // ── Sleep State ──
    @OptIn(ExperimentalCoroutinesApi::class)
    val sleepForSelectedDate: StateFlow<SleepLogEntity?> = _selectedDate
        .flatMapLatest { date -> repository.getSleepLogForDate(date) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val allSleepLogs: StateFlow<List<SleepLogEntity>> = repository.getAllSleepLogs()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val recent7DaysSleep: StateFlow<List<SleepLogEntity>> = repository.getRecentSleepLogs(7)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _isLiveSleepTracking = MutableStateFlow(false)
    val isLiveSleepTracking: StateFlow<Boolean> = _isLiveSleepTracking

    private val _liveSleepStartTimeMs = MutableStateFlow(0L)
    val liveSleepStartTimeMs: StateFlow<Long> = _liveSleepStartTimeMs

    private val _liveSleepElapsedSeconds = MutableStateFlow(0)
    val liveSleepElapsedSeconds: StateFlow<Int> = _liveSleepElapsedSeconds

    /**
     * This runs after every property above is initialised, so userProfile already holds a value
     * when the default guide reads its goal and experience level.
     */
    init {
        // Load a default visual guide on start
        loadDefaultVisualWorkoutGuide()
    }

    fun generateAiDietPlan(dietaryPreference: String, mealCount: Int) {
        viewModelScope.launch {
            _isGeneratingDietPlan.value = true
            // The profile is a snapshot taken at launch; edits made while the request runs do not
            // affect this plan.
            val currentProfile = userProfile.value

            val customKey = currentProfile.customApiKey

            val result = repository.generateDietPlan(
                profile = currentProfile,
                dietaryPreference = dietaryPreference,
                mealCount = mealCount,
                customApiKey = customKey
            )

            // The flag is cleared before the result is handled, so it is false for both success
            // and failure.
            _isGeneratingDietPlan.value = false
            result.onSuccess { plan ->
                _dietPlanResult.value = plan
                _userMessage.value = "Generated custom AI diet plan: ${plan.planTitle}"
            }.onFailure { error ->
                _userMessage.value = "Failed to generate diet plan: ${error.message}"
            }
        }
    }

    fun applyDietPlanToMacroGoals(plan: DietPlanAiResult) {
        viewModelScope.launch {
            val goal = userGoal.value
            val profile = userProfile.value
            val updatedGoal = goal.copy(
                targetCalories = plan.macroTargets.targetCalories,
                targetProteinG = plan.macroTargets.proteinGrams,
                targetCarbsG = plan.macroTargets.carbsGrams,
                targetFatG = plan.macroTargets.fatGrams,
                targetWaterMl = (plan.macroTargets.waterLiters * 1000).toInt(),
                goalType = if (plan.conditionComparison.weightDeltaKg > 0.5) "BULKING" else if (plan.conditionComparison.weightDeltaKg < -0.5) "CUTTING" else "MAINTAINING",
                startWeightKg = profile.weightKg,
                targetWeightKg = profile.targetWeightKg
            )
            repository.saveUserGoal(updatedGoal)
            _userMessage.value = "Applied AI diet targets (${plan.macroTargets.targetCalories} kcal, ${plan.macroTargets.proteinGrams}g P) to daily tracker!"
        }
    }

    fun logAllDietPlanMealsToDiary(plan: DietPlanAiResult) {
        viewModelScope.launch {
            // The date is read once, so every meal in the plan goes to the same day even if the
            // selection changes while inserts suspend.
            val dateStr = _selectedDate.value
            plan.meals.forEach { meal ->
                // Combine the meal name and its instructions into the logged food name
                val nameWithDesc = "${meal.name}: ${meal.prepTimeAndInstructions}"
                repository.logFood(
                    dateString = dateStr,
                    mealType = meal.mealType,
                    foodName = nameWithDesc,
                    calories = meal.calories,
                    proteins = meal.proteinGrams,
                    carbs = meal.carbsGrams,
                    fats = meal.fatGrams,
                    servingSizeG = 100.0
                )
            }
            _userMessage.value = "Saved all AI-generated meals to ${if (dateStr == getTodayDateString()) "Today" else dateStr}'s diet log!"
        }
    }

    fun logSingleDietPlanMeal(meal: DietPlanMeal) {
        viewModelScope.launch {
            val dateStr = _selectedDate.value
            val nameWithDesc = "${meal.name}: ${meal.prepTimeAndInstructions}"
            repository.logFood(
                dateString = dateStr,
                mealType = meal.mealType,
                foodName = nameWithDesc,
                calories = meal.calories,
                proteins = meal.proteinGrams,
                carbs = meal.carbsGrams,
                fats = meal.fatGrams,
                servingSizeG = 100.0
            )
            _userMessage.value = "Added ${meal.name} to log!"
        }
    }

    fun clearDietPlanResult() {
        _dietPlanResult.value = null
    }

    fun generateVisualWorkoutGuide(
        targetGoal: String = userProfile.value.fitnessGoal,
        targetMuscleGroup: String = "Full Body",
        experienceLevel: String = userProfile.value.experienceLevel
    ) {
        viewModelScope.launch {
            _isGeneratingVisualGuide.value = true
            _userMessage.value = "AI Coach Titan is generating visual biomechanical guides..."

            val customKey = userProfile.value.customApiKey
            val result = repository.generateVisualWorkoutGuide(
                goal = targetGoal,
                targetMuscleGroup = targetMuscleGroup,
                experienceLevel = experienceLevel,
                customApiKey = customKey
            )

            _isGeneratingVisualGuide.value = false
            result.onSuccess { guide ->
                _visualWorkoutGuide.value = guide
                // An empty exercise list leaves the previous selection in place.
                if (guide.exercises.isNotEmpty()) {
                    _selectedVisualExerciseGuide.value = guide.exercises.first()
                }
                _userMessage.value = "Generated visual guide for ${guide.exercises.size} exercises!"
            }.onFailure { err ->
                _userMessage.value = "Failed to generate visual guide: ${err.message}"
            }
        }
    }

    fun selectVisualExerciseGuide(exercise: VisualExerciseGuide?) {
        _selectedVisualExerciseGuide.value = exercise
    }

    /**
     * Default arguments read userProfile at each call, not at construction; this runs
     * synchronously on the caller's thread.
     */
    fun loadDefaultVisualWorkoutGuide(
        targetGoal: String = userProfile.value.fitnessGoal,
        targetMuscleGroup: String = "Full Body",
        experienceLevel: String = userProfile.value.experienceLevel
    ) {
        val guide = repository.getAlgorithmicWorkoutGuide(targetGoal, targetMuscleGroup, experienceLevel)
        _visualWorkoutGuide.value = guide
        if (guide.exercises.isNotEmpty()) {
            _selectedVisualExerciseGuide.value = guide.exercises.first()
        }
    }

    fun clearVisualWorkoutGuide() {
        _visualWorkoutGuide.value = null
        _selectedVisualExerciseGuide.value = null
    }

    /**
     * Worked example: 450 min, quality 4, soreness 2 gives duration 85 + 30*15/60 = 92 (integer
     * division), then 92*0.45 + 88*0.35 + 85*0.20 = 89.2, returned as 89.
     */
    fun calculateMuscleRecoveryScore(durationMinutes: Int, qualityRating: Int, sorenessScore: Int, hasMagnesiumOrSupp: Boolean = false): Int {
        // Sleep duration weight (45%): 5 hours = 45% score, 6 hours = 65% score, 7 hours = 85% score, 8+ hours = 100% score
        val durationScore = when {
            // Each band starts where the one below ends, so 419 min scores 84 and 420 min scores
            // 85 with no jump.
            durationMinutes >= 480 -> 100
            durationMinutes >= 420 -> 85 + ((durationMinutes - 420) * 15 / 60) // 7 to 8 hours
            durationMinutes >= 360 -> 65 + ((durationMinutes - 360) * 20 / 60) // 6 to 7 hours
            // Zero or negative minutes land in the last branch and are then raised to the floor of
            // 10.
            durationMinutes >= 300 -> 45 + ((durationMinutes - 300) * 20 / 60) // 5 to 6 hours
            else -> (45 * durationMinutes) / 300 // under 5 hours
        }.coerceAtLeast(10)

        // Sleep quality weight (35%): 1 = 40%, 2 = 55%, 3 = 72%, 4 = 88%, 5 = 100%
        val qualityScore = when (qualityRating) {
            5 -> 100
            4 -> 88
            3 -> 72
            2 -> 55
            else -> 40
        }

        // Soreness penalty/benefit (20%): 1 (none) = 100%, 3 (moderate) = 70%, 5 (severe) = 30%
        val sorenessScore = when (sorenessScore) {
            1 -> 100
            2 -> 85
            3 -> 70
            4 -> 50
            5 -> 30
            else -> 30
        }

        val baseCalculation = (durationScore * 0.45) + (qualityScore * 0.35) + (sorenessScore * 0.20)
        val magnesiumBonus = if (hasMagnesiumOrSupp) 5 else 0

        // With all three scores at 100 plus the bonus the total is 105, so the upper clamp keeps
        // it at 100; toInt truncates rather than rounds.
        return (baseCalculation + magnesiumBonus).toInt().coerceIn(15, 100)
    }
}
