package com.example.ui.viewmodel

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.AppDatabase
import com.example.data.local.FoodItemEntity
import com.example.data.local.UserProfileEntity
import com.example.data.remote.MultipleFoodAiResult
import com.example.data.remote.NutritionScanResult
import com.example.data.repository.GymFuelRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Screen state and actions for food, water, urination and AI logging. Every log and reset targets
 * the currently selected date.
 */
class GymFuelViewModel(application: Application) : AndroidViewModel(application) {

    private val db = AppDatabase.getDatabase(application)
    private val repository = GymFuelRepository(db.gymFuelDao())

    // ================= Date State & Flows =================

    private val _selectedDate = MutableStateFlow(GymFuelRepository.getTodayDateString())


    // ================= AI Screen States =================

    // Scanning states
    private val _isAiScanning = MutableStateFlow(false)
    private val _isAiPromptEstimating = MutableStateFlow(false)

    // Scan Results
    private val _scanResult = MutableStateFlow<NutritionScanResult?>(null)
    private val _aiPromptResult = MutableStateFlow<MultipleFoodAiResult?>(null)

    // User-facing messages
    private val _userMessage = MutableStateFlow<String?>(null)

    // Tabs state
    private val _selectedTab = MutableStateFlow(0)
    val selectedTab: StateFlow<Int> = _selectedTab

    // ================= Rest Timer State =================
    private val _restTimerSeconds = MutableStateFlow(0)
    val restTimerSeconds: StateFlow<Int> = _restTimerSeconds

    private val _isRestTimerActive = MutableStateFlow(false)
    val isRestTimerActive: StateFlow<Boolean> = _isRestTimerActive

    /**
     * Acts on the date selected when the call is made.
     */
    fun clearWater() {
        viewModelScope.launch {
            repository.clearWaterForDate(_selectedDate.value)
            _userMessage.value = "Water log reset"
        }
    }

    // --- Urination actions ---
    fun logUrination(colorLevel: String = "Optimal") {
        viewModelScope.launch {
            repository.logUrination(_selectedDate.value, colorLevel)
            _userMessage.value = "Urination logged ($colorLevel)"
        }
    }

    /**
     * Removes one entry per call.
     */
    fun removeLastUrination() {
        viewModelScope.launch {
            repository.removeLastUrinationLog(_selectedDate.value)
            _userMessage.value = "Undid last urination entry"
        }
    }

    fun clearUrination() {
        viewModelScope.launch {
            repository.clearUrinationForDate(_selectedDate.value)
            _userMessage.value = "Urination logs reset"
        }
    }

    // --- AI Scan actions ---

    fun scanLabelWithAi(bitmap: Bitmap, onResult: (NutritionScanResult) -> Unit) {
        viewModelScope.launch {
            _isAiScanning.value = true
            _userMessage.value = "Analyzing label with Gemini AI..."

            val customKey = userProfile.value.customApiKey

            val result = repository.scanLabelWithAi(bitmap, customKey)
            _isAiScanning.value = false

            // The caller's callback receives every successful scan, including ones that are not
            // food.
            result.onSuccess { scan ->
                _scanResult.value = scan
                onResult(scan)
                if (scan.isFood()) {
                    _userMessage.value = "Identified: ${scan.foodName} (${scan.calories} kcal, ${scan.proteinGrams}g P)"
                } else {
                    // For a non-food scan, foodName carries the text shown to the user.
                    _userMessage.value = scan.foodName
                }
            }
            result.onFailure { e ->
                _userMessage.value = "Scan failed: ${e.message ?: "Could not detect label"}"
            }
        }
    }

    fun estimateMealWithPrompt(prompt: String, mealType: String, autoLog: Boolean = false) {
        // A blank prompt returns before any state changes, so no spinner or message appears.
        if (prompt.isBlank()) return

        viewModelScope.launch {
            // Cleared again before the result is handled, so both success and failure end the
            // spinner.
            _isAiPromptEstimating.value = true
            _userMessage.value = "Calculating nutrition with AI..."

            val customKey = userProfile.value.customApiKey

            val result = repository.calculateMealFromPrompt(prompt, customKey)
            _isAiPromptEstimating.value = false

            result.onSuccess { multiResult ->
                _aiPromptResult.value = multiResult
                // With autoLog set but no items returned, nothing is written and the estimate
                // message is shown instead.
                if (autoLog && multiResult.items.isNotEmpty()) {
                    // The selected date is read after the AI call returns, so a date change during
                    // the call sends these entries to the new date.
                    val date = _selectedDate.value
                    val entries = multiResult.items.map { item ->
                        FoodItemEntity(
                            date = date,
                            mealType = mealType,
                            foodName = item.foodName,
                            calories = item.calories,
                            proteinGrams = item.proteinGrams,
                            carbsGrams = item.carbsGrams,
                            fatGrams = item.fatGrams,
                            servingSize = item.servingSize,
                            source = "AI_PROMPT",
                            notes = item.notes
                        )
                    }
                    repository.logMultipleFoods(entries)
                    // Totals come from the AI result as returned, not summed from the logged
                    // entries.
                    _userMessage.value = "Logged ${entries.size} items (${multiResult.totalCalories} kcal, ${multiResult.totalProteinGrams}g P)"
                } else {
                    _userMessage.value = "Estimated ${multiResult.totalCalories} kcal, ${multiResult.totalProteinGrams}g P"
                }
            }
            result.onFailure { e ->
                _userMessage.value = "AI calculation error: ${e.message}"
            }
        }
    }

    // --- Configuration Goal actions ---

    fun updateGoals(
        calorieGoal: Int,
        proteinGoal: Double,
        carbsGoal: Double,
        fatGoal: Double,
        waterGoalMl: Int,
        goalType: String = "BULKING",
        bodyWeightKg: Double = 75.0,
        targetWeightKg: Double = 80.0,
    ) {
        viewModelScope.launch {
            val current = userProfile.value
            // An existing profile is copied so fields not passed here are kept. A new profile
            // takes the entity's defaults for them.
            if (current != null) {
                repository.setUserProfile(
                    current.copy(
                        calorieGoal = calorieGoal,
                        proteinGoal = proteinGoal,
                        carbsGoal = carbsGoal,
                        fatGoal = fatGoal,
                        waterGoalMl = waterGoalMl,
                        goalType = goalType,
                        bodyWeightKg = bodyWeightKg,
                        targetWeightKg = targetWeightKg
                    )
                )
                _userMessage.value = "Goals updated and synchronized"
            } else {
                repository.setUserProfile(
                    UserProfileEntity(
                        calorieGoal = calorieGoal,
                        proteinGoal = proteinGoal,
                        carbsGoal = carbsGoal,
                        fatGoal = fatGoal,
                        waterGoalMl = waterGoalMl,
                        goalType = goalType,
                        bodyWeightKg = bodyWeightKg,
                        targetWeightKg = targetWeightKg
                    )
                )
                _userMessage.value = "Goals set successfully"
            }
        }
    }

    /**
     * Stores the index as given, with no range check.
     */
    fun selectTab(tab: Int) {
        _selectedTab.value = tab
    }

}
