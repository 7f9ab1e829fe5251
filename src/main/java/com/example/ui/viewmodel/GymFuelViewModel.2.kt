package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.BodyMeasurementEntity
import com.example.data.local.ExerciseCatalogEntity
import com.example.data.local.ExerciseLogEntity
import com.example.data.local.FoodCatalogEntity
import com.example.data.local.FoodItemEntity
import com.example.data.local.GymFuelDatabase
import com.example.data.local.LicenseManager
import com.example.data.local.PersonalRecordEntity
import com.example.data.local.SleepLogEntity
import com.example.data.local.SupplementLogEntity
import com.example.data.local.UrinationLogEntity
import com.example.data.local.UserGoalEntity
import com.example.data.local.UserProfileEntity
import com.example.data.local.WaterLogEntity
import com.example.data.remote.AppUpdateInfo
import com.example.data.remote.LicenseService
import com.example.data.remote.LicenseState
import com.example.data.remote.NutritionScanResult
import com.example.data.repository.GymFuelRepository
import com.example.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The defaults here (2600, 160.0, 280.0, 70.0, 3500) are repeated by position in the initialValue
 * of daySummary, so a change to one must be copied to the other.
 */
data class DaySummary(
    val selectedDate: String,
    val totalCalories: Int = 0,
    val protein: Double = 0.0,
    val carbs: Double = 0.0,
    val fats: Double = 0.0,
    val totalWaterMl: Int = 0,
    val totalNormalLiters: Int = 0,
    val totalNormalHalfLiters: Int = 0,
    val calorieGoal: Int = 2600,
    val proteinGoal: Double = 160.0,
    val carbsGoal: Double = 280.0,
    val fatsGoal: Double = 70.0,
    val waterGoalMl: Int = 3500
)

class GymFuelViewModel(application: Application) : AndroidViewModel(application) {

    private val licenseManager = LicenseManager(application)
    private val licenseService = LicenseService()

    // License State
    val licenseState: StateFlow<LicenseState> = licenseManager.licenseState
    /**
     * Device id and model are read once when the ViewModel is built and never refreshed.
     */
    val deviceId: String = licenseManager.getDeviceId()
    val deviceModel: String = licenseManager.getDeviceModel()

    // Installed App Version & Remote Update Details
    private val currentAppVersion: String = try {
        // versionName may be null, and getPackageInfo can throw, so both cases fall back to the
        // same literal version string.
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: "1.0.3"
    } catch (e: Exception) {
        "1.0.3"
    }
    private val _appUpdateInfo = MutableStateFlow<AppUpdateInfo?>(null)
    val appUpdateInfo: StateFlow<AppUpdateInfo?> = _appUpdateInfo.asStateFlow()
    private val _isCheckingUpdate = MutableStateFlow(false)
    val isCheckingUpdate: StateFlow<Boolean> = _isCheckingUpdate.asStateFlow()
    private val _showInAppActivationDialog = MutableStateFlow(false)
    val showInAppActivationDialog: StateFlow<Boolean> = _showInAppActivationDialog.asStateFlow()
    private val _showLicenseManagementDialog = MutableStateFlow(false)
    val showLicenseManagementDialog: StateFlow<Boolean> = _showLicenseManagementDialog.asStateFlow()

    private val repository: GymFuelRepository

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * above every property that reads repository, such as userProfile and the catalog searches.
     */
    init {
        val database = GymFuelDatabase.getInstance(application)
        repository = GymFuelRepository(
            database.foodDao(),
            database.waterDao(),
            database.goalDao(),
            database.foodCatalogDao(),
            database.exerciseDao(),
            database.bodyMeasurementDao(),
            database.supplementDao(),
            database.personalRecordDao(),
            database.userProfileDao(),
            database.sleepDao(),
            database.urinationDao()
        )
    }

    init {
        // Seed the database and the selected day's supplements, then check for app updates silently
        viewModelScope.launch {
            // Seeding runs first and the supplement defaults after it in the same coroutine, so
            // defaults are only written once the base data exists.
            repository.ensureDatabaseSeeded()
            seedDefaultSupplementsForDate(_selectedDate.value)
            // The update check runs last with false, so it never delays seeding.
            checkForUpdates(false)
        }
    }

