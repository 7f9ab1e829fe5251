package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.UserProfileEntity
import com.example.data.remote.DietPlanAiResult
import com.example.data.remote.MultipleFoodAiResult
import com.example.data.remote.NutritionScanResult
import com.example.data.repository.GymFuelRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Until the profile flow emits, userProfile holds a default UserProfileEntity(), so an early save
 * copies those defaults.
 */
class GymFuelViewModel(
    application: Application,
    private val repository: GymFuelRepository
) : AndroidViewModel(application) {

        // Profile flow
        val userProfile: StateFlow<UserProfileEntity> = repository.getUserProfile()
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), UserProfileEntity())

    // Smart Food Scan state
    private val _scanResult = MutableStateFlow<NutritionScanResult?>(null)
    private val _aiPromptResult = MutableStateFlow<MultipleFoodAiResult?>(null)

    // User feedback success/error messages
    private val _userMessage = MutableStateFlow<String?>(null)

    // AI Coach Dialog state
    private val _aiCoachAdvice = MutableStateFlow<String?>(null)
    val aiCoachAdvice: StateFlow<String?> = _aiCoachAdvice.asStateFlow()

    private val _isAiCoachLoading = MutableStateFlow(false)
    val isAiCoachLoading: StateFlow<Boolean> = _isAiCoachLoading.asStateFlow()

    // AI Custom Personal Diet Plan Generator sphere
    val dietPlanResult: StateFlow<DietPlanAiResult?> = _customDietPlanResult.asStateFlow()

    val isGeneratingDietPlan: StateFlow<Boolean> = _isGeneratingDietPlan.asStateFlow()

    fun deletePersonalRecord(id: Long) {
        viewModelScope.launch {
            repository.deletePersonalRecord(id)
        }
    }

    fun askCoachTitan(question: String) {
        if (question.isBlank()) return

        viewModelScope.launch {
            _isAiCoachLoading.value = true
            val goal = userGoal.value
            val profileCustomKey = userProfile.value.customApiKey

            val summary = "User Goal: ${goal.goalType}, Daily Calorie Target: ${goal.dailyCalorieGoal} kcal, Protein Target: ${goal.dailyProteinGoal}g"
            val result = repository.askGymCoach(question, summary, profileCustomKey)

            // The loading flag is cleared before the advice is set, whether the call succeeds or
            // fails.
            _isAiCoachLoading.value = false
            result.onSuccess { advice ->
                _aiCoachAdvice.value = advice
            }.onFailure { err ->
                _aiCoachAdvice.value = "Coach error: ${err.message}"
            }
        }
    }

    /**
     * The customApiKey default is read from the profile at call time, so callers that omit it keep
     * the stored key.
     */
    fun saveUserProfile(
        fullName: String,
        age: Int,
        gender: String,
        heightCm: Double,
        weightKg: Double,
        targetWeightKg: Double,
        fitnessGoal: String,
        activityLevel: String,
        experienceLevel: String,
        bioMotto: String,
        profilePhotoPath: String?,
        avatarPresetId: String,
        customApiKey: String = userProfile.value.customApiKey,
        syncNutritionGoals: Boolean = true
    ) {
        viewModelScope.launch {
            // Read before saving so the change checks below compare against the previous weight,
            // activity and goal.
            val oldProfile = userProfile.value
            val profile = UserProfileEntity(
                fullName = fullName,
                age = age,
                gender = gender,
                heightCm = heightCm,
                weightKg = weightKg,
                targetWeightKg = targetWeightKg,
                fitnessGoal = fitnessGoal,
                activityLevel = activityLevel,
                experienceLevel = experienceLevel,
                bioMotto = bioMotto,
                profilePhotoPath = profilePhotoPath,
                avatarPresetId = avatarPresetId,
                customApiKey = customApiKey,
                updatedAt = System.currentTimeMillis()
            )
            repository.saveUserProfile(profile)

            val isWeightChanged = oldProfile != null && weightKg > 0 && oldProfile.weightKg != weightKg
            val isActivityChanged = oldProfile != null && oldProfile.activityLevel != activityLevel
            val isGoalTypeChanged = oldProfile != null && oldProfile.fitnessGoal != fitnessGoal
            // Goals are recomputed only when syncing is requested, height and weight are positive,
            // and weight, activity or goal changed.
            val isResolved = syncNutritionGoals && heightCm > 0 && weightKg > 0 &&
                    (oldProfile == null || isWeightChanged || isActivityChanged || isGoalTypeChanged)

            if (isResolved) {
                // Determine current daily goals, then update all maintenance metrics
                repository.updateGoalsFromProfile(profile, userGoal.value)
            }

            val appliedMsg = if (isResolved) "Your daily targets have been automatically applied!" else "Your biometric measurements & preferences have been secured."
            _userMessage.value = "Profile saved! $appliedMsg Welcome, $fullName!"
        }
    }

    /**
     * The stored key is trimmed. A whitespace-only key is saved as empty and reports removal.
     */
    fun saveCustomApiKey(apiKey: String) {
        viewModelScope.launch {
            val currentProfile = userProfile.value
            val updatedProfile = currentProfile.copy(
                customApiKey = apiKey.trim(),
                updatedAt = System.currentTimeMillis()
            )
            repository.saveUserProfile(updatedProfile)
            _userMessage.value = if (apiKey.isNotBlank()) "Gemini API key saved & activated!" else "Custom API key removed"
        }
    }

    /**
     * onResult runs inside viewModelScope, so it is not called if the ViewModel is cleared before
     * the test finishes.
     */
    fun testCustomApiKey(apiKey: String, onResult: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            val res = repository.testApiKey(apiKey)
            res.onSuccess {
                onResult(true, it)
            }.onFailure {
                onResult(false, it.message ?: "Connection test failed")
            }
        }
    }

    fun updateProfilePhoto(photoPath: String?) {
        viewModelScope.launch {
            val currentProfile = userProfile.value
            val updatedProfile = currentProfile.copy(
                profilePhotoPath = photoPath,
                updatedAt = System.currentTimeMillis()
            )
            repository.saveUserProfile(updatedProfile)
            _userMessage.value = if (photoPath != null) "Profile photo updated!" else "Profile photo removed"
        }
    }

    fun updateAvatarPreset(presetId: String) {
        viewModelScope.launch {
            val currentProfile = userProfile.value
            val updatedProfile = currentProfile.copy(
                avatarPresetId = presetId,
                updatedAt = System.currentTimeMillis()
            )
            repository.saveUserProfile(updatedProfile)
        }
    }

    fun syncNutritionFromProfile(profile: UserProfileEntity) {
        viewModelScope.launch {
            val currentGoal = userGoal.value
            val age = profile.age
            val heightCm = profile.heightCm
            val weightKg = profile.weightKg
            val gender = profile.gender
            val fitnessGoal = profile.fitnessGoal
            val targetWeightKg = profile.targetWeightKg

            // Mifflin-style estimate: 80 kg, 180 cm, age 30 gives 800 + 1125 - 150 + 5 = 1780 kcal
            // for "Male". Any gender other than "Female" or "Male" uses -78, the midpoint of +5
            // and -161.
            val bmr = if (gender.equals("Female", ignoreCase = true)) {
                (10.0 * weightKg) + (6.25 * heightCm) - (5.0 * age) - 161.0
            } else if (gender.equals("Male", ignoreCase = true)) {
                (10.0 * weightKg) + (6.25 * heightCm) - (5.0 * age) + 5.0
            } else {
                (10.0 * weightKg) + (6.25 * heightCm) - (5.0 * age) - 78.0
            }

            // Unknown activity levels fall back to the "Active" multiplier.
            val multiplier = when (profile.activityLevel) {
                "Sedentary" -> 1.2
                "Lightly Active" -> 1.375
                "Active" -> 1.55
                "Extreme Active" -> 1.725
                else -> 1.55
            }
            val tdee = bmr * multiplier

            // Substring matches are checked in order, so a goal naming both "Lean Bulk" and
            // "Muscle Gain" takes the +250 branch.
            val computedDailyCalorieGoal = when {
                fitnessGoal.contains("Lean Bulk", ignoreCase = true) -> (tdee + 250.0).toInt()
                fitnessGoal.contains("Muscle Gain", ignoreCase = true) -> (tdee + 400.0).toInt()
                fitnessGoal.contains("Weight Loss", ignoreCase = true) -> {
                    if (targetWeightKg in 0.1..weightKg) {
                        (tdee - 250.0).coerceAtLeast(1300.0).toInt()
                    } else {
                        (tdee - 500.0).coerceAtLeast(1300.0).toInt()
                    }
                }
                else -> tdee.toInt() // Maintenance
            }

            // Every goal, bulking ones included, is capped at this value. A target weight between
            // 0.1 kg and the current weight gets the smaller 250 kcal deficit; a target of 0 or
            // above the current weight gets 500. The result is never below 1300.
            val maxReasonableCalories = if (targetWeightKg in 0.1..weightKg) {
                (tdee - 250.0).coerceAtLeast(1300.0).toInt()
            } else {
                (tdee - 500.0).coerceAtLeast(1300.0).toInt()
            }
            val limitedDailyCalorieGoal = if (computedDailyCalorieGoal > maxReasonableCalories) {
                maxReasonableCalories
            } else {
                computedDailyCalorieGoal
            }

            // Only the text before "(" is kept, so "Weight Loss (slow)" matches the "Weight Loss"
            // entry and is stored as the goal type.
            val puregoalType = fitnessGoal.split("(")[0].trim()
            // Protein is based on 75% of body weight: 80 kg with "Muscle Gain" gives 60 × 2.2 =
            // 132 g, kept within 60..250 g.
            val leanMass = weightKg * 0.75
            val proteinTargetMultiplier = when (puregoalType) {
                "Muscle Gain" -> 2.2
                "Lean Bulk" -> 2.0
                "Weight Loss" -> 2.1
                "Maintenance" -> 1.8
                else -> 1.8
            }
            val computedDailyProteinGoal = (leanMass * proteinTargetMultiplier).toInt().coerceIn(60, 250)
            // 0.035 L per kg, kept within 2..6 L: 80 kg gives 2.8 L.
            val computedDailyWaterGoalLiters = (weightKg * 0.035).coerceIn(2.0, 6.0)

            // A quarter of the calories is set aside, and the rest is split 55% carbs at 4 kcal/g
            // and 45% fat at 9 kcal/g: 2000 kcal gives 1500, so 206 g carbs and 75 g fat.
            val remainingCalories = limitedDailyCalorieGoal - (limitedDailyCalorieGoal * 0.25).toInt()
            val computedDailyCarbGoal = ((remainingCalories * 0.55) / 4.0).toInt()
            val computedDailyFatGoal = ((remainingCalories * 0.45) / 9.0).toInt()

            val updatedGoal = currentGoal.copy(
                goalType = puregoalType,
                dailyCalorieGoal = limitedDailyCalorieGoal,
                dailyProteinGoal = computedDailyProteinGoal,
                dailyCarbGoal = computedDailyCarbGoal,
                dailyFatGoal = computedDailyFatGoal,
                dailyWaterGoalLiters = computedDailyWaterGoalLiters
            )
            repository.saveUserGoal(updatedGoal)
        }
    }

    fun clearCoachAdvice() {
        _aiCoachAdvice.value = null
    }

    fun clearUserMessage() {
        _userMessage.value = null
    }

    fun clearScanResult() {
        _scanResult.value = null
    }

    fun clearAiPromptResult() {
        _aiPromptResult.value = null
    }
}
