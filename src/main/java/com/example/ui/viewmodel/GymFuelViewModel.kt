package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.example.data.local.BodyMeasurementEntity
import com.example.data.local.ExerciseCatalogEntity
import com.example.data.local.ExerciseLogEntity
import com.example.data.local.FoodCatalogEntity
import com.example.data.local.FoodItemEntity
import com.example.data.local.LicenseManager
import com.example.data.local.PersonalRecordEntity
import com.example.data.local.SleepLogEntity
import com.example.data.local.SupplementLogEntity
import com.example.data.local.UrinationLogEntity
import com.example.data.local.UserGoalEntity
import com.example.data.local.UserProfileEntity
import com.example.data.local.WaterLogEntity
import com.example.data.remote.AppUpdateInfo
import com.example.data.remote.DietPlanAiResult
import com.example.data.remote.LicenseService
import com.example.data.remote.LicenseState
import com.example.data.remote.MultipleFoodAiResult
import com.example.data.remote.NutritionScanResult
import com.example.data.remote.VisualExerciseGuide
import com.example.data.remote.VisualWorkoutProgramGuide
import com.example.data.repository.GymFuelRepository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Each piece of UI state is a private MutableStateFlow paired with a public read-only StateFlow,
 * so only this class can write it and screens can only observe it.
 */
class GymFuelViewModel(application: Application) : AndroidViewModel(application) {

    // --- License & OTA Integration ---
    private val licenseManager: LicenseManager
    /**
     * Built from the Application rather than an Activity, so it stays valid across configuration
     * changes for as long as this ViewModel lives.
     */
    private val licenseService = LicenseService(application)
    val licenseState: StateFlow<LicenseState>
    private val deviceId: String
    private val deviceModel: String
    private val currentAppVersion: String

    /**
     * Null means no update information is held yet.
     */
    private val _appUpdateInfo = MutableStateFlow<AppUpdateInfo?>(null)
    /**
     * Typed as StateFlow so callers cannot assign a value through this property.
     */
    val appUpdateInfo: StateFlow<AppUpdateInfo?> = _appUpdateInfo

    /**
     * A separate flag lets the UI show progress even while appUpdateInfo still holds a null or an
     * earlier result.
     */
    private val _isCheckingUpdate = MutableStateFlow(false)
    val isCheckingUpdate: StateFlow<Boolean> = _isCheckingUpdate

    private val _showInAppActivationDialog = MutableStateFlow(false)
    val showInAppActivationDialog: StateFlow<Boolean> = _showInAppActivationDialog

    private val _showLicenseManagementDialog = MutableStateFlow(false)
    val showLicenseManagementDialog: StateFlow<Boolean> = _showLicenseManagementDialog

    private val repository: GymFuelRepository
    private val userProfile: StateFlow<UserProfileEntity?>
    private val _selectedDate: MutableStateFlow<String>
    val selectedDate: StateFlow<String>

    // --- AI Scanner UI State ---
    private val _isAiScanning = MutableStateFlow(false)
    val isAiScanning: StateFlow<Boolean> = _isAiScanning

    /**
     * Stays null until a scan result is stored, so a null value means there is nothing to display.
     */
    private val _scanResult = MutableStateFlow<NutritionScanResult?>(null)
    val scanResult: StateFlow<NutritionScanResult?> = _scanResult

    // --- AI Text Prompt Auto-estimation UI State ---
    private val _isAiPromptEstimating = MutableStateFlow(false)
    val isAiPromptEstimating: StateFlow<Boolean> = _isAiPromptEstimating

    private val _aiPromptResult = MutableStateFlow<MultipleFoodAiResult?>(null)
    val aiPromptResult: StateFlow<MultipleFoodAiResult?> = _aiPromptResult

    /**
     * Null means there is no pending message.
     */
    private val _userMessage = MutableStateFlow<String?>(null)
    val userMessage: StateFlow<String?> = _userMessage

    // --- Food Search & Category Filter State ---
    private val _foodSearchQuery = MutableStateFlow("")
    val foodSearchQuery: StateFlow<String> = _foodSearchQuery

    private val _selectedFoodCategory = MutableStateFlow("All")
    val selectedFoodCategory: StateFlow<String> = _selectedFoodCategory

    private val foodCatalogResults: StateFlow<List<FoodCatalogEntity>>

    // --- Exercise Search & Category Filter State ---
    private val _exerciseSearchQuery = MutableStateFlow("")
    val exerciseSearchQuery: StateFlow<String> = _exerciseSearchQuery

    private val _selectedExerciseCategory = MutableStateFlow("All")
    val selectedExerciseCategory: StateFlow<String> = _selectedExerciseCategory

    @OptIn(ExperimentalCoroutinesApi::class)
    val exerciseCatalogResults: StateFlow<List<ExerciseCatalogEntity>>

    private val userGoal: StateFlow<UserGoalEntity?>
    private val foodsForSelectedDate: StateFlow<List<FoodItemEntity>>
    private val waterLogsForSelectedDate: StateFlow<List<WaterLogEntity>>
    private val urinationLogsForSelectedDate: StateFlow<List<UrinationLogEntity>>
    private val exerciseLogsForSelectedDate: StateFlow<List<ExerciseLogEntity>>
    private val allLoggedDates: StateFlow<List<String>>