    /**
     * A missing profile row becomes a default UserProfileEntity, so collectors never see null.
     * WhileSubscribed(5000) keeps the upstream alive for five seconds after the last collector
     * leaves, which covers a short gap such as a configuration change.
     */
    val userProfile: StateFlow<UserProfileEntity> = repository.userProfile
        .map { it ?: UserProfileEntity() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = UserProfileEntity()
        )

    // Selected Date for Day Tracking
    private val _selectedDate = MutableStateFlow(DateUtils.todayIso)
    val selectedDate: StateFlow<String> = _selectedDate.asStateFlow()

    private val _isAiScanning = MutableStateFlow(false)
    val isAiScanning: StateFlow<Boolean> = _isAiScanning.asStateFlow()

    private val _isAiPromptEstimating = MutableStateFlow(false)
    val isAiPromptEstimating: StateFlow<Boolean> = _isAiPromptEstimating.asStateFlow()

    private val _scanResult = MutableStateFlow<NutritionScanResult?>(null)
    val scanResult: StateFlow<NutritionScanResult?> = _scanResult.asStateFlow()

    private val _aiPromptResult = MutableStateFlow<com.example.data.remote.MultipleFoodAiResult?>(null)
    val aiPromptResult: StateFlow<com.example.data.remote.MultipleFoodAiResult?> = _aiPromptResult.asStateFlow()

    private val _userMessage = MutableStateFlow<String?>(null)
    val userMessage: StateFlow<String?> = _userMessage.asStateFlow()

