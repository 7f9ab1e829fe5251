package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.ExerciseCatalogEntity
import com.example.data.local.ExerciseLogEntity
import com.example.data.local.FoodCatalogEntity
import com.example.data.local.FoodLogEntity
import com.example.data.local.GymFuelDatabase
import com.example.data.local.UserGoalEntity
import com.example.data.repository.GymFuelRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class GymFuelViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = GymFuelRepository(application)
    private val database = GymFuelDatabase.getInstance(application)

    private val _selectedDate = MutableStateFlow(GymFuelRepository.getCurrentDateString())
    private val _userMessage = MutableStateFlow<String?>(null)

    /**
     * Eagerly collected so the goal is usually loaded before a calorie estimate reads it. Until
     * the repository emits, the default UserGoalEntity() supplies the body weight.
     */
    private val userGoal: StateFlow<UserGoalEntity> = repository.getUserGoal()
        .stateIn(viewModelScope, SharingStarted.Eagerly, UserGoalEntity())

    // LOG FOOD
    fun logFood(
        name: String,
        mealType: String,
        calories: Int,
        proteinGrams: Double = 0.0,
        carbsGrams: Double = 0.0,
        fatGrams: Double = 0.0,
        servingSize: String = "1 standard serving",
        source: String = "MANUAL",
        notes: String? = null
    ) {
        viewModelScope.launch {
            val logDate = _selectedDate.value
            // Zero or negative input is stored as 1 kcal. The confirmation message shows this
            // stored value.
            val cleanCalories = calories.coerceAtLeast(1)
            val nowMillis = System.currentTimeMillis()

            val newLog = FoodLogEntity(
                name = name.trim(),
                mealType = mealType,
                calories = cleanCalories,
                proteinGrams = proteinGrams,
                carbsGrams = carbsGrams,
                fatGrams = fatGrams,
                servingSize = servingSize,
                source = source,
                date = logDate,
                notes = notes,
                createdAt = nowMillis
            )
            repository.logFood(newLog)
            _userMessage.value = "Logged $cleanCalories kcal for $name"
        }
    }

    // Scales the catalog item's calories and macros by the portion multiplier
    fun logFoodFromCatalog(
        catalogItem: FoodCatalogEntity,
        mealType: String,
        portionMultiplier: Double = 1.0
    ) {
        // toInt() truncates, so 95 kcal × 0.5 = 47.5 becomes 47. logFood then raises any result
        // below 1 to 1.
        val calories = (catalogItem.calories * portionMultiplier).toInt()
        val protein = catalogItem.proteinGrams * portionMultiplier
        val carbs = catalogItem.carbsGrams * portionMultiplier
        val fat = catalogItem.fatGrams * portionMultiplier
        // Only an exact 1.0 keeps the catalog serving text. Otherwise 1.5 gives "1.5x (100 g)",
        // formatted with the device's default locale.
        val servingSize = if (portionMultiplier == 1.0) {
            catalogItem.servingSize
        } else {
            "${String.format("%.1f", portionMultiplier)}x (${catalogItem.servingSize})"
        }
        val brand = catalogItem.brand
        logFood(
            name = catalogItem.name,
            mealType = mealType,
            calories = calories,
            proteinGrams = protein,
            carbsGrams = carbs,
            fatGrams = fat,
            servingSize = servingSize,
            source = "DATABASE",
            notes = if (brand != null) "Brand: $brand" else null
        )
    }

    // ADD CUSTOM FOOD TO PERSONAL FOOD LIBRARY
    fun addCustomFoodToDatabase(
        name: String,
        category: String,
        calories: Int,
        protein: Double,
        carbs: Double,
        fat: Double,
        servingSize: String,
        brand: String? = null
    ) {
        viewModelScope.launch {
            database.foodCatalogDao().insertCatalogItem(
                FoodCatalogEntity(
                    name = name,
                    category = category,
                    calories = calories,
                    proteinGrams = protein,
                    carbsGrams = carbs,
                    fatGrams = fat,
                    servingSize = servingSize,
                    brand = brand
                )
            )
        }
    }

    fun logPreset(preset: GymQuickPreset, mealType: String = preset.defaultMeal) {
        logFood(
            name = preset.name,
            mealType = mealType,
            calories = preset.calories,
            proteinGrams = preset.proteinGrams,
            carbsGrams = preset.carbsGrams,
            fatGrams = preset.fatGrams,
            servingSize = preset.servingSize,
            source = "PRESET"
        )
    }

    fun deleteFood(id: Long) {
        viewModelScope.launch {
            repository.deleteFood(id)
            _userMessage.value = "Food item removed"
        }
    }

    // LOG EXERCISE
    fun estimateCaloriesForExercise(
        exercise: ExerciseCatalogEntity,
        durationMinutes: Int? = null,
        sets: Int? = null,
        reps: Int? = null,
        weightKg: Double? = null,
        userBodyWeightKg: Double = userGoal.value.bodyWeightKg
    ): Int {
        // METABOLIC EQUIVALENT OF TASK CALCULATOR: (METs * 3.5 * weight) / 200 * Minutes
        return if (exercise.trackingType == "DURATION") {
            // A missing duration counts as 20 minutes. For example, MET 8 at 70 kg: 8 × 3.5 × 70 /
            // 200 = 9.8 kcal/min, × 20 = 196.
            val minutes = durationMinutes ?: 20
            val met = exercise.metValue
            val estimated = (met * 3.5 * userBodyWeightKg / 200.0) * minutes
            // Any duration estimate is at least 10 kcal, including zero minutes.
            estimated.toInt().coerceAtLeast(10)
        } else {
            // CALCULATE REP WORK FOR MASS MUSCLE/STRENGTH BASED EXERCISE
            val totalSets = sets ?: 3
            val totalReps = reps ?: 10
            val baseReps = (totalSets * totalReps).toDouble()
            val repFactor = exercise.defaultCaloriesPerRep

            // LOAD MULTIPLIER: Add calorie burn based on load relative to body weight
            var loadMult = 1.0
            if (weightKg != null && weightKg > 0) {
                // The load share is capped, so loadMult stays between 1.0 and 2.0. At 70 kg body
                // weight, lifting 52.5 kg gives 52.5 / 105 = 0.5, so loadMult is 1.5. Any load of
                // 105 kg or more gives 2.0.
                loadMult += (weightKg / (1.5 * userBodyWeightKg)).coerceIn(0.0, 1.0)
            }
            // This factor is 1.0 at 70 kg and scales linearly with body weight.
            val bodyFactor = userBodyWeightKg / 70.0 // personal normalization scaling
            // For example, 30 reps × 0.4 × 1.5 × 1.0 = 18 kcal.
            val estimated = baseReps * repFactor * loadMult * bodyFactor
            // Any rep-based estimate is at least 15 kcal.
            estimated.toInt().coerceAtLeast(15)
        }
    }

    fun logExercise(
        exerciseName: String,
        category: String,
        durationMinutes: Int? = null,
        sets: Int? = null,
        reps: Int? = null,
        weightKg: Double? = null,
        caloriesBurned: Int,
        notes: String? = null
    ) {
        viewModelScope.launch {
            val log = ExerciseLogEntity(
                exerciseName = exerciseName.trim().ifBlank { "Exercise" },
                category = category,
                durationMinutes = durationMinutes,
                sets = sets,
                reps = reps,
                weightKg = weightKg,
                caloriesBurned = caloriesBurned.coerceAtLeast(1),
                date = _selectedDate.value,
                notes = notes,
                createdAt = System.currentTimeMillis()
            )
            repository.logExercise(log)
            // The message uses the raw name and the unclamped calories, not the trimmed and
            // coerced values stored above.
            _userMessage.value = "Logged $exerciseName (-$caloriesBurned kcal burned)"
        }
    }

    fun deleteExercise(id: Long) {
        viewModelScope.launch {
            repository.deleteExerciseLog(id)
            _userMessage.value = "Exercise removed"
        }
    }

    // FAVORITES & EXERCISE CATALOG ADDITIONS
    fun createCustomExercise(
        name: String,
        category: String,
        trackingType: String,
        caloriesPerMinute: Double = 8.0,
        caloriesPerRep: Double = 0.4,
        targetMuscle: String = "Full Body"
    ) {
        viewModelScope.launch {
            database.exerciseCatalogDao().insertCatalogItem(
                ExerciseCatalogEntity(
                    name = name,
                    category = category.uppercase(),
                    trackingType = trackingType,
                    metValue = if (trackingType == "DURATION") caloriesPerMinute else 3.5,
                    defaultCaloriesPerRep = if (trackingType == "REPS_SETS") caloriesPerRep else 0.4,
                    targetMuscle = targetMuscle
                )
            )
            _userMessage.value = "Exercise '$name' added to catalog!"
        }
    }

    // WATER HYDRATION TRACKER
    fun logWater(amountMl: Int) {
        viewModelScope.launch {
            // The selected date is read when the coroutine runs, not when logWater is called.
            val date = _selectedDate.value
            repository.logWater(date, amountMl)
            _userMessage.value = "+$amountMl ml water logged"
        }
    }

    fun removeLastWater() {
        viewModelScope.launch {
            val date = _selectedDate.value
            repository.removeLastWaterLog(date)
            _userMessage.value = "Undid last water entry"
        }
    }

    fun deleteWaterLog(id: Long, amountMl: Int? = null) {
        viewModelScope.launch {
            repository.deleteWaterLogById(id)
            // amountMl only changes the message text. Deletion goes by id alone.
            _userMessage.value = if (amountMl != null) "Removed $amountMl ml water entry" else "Water entry removed"
        }
    }
}