    // Compute Daily Summary based on active date and goal
    @OptIn(ExperimentalCoroutinesApi::class)
    val daySummary: StateFlow<DaySummary>

    // --- Gym Quick Presets Catalog ---
    private val gymPresets = listOf(
        GymQuickPreset("Chest Day Fuel", "High protein & carbs for push day", 200, 2.0, 50.0, 5.0),
        GymQuickPreset("Leg Day Energy", "Calorie dense carb stacks for heavy legs", 500, 4.5, 80.0, 4.0),
        GymQuickPreset("Heavy Cardio", "Light macro mix to maintain core velocity", 90, 0.5, 10.0, 1.0),
        GymQuickPreset("Clean Protein Stack", "Optimal lean protein only snack", 50, 1.2, 1.5, 0.3),
        GymQuickPreset("Pre-Workout Boost", "Maximum carbs for muscle pump execution", 350, 1.0, 85.0, 1.5),
        GymQuickPreset("Quick Recovery", "Balanced carb & protein loading under 400 kcal", 320, 2.5, 55.0, 3.5),
        GymQuickPreset("Cheat Meal Day", "High reward carbs and fat stack", 750, 8.0, 70.0, 28.0)
    )

    // --- Bottom Navigation Tab State ---
    private val _selectedTab = MutableStateFlow(1) // 0: Home, 1: Nutrition, 2: Exercise, 3: Sleep, 4: Progress
    /**
     * Starts at index 1, so the first screen shown is Nutrition rather than Home; indices follow
     * the order in the comment above.
     */
    val selectedTab: StateFlow<Int> = _selectedTab

    // --- Workout Rest Timer ---
    private val _restTimerSeconds = MutableStateFlow(0)
    /**
     * Counts in whole seconds and starts at 0.
     */
    val restTimerSeconds: StateFlow<Int> = _restTimerSeconds

    private val _isRestTimerActive = MutableStateFlow(false)
    val isRestTimerActive: StateFlow<Boolean> = _isRestTimerActive
    /**
     * Holding the Job lets the running timer coroutine be cancelled; it is null until a timer is
     * launched.
     */
    private var restTimerJob: Job? = null

    // --- Sub-features: Supplements, Progress Tracker, & PR Records State ---
    private val supplementsForDate: StateFlow<List<SupplementLogEntity>>
    private val creatineStreak: StateFlow<Int>
    private val bodyMeasurements: StateFlow<List<BodyMeasurementEntity>>
    private val latestBodyMeasurement: StateFlow<BodyMeasurementEntity?>
    private val personalRecords: StateFlow<List<PersonalRecordEntity>>

    private val _aiCoachAdvice = MutableStateFlow<String?>(null)
    val aiCoachAdvice: StateFlow<String?> = _aiCoachAdvice

    private val _isAiCoachLoading = MutableStateFlow(false)
    val isAiCoachLoading: StateFlow<Boolean> = _isAiCoachLoading

    private val _dietPlanResult = MutableStateFlow<DietPlanAiResult?>(null)
    val dietPlanResult: StateFlow<DietPlanAiResult?> = _dietPlanResult

    private val _isGeneratingDietPlan = MutableStateFlow(false)
    val isGeneratingDietPlan: StateFlow<Boolean> = _isGeneratingDietPlan

    private val _visualWorkoutGuide = MutableStateFlow<VisualWorkoutProgramGuide?>(null)
    val visualWorkoutGuide: StateFlow<VisualWorkoutProgramGuide?> = _visualWorkoutGuide

    private val _isGeneratingVisualGuide = MutableStateFlow(false)
    val isGeneratingVisualGuide: StateFlow<Boolean> = _isGeneratingVisualGuide

    private val _selectedVisualExerciseGuide = MutableStateFlow<VisualExerciseGuide?>(null)
    val selectedVisualExerciseGuide: StateFlow<VisualExerciseGuide?> = _selectedVisualExerciseGuide

    // --- Sleep Tracker State ---
    private val sleepForSelectedDate: StateFlow<SleepLogEntity?>
    private val allSleepLogs: StateFlow<List<SleepLogEntity>>
    private val recent7DaysSleep: StateFlow<List<SleepLogEntity>>

    private val _isLiveSleepTracking = MutableStateFlow(false)
    val isLiveSleepTracking: StateFlow<Boolean> = _isLiveSleepTracking

    /**
     * 0L is only the starting value, so check isLiveSleepTracking before treating this as a real
     * start time.
     */
    private val _liveSleepStartTimeMs = MutableStateFlow(0L)
    val liveSleepStartTimeMs: StateFlow<Long> = _liveSleepStartTimeMs

    /**
     * An Int of seconds can reach 2,147,483,647, which is about 68 years, so a single session
     * cannot overflow it.
     */
    private val _liveSleepElapsedSeconds = MutableStateFlow(0)
    val liveSleepElapsedSeconds: StateFlow<Int> = _liveSleepElapsedSeconds
    /**
     * Keeping the Job allows live tracking to be cancelled; it is null until tracking is launched.
     */
    private var liveSleepJob: Job? = null

}