    // Search State for Food & Exercise Catalog
    private val _foodSearchQuery = MutableStateFlow("")
    val foodSearchQuery: StateFlow<String> = _foodSearchQuery.asStateFlow()
    private val _selectedFoodCategory = MutableStateFlow<String?>(null)
    val selectedFoodCategory: StateFlow<String?> = _selectedFoodCategory.asStateFlow()
    /**
     * flatMapLatest cancels the previous search whenever the query or category changes, so only
     * the newest pair's results are emitted. The list is empty until the first result arrives.
     */
    val foodCatalogResults: StateFlow<List<FoodCatalogEntity>> = combine(
        _foodSearchQuery,
        _selectedFoodCategory
    ) { query, category -> query to category }
        .flatMapLatest { (query, category) ->
            repository.searchFoods(query, category)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    private val _exerciseSearchQuery = MutableStateFlow("")
    val exerciseSearchQuery: StateFlow<String> = _exerciseSearchQuery.asStateFlow()
    private val _selectedExerciseCategory = MutableStateFlow<String?>(null)
    val selectedExerciseCategory: StateFlow<String?> = _selectedExerciseCategory.asStateFlow()
    /**
     * Same switching rule as the food search: a new query or category replaces the running
     * exercise search.
     */
    val exerciseCatalogResults: StateFlow<List<ExerciseCatalogEntity>> = combine(
        _exerciseSearchQuery,
        _selectedExerciseCategory
    ) { query, category -> query to category }
        .flatMapLatest { (query, category) ->
            repository.searchExercises(query, category)
        }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    // Active Data Streams for Selected Date including Goals
    val userGoal = repository.userGoal
        .map { it ?: UserGoalEntity() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = UserGoalEntity()
        )

    /**
     * These private per-date streams feed daySummary. Changing _selectedDate drops the old date's
     * query and starts one for the new date.
     */
    private val foodsForSelectedDate: StateFlow<List<FoodItemEntity>> = _selectedDate.flatMapLatest { date ->
        repository.getFullFoodItemsForDate(date)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val waterLogsForSelectedDate: StateFlow<List<WaterLogEntity>> = _selectedDate.flatMapLatest { date ->
        repository.getWaterLogsForDate(date)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val urinationLogsForSelectedDate: StateFlow<List<UrinationLogEntity>> = _selectedDate.flatMapLatest { date ->
        repository.getUrinationLogsForDate(date)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val exerciseLogsForSelectedDate: StateFlow<List<ExerciseLogEntity>> = _selectedDate.flatMapLatest { date ->
        repository.getExerciseLogsForDate(date)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * An empty result is replaced by today's date, so this list always has at least one entry,
     * both before and after the first emission.
     */
    val allLoggedDates: StateFlow<List<String>> = repository.getAllLoggedDates()
        .map { dates -> dates.ifEmpty { listOf(DateUtils.todayIso) } }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = listOf(DateUtils.todayIso)
        )

    // Dynamic Aggregated Stats for Selected Date
    val daySummary: StateFlow<DaySummary> = combine(
        foodsForSelectedDate,
        waterLogsForSelectedDate,
        exerciseLogsForSelectedDate,
        userGoal,
        _selectedDate
    ) { foods, waterLogs, _, goal, date ->
        val totalCal = foods.sumOf { it.estimatedCalories }
        // Macro totals are summed as Double, while calories are summed as Int.
        val totalProt = foods.sumOf { it.protein }
        val totalCarb = foods.sumOf { it.carbs }
        val totalFat = foods.sumOf { it.fats }
        val waterMl = waterLogs.sumOf { it.amountMl }

        // Integer division keeps whole liters only. For example, 2750 ml gives 2.
        val liters = waterMl / 1000
        // The remainder is rounded to at most one half liter. For example, 2750 ml leaves 750,
        // which is at least 500, so halfLiters is 1. With 2400 ml the remainder is 400, so
        // halfLiters is 0.
        val halfAbove = (waterMl % 1000) >= 500
        // halfLiters is only ever 0 or 1. A remainder below 500 ml is dropped from the liter
        // counts but stays in totalWaterMl.
        val halfLiters = if (halfAbove) 1 else 0

        // Goals come from userGoal, which substitutes UserGoalEntity() when no goal row exists.
        // They may therefore differ from the DaySummary defaults.
        DaySummary(
            selectedDate = date,
            totalCalories = totalCal,
            protein = totalProt,
            carbs = totalCarb,
            fats = totalFat,
            totalWaterMl = waterMl,
            totalNormalLiters = liters,
            totalNormalHalfLiters = halfLiters,
            calorieGoal = goal.dailyCalorieTarget,
            proteinGoal = goal.dailyProteinGoal,
            carbsGoal = goal.dailyCarbsGoal,
            fatsGoal = goal.dailyFatsGoal,
            waterGoalMl = goal.dailyWaterMlGoal
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = DaySummary(DateUtils.todayIso, 0, 0.0, 0.0, 0.0, 0, 0, 0, 2600, 160.0, 280.0, 70.0, 3500)
    )

    // Quick-add gym food presets
    val gymPresets = listOf(
        GymQuickPreset("Whey Protein Shake (1 scoop)", 120, 24.0, 3.0, 1.5, "1 scoop (30g)", "Post-Workout"),
        GymQuickPreset("Grilled Chicken Breast (200g)", 330, 62.0, 0.0, 7.0, "200 grams", "Lunch"),
        GymQuickPreset("Whole Large Eggs (4 boiled)", 312, 24.8, 1.6, 21.2, "4 eggs", "Breakfast"),
        GymQuickPreset("Greek Yogurt 0% (250g)", 145, 25.0, 9.0, 0.5, "250 grams", "Snack"),
        GymQuickPreset("Rolled Oats with Milk (100g)", 380, 17.0, 66.0, 7.0, "1 bowl", "Breakfast"),
        GymQuickPreset("Can of Solid White Tuna", 130, 29.0, 0.0, 1.0, "1 can (140g)", "Lunch"),
        GymQuickPreset("Sirloin Steak / Lean Beef (200g)", 480, 52.0, 0.0, 28.0, "200 grams", "Dinner"),
        GymQuickPreset("Pre-Workout Banana + PB", 250, 8.0, 35.0, 10.0, "1 banana + 1tbsp PB", "Pre-Workout"),
        GymQuickPreset("Rice & Lean Turkey Mince", 520, 44.0, 65.0, 8.0, "1 bowl", "Dinner"),
        GymQuickPreset("Casein Night Protein (1 scoop)", 120, 24.0, 2.0, 1.0, "1 scoop (32g)", "Snack")
    )

    // Navigation State
    private val _selectedTab = MutableStateFlow(0)
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    // Rest Timer State
    private val _restTimerSeconds = MutableStateFlow(0)
    val restTimerSeconds: StateFlow<Int> = _restTimerSeconds.asStateFlow()

    private val _isRestTimerActive = MutableStateFlow(false)
    val isRestTimerActive: StateFlow<Boolean> = _isRestTimerActive.asStateFlow()

    // Supplements and Creatine Streak
    val supplementsForDate: StateFlow<List<SupplementLogEntity>> = _selectedDate.flatMapLatest { date ->
        repository.getSupplementLogsForDate(date)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The streak reads 0 until the repository emits its first value.
     */
    val creatineStreak: StateFlow<Int> = repository.getCreatineStreak()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = 0
        )

    // Body Measurements, Personal Records
    val bodyMeasurements: StateFlow<List<BodyMeasurementEntity>> = repository.getAllBodyMeasurements()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    /**
     * The value is null until the repository's first emission.
     */
    val latestBodyMeasurement: StateFlow<BodyMeasurementEntity?> = repository.getLatestMeasurement()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = null
        )

    val personalRecords: StateFlow<List<PersonalRecordEntity>> = repository.getAllPersonalRecords()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    // AI Coach Advice
    private val _aiCoachAdvice = MutableStateFlow<String?>(null)
    val aiCoachAdvice: StateFlow<String?> = _aiCoachAdvice.asStateFlow()

    private val _isAiCoachLoading = MutableStateFlow(false)
    val isAiCoachLoading: StateFlow<Boolean> = _isAiCoachLoading.asStateFlow()

    // AI-driven Diet Plan state
    private val _dietPlanResult = MutableStateFlow<com.example.data.remote.DietPlanAiResult?>(null)
    val dietPlanResult: StateFlow<com.example.data.remote.DietPlanAiResult?> = _dietPlanResult.asStateFlow()

    private val _isGeneratingDietPlan = MutableStateFlow(false)
    val isGeneratingDietPlan: StateFlow<Boolean> = _isGeneratingDietPlan.asStateFlow()

    // Visual Guide state
    private val _visualWorkoutGuide = MutableStateFlow<com.example.data.remote.VisualWorkoutProgramGuide?>(null)
    val visualWorkoutGuide: StateFlow<com.example.data.remote.VisualWorkoutProgramGuide?> = _visualWorkoutGuide.asStateFlow()

    private val _isGeneratingVisualGuide = MutableStateFlow(false)
    val isGeneratingVisualGuide: StateFlow<Boolean> = _isGeneratingVisualGuide.asStateFlow()

    private val _selectedVisualExerciseGuide = MutableStateFlow<com.example.data.remote.VisualExerciseGuide?>(null)
    val selectedVisualExerciseGuide: StateFlow<com.example.data.remote.VisualExerciseGuide?> = _selectedVisualExerciseGuide.asStateFlow()

    // Sleeping Tracker State
    val sleepForSelectedDate: StateFlow<SleepLogEntity?> = _selectedDate.flatMapLatest { date ->
        repository.getSleepForDate(date)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    val allSleepLogs: StateFlow<List<SleepLogEntity>> = repository.getAllSleepLogs()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The 7 is passed straight to the repository. This list is separate from allSleepLogs and is
     * not filtered by the selected date.
     */
    val recent7DaysSleep: StateFlow<List<SleepLogEntity>> = repository.getRecentSleepLogs(7)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Real-time Sleep Tracking State
    private val _isLiveSleepTracking = MutableStateFlow(false)
    val isLiveSleepTracking: StateFlow<Boolean> = _isLiveSleepTracking.asStateFlow()

    private val _liveSleepStartTimeMs = MutableStateFlow<Long?>(null)
    val liveSleepStartTimeMs: StateFlow<Long?> = _liveSleepStartTimeMs.asStateFlow()

    private val _liveSleepElapsedSeconds = MutableStateFlow(0)
    val liveSleepElapsedSeconds: StateFlow<Int> = _liveSleepElapsedSeconds.asStateFlow()
}
