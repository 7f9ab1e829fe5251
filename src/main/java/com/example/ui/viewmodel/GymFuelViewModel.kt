/*
 * Holds the screen state for a fitness and nutrition tracker and turns user actions into
 * GymFuelRepository reads and writes, with the repository built from the app database's DAOs.
 * Reads are repository flows turned into StateFlows with stateIn. The per-day streams are keyed on
 * _selectedDate and query again through flatMapLatest or transformLatest whenever the date
 * changes, and daySummary combines them with the goal. Writes launch in viewModelScope, stamp the
 * selected date unless given one, and report through the single _userMessage slot. AI actions read
 * the profile's custom API key, set a loading flag around the repository call, and keep the result
 * in a nullable flow. Licensing and update checks go through LicenseManager and LicenseService,
 * and the last init block seeds data and loads a default workout guide.
 */
package com.example.ui.viewmodel

import android.app.Application
import android.graphics.Bitmap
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
import com.example.data.remote.DietPlanAiResult
import com.example.data.remote.LicenseService
import com.example.data.remote.LicenseState
import com.example.data.remote.MultipleFoodAiResult
import com.example.data.remote.NutritionScanResult
import com.example.data.remote.VisualExerciseGuide
import com.example.data.remote.VisualWorkoutProgramGuide
import com.example.data.repository.GymFuelRepository
// The top-level suspend bodies share their launching members' names; these aliases reach them.
import com.example.ui.viewmodel.addCustomFoodToDatabase as insertCustomFood
import com.example.ui.viewmodel.createCustomExercise as insertCustomExercise
import com.example.ui.viewmodel.logAllDietPlanMealsToDiary as insertDietPlanMeals
import com.example.ui.viewmodel.logPersonalRecord as insertPersonalRecord
import com.example.ui.viewmodel.saveUserProfile as writeUserProfile
import com.example.ui.viewmodel.seedDefaultSupplementsForDate as insertDefaultSupplements
import com.example.ui.viewmodel.updateGoals as writeGoals
import com.example.util.DateUtils
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

/**
 * A plain value holder for one meal entry: whole kilocalories plus macros as Doubles, with portion
 * and type kept as free text.
 */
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
 * The suppression covers the casts of the transformLatest results to typed Flow values further
 * down, where each transform is a separate class constructed with this view model.
 */
@Suppress("UNCHECKED_CAST")
class GymFuelViewModel(application: Application) : AndroidViewModel(application) {

    // --- License & OTA Integration ---
    private val licenseManager = LicenseManager(application)
    private val licenseService = LicenseService()
    /**
     * Exposes the manager's own flow, so license changes made through activate or deactivate reach
     * collectors without going through this class.
     */
    val licenseState: StateFlow<LicenseState> = licenseManager.licenseState
    /**
     * deviceId and deviceModel are read once, at construction, and not refreshed afterwards.
     */
    val deviceId: String = licenseManager.getDeviceId()
    val deviceModel: String = licenseManager.getDeviceModel()
    /**
     * versionName can be null, and getPackageInfo can throw. Either case falls back to the fixed
     * string. This value is sent to the update check and shown in the "up to date" message.
     */
    val currentAppVersion: String = try {
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: "1.0.3"
    } catch (e: Exception) {
        "1.0.3"
    }

    /**
     * A non-null value means an update is on offer. checkForUpdates sets it, and
     * dismissUpdateDialog is the only place in this class that clears it.
     */
    private val _appUpdateInfo = MutableStateFlow<AppUpdateInfo?>(null)
    val appUpdateInfo: StateFlow<AppUpdateInfo?> = _appUpdateInfo

    /**
     * True only while a checkForUpdates coroutine is running. Its finally block resets the flag on
     * success, on no update and on error alike.
     */
    private val _isCheckingUpdate = MutableStateFlow(false)
    val isCheckingUpdate: StateFlow<Boolean> = _isCheckingUpdate

    /**
     * Both dialog flags are plain booleans that change only through their open and close methods.
     * Nothing here shows or hides them on its own.
     */
    private val _showInAppActivationDialog = MutableStateFlow(false)
    val showInAppActivationDialog: StateFlow<Boolean> = _showInAppActivationDialog

    private val _showLicenseManagementDialog = MutableStateFlow(false)
    val showLicenseManagementDialog: StateFlow<Boolean> = _showLicenseManagementDialog

    /**
     * Declared internal rather than private, so code elsewhere in the module can reach it. It is
     * assigned once in the init block that follows.
     */
    internal val repository: GymFuelRepository

    /**
     * This block must stay above every initializer that reads repository, because Kotlin runs
     * property initializers and init blocks in source order. The flows below, starting with
     * userProfile, already use repository.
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

    /**
     * A missing profile row becomes a default UserProfileEntity, so collectors never see null.
     * It is collected eagerly: the AI calls and profile edits read its value with no screen
     * collecting it.
     */
    val userProfile: StateFlow<UserProfileEntity> = ProfileOrDefaultFlow(repository.getUserProfile())
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = UserProfileEntity()
        )
    /**
     * Holds the ISO date being viewed, and today is the default. Every per-date flow keys on it,
     * and most log actions stamp it on new rows. So logging while viewing a past day writes to
     * that day, not to today.
     */
    internal val _selectedDate = MutableStateFlow(DateUtils.getTodayIso())
    val selectedDate: StateFlow<String> = _selectedDate

    // --- AI Scanner UI State ---
    private val _isAiScanning = MutableStateFlow(false)
    /**
     * True while a label scan is running. scanLabelWithAi clears it as soon as the repository
     * answers, before the result is handled.
     */
    val isAiScanning: StateFlow<Boolean> = _isAiScanning

    private val _scanResult = MutableStateFlow<NutritionScanResult?>(null)
    /**
     * Keeps the last successful scan until clearScanResult runs. A failed scan leaves the previous
     * value in place.
     */
    val scanResult: StateFlow<NutritionScanResult?> = _scanResult

    // --- AI Text Prompt Auto-estimation UI State ---
    private val _isAiPromptEstimating = MutableStateFlow(false)
    /**
     * Set only around the repository call in estimateMealWithPrompt.
     */
    val isAiPromptEstimating: StateFlow<Boolean> = _isAiPromptEstimating

    private val _aiPromptResult = MutableStateFlow<MultipleFoodAiResult?>(null)
    /**
     * Keeps the last successful prompt estimate until clearAiPromptResult runs, whether or not its
     * items were logged.
     */
    val aiPromptResult: StateFlow<MultipleFoodAiResult?> = _aiPromptResult

    internal val _userMessage = MutableStateFlow<String?>(null)
    /**
     * One slot shared by every action. A new message replaces any unread one, and the UI empties
     * it with clearUserMessage.
     */
    val userMessage: StateFlow<String?> = _userMessage

    // --- Food Search & Category Filter State ---
    private val _foodSearchQuery = MutableStateFlow("")
    /**
     * Raw text as typed. Any trimming or matching is left to foodSearchKey and the repository
     * flow.
     */
    val foodSearchQuery: StateFlow<String> = _foodSearchQuery

    private val _selectedFoodCategory = MutableStateFlow("All")
    /**
     * "All" acts as the no-filter value. setFoodCategory maps a null category back to it.
     */
    val selectedFoodCategory: StateFlow<String> = _selectedFoodCategory

    /**
     * Any change to the query or the category builds a fresh key, and flatMapLatest cancels the
     * previous search flow, so results from an outdated search never arrive. WhileSubscribed(5000)
     * keeps the query alive for five seconds after the last collector leaves, for example across a
     * configuration change. Until then the list is empty.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val foodCatalogResults: StateFlow<List<FoodCatalogEntity>> = combine(
        _foodSearchQuery,
        _selectedFoodCategory
    ) { query, category -> foodSearchKey(query, category) }
        .flatMapLatest { foodSearchFlow(it) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    // --- Exercise Search & Category Filter State ---
    private val _exerciseSearchQuery = MutableStateFlow("")
    /**
     * Mirrors the food search: raw text that feeds exerciseSearchKey together with the category.
     */
    val exerciseSearchQuery: StateFlow<String> = _exerciseSearchQuery

    private val _selectedExerciseCategory = MutableStateFlow("All")
    /**
     * Uses the same "All" convention as the food category, and setExerciseCategory also maps null
     * to it.
     */
    val selectedExerciseCategory: StateFlow<String> = _selectedExerciseCategory

    /**
     * Built the same way as foodCatalogResults: the latest key wins and earlier searches are
     * cancelled.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val exerciseCatalogResults: StateFlow<List<ExerciseCatalogEntity>> = combine(
        _exerciseSearchQuery,
        _selectedExerciseCategory
    ) { query, category -> exerciseSearchKey(query, category) }
        .flatMapLatest { exerciseSearchFlow(it) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = emptyList()
        )

    /**
     * Started eagerly because estimateCaloriesForExercise, askCoachTitan and
     * applyDietPlanToMacroGoals read .value with no screen collecting. Until the first database
     * emission, those readers see a default UserGoalEntity().
     */
    val userGoal: StateFlow<UserGoalEntity> = GoalOrDefaultFlow(repository.getUserGoal())
        .stateIn(viewModelScope, SharingStarted.Eagerly, UserGoalEntity())

    /**
     * These per-date streams feed daySummary. Changing _selectedDate drops the old date's
     * query and starts one for the new date.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val foodsForSelectedDate: StateFlow<List<FoodItemEntity>> = _selectedDate.flatMapLatest { date ->
        foodsForDateFlow(date)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Switching the date cancels the previous date's water query. Until the new query emits, the
     * stateIn value is still the old date's list.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val waterLogsForSelectedDate: StateFlow<List<WaterLogEntity>> = _selectedDate.flatMapLatest { date ->
        waterLogsForDateFlow(date)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * transformLatest cancels the running block for the old date, just as flatMapLatest does. The
     * cast restores the element type that the transform object's signature does not carry.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val urinationLogsForSelectedDate: StateFlow<List<UrinationLogEntity>> =
        (_selectedDate.transformLatest(UrinationLogsForDateTransform(this)) as Flow<List<UrinationLogEntity>>)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * The transform object is handed this view model, and its output is cast to the list type.
     * This stream is one of the three lists that daySummary combines.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val exerciseLogsForSelectedDate: StateFlow<List<ExerciseLogEntity>> =
        (_selectedDate.transformLatest(ExerciseLogsForDateTransform(this)) as Flow<List<ExerciseLogEntity>>)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Logged dates, newest first, always including today.
     */
    val allLoggedDates: StateFlow<List<String>> = flow<List<String>> {
        // The inner `this` is the outer FlowCollector. The collector object forwards adjusted
        // lists through it. The initial value lists today, so a date picker has one entry before
        // the database answers.
        repository.getAllLoggedDates().collect(LoggedDatesWithTodayCollector(this))
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = listOf(DateUtils.getTodayIso())
    )

    // Compute Daily Summary based on active date and goal
    @OptIn(ExperimentalCoroutinesApi::class)
    val daySummary: StateFlow<DaySummary> = combine(
        foodsForSelectedDate,
        waterLogsForSelectedDate,
        exerciseLogsForSelectedDate,
        userGoal,
        _selectedDate
    ) { foods, waterLogs, exercises, goal, date ->
        buildDaySummary(foods, waterLogs, exercises, goal, date)
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = buildDaySummary(emptyList(), emptyList(), emptyList(), UserGoalEntity(), DateUtils.getTodayIso())
    )

    // --- Gym Quick Presets Catalog ---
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

    // --- Bottom Navigation Tab State ---
    private val _selectedTab = MutableStateFlow(1) // 0: Home, 1: Nutrition, 2: Exercise, 3: Sleep, 4: Progress
    /**
     * Starts on tab 1. selectTab stores any Int without a range check, so callers must keep to the
     * indexes listed on _selectedTab.
     */
    val selectedTab: StateFlow<Int> = _selectedTab

    // --- Workout Rest Timer ---
    private val _restTimerSeconds = MutableStateFlow(0)
    /**
     * Counts down once per second while a timer job runs. addRestTimerSeconds can raise it during
     * a countdown.
     */
    val restTimerSeconds: StateFlow<Int> = _restTimerSeconds

    private val _isRestTimerActive = MutableStateFlow(false)
    /**
     * Set true when a countdown starts. The countdown job sets it false itself after the count
     * reaches zero, and cancelRestTimer also clears it.
     */
    val isRestTimerActive: StateFlow<Boolean> = _isRestTimerActive
    /**
     * Holds the latest countdown job so it can be cancelled. startRestTimer cancels it first, so
     * two loops never decrement the same counter.
     */
    private var restTimerJob: Job? = null

    // --- Sub-features: Supplements, Progress Tracker, & PR Records State ---
    @OptIn(ExperimentalCoroutinesApi::class)
    val supplementsForDate: StateFlow<List<SupplementLogEntity>> =
        (_selectedDate.transformLatest(SupplementsForDateTransform(this)) as Flow<List<SupplementLogEntity>>)
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Reads 0 until the repository's first emission. The streak itself is computed in the
     * repository.
     */
    val creatineStreak: StateFlow<Int> = repository.getCreatineStreak()
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = 0
        )

    /**
     * Reads an empty list until the first emission. The query runs only while collected, plus five
     * seconds after.
     */
    val bodyMeasurements: StateFlow<List<BodyMeasurementEntity>> = repository.getAllBodyMeasurements()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Reads null until the repository's first emission.
     */
    val latestBodyMeasurement: StateFlow<BodyMeasurementEntity?> = repository.getLatestMeasurement()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Reads an empty list until the first emission.
     */
    val personalRecords: StateFlow<List<PersonalRecordEntity>> = repository.getAllPersonalRecords()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    private val _aiCoachAdvice = MutableStateFlow<String?>(null)
    /**
     * Success and failure both land here, with failures stored as "Coach error:" text. A non-null
     * value therefore does not mean the request succeeded.
     */
    val aiCoachAdvice: StateFlow<String?> = _aiCoachAdvice

    private val _isAiCoachLoading = MutableStateFlow(false)
    /**
     * True only around the repository call in askCoachTitan.
     */
    val isAiCoachLoading: StateFlow<Boolean> = _isAiCoachLoading

    private val _dietPlanResult = MutableStateFlow<DietPlanAiResult?>(null)
    /**
     * Keeps the last generated plan until clearDietPlanResult runs. A failed generation leaves the
     * previous plan in place.
     */
    val dietPlanResult: StateFlow<DietPlanAiResult?> = _dietPlanResult

    private val _isGeneratingDietPlan = MutableStateFlow(false)
    /**
     * Set only around the repository call in generateAiDietPlan.
     */
    val isGeneratingDietPlan: StateFlow<Boolean> = _isGeneratingDietPlan

    private val _visualWorkoutGuide = MutableStateFlow<VisualWorkoutProgramGuide?>(null)
    /**
     * Written both by the AI call and by the local default from loadDefaultVisualWorkoutGuide.
     * Whichever runs last wins.
     */
    val visualWorkoutGuide: StateFlow<VisualWorkoutProgramGuide?> = _visualWorkoutGuide

    private val _isGeneratingVisualGuide = MutableStateFlow(false)
    /**
     * Covers the AI guide request only. The local default guide loads without setting it.
     */
    val isGeneratingVisualGuide: StateFlow<Boolean> = _isGeneratingVisualGuide

    private val _selectedVisualExerciseGuide = MutableStateFlow<VisualExerciseGuide?>(null)
    /**
     * Each non-empty new guide selects its first exercise. A guide with no exercises keeps the
     * earlier selection.
     */
    val selectedVisualExerciseGuide: StateFlow<VisualExerciseGuide?> = _selectedVisualExerciseGuide

    // --- Sleep Tracker State ---
    @OptIn(ExperimentalCoroutinesApi::class)
    val sleepForSelectedDate: StateFlow<SleepLogEntity?> =
        (_selectedDate.transformLatest(SleepLogForDateTransform(this)) as Flow<SleepLogEntity?>)
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Eagerly started, like sleepForSelectedDate, so the sleep queries run for the whole life of
     * the view model instead of stopping five seconds after the screen leaves.
     */
    val allSleepLogs: StateFlow<List<SleepLogEntity>> = repository.getAllSleepLogs()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Passes a limit of 7 to the repository, which decides how the recent logs are chosen and
     * ordered.
     */
    val recent7DaysSleep: StateFlow<List<SleepLogEntity>> = repository.getRecentSleepLogs(7)
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    private val _isLiveSleepTracking = MutableStateFlow(false)
    /**
     * Doubles as the loop condition of the live sleep job. Setting it false stops the loop on its
     * next tick.
     */
    val isLiveSleepTracking: StateFlow<Boolean> = _isLiveSleepTracking

    private val _liveSleepStartTimeMs = MutableStateFlow(0L)
    /**
     * 0L means no session has started. finishLiveSleepAndLog treats 0L as a missing start time.
     */
    val liveSleepStartTimeMs: StateFlow<Long> = _liveSleepStartTimeMs

    private val _liveSleepElapsedSeconds = MutableStateFlow(0)
    /**
     * Derived from the wall clock on each tick rather than by counting ticks, so late ticks do not
     * make it drift.
     */
    val liveSleepElapsedSeconds: StateFlow<Int> = _liveSleepElapsedSeconds
    /**
     * Holds the ticking job so that a restart, a cancel or a finish can stop it.
     */
    private var liveSleepJob: Job? = null

    // Returns whether the trial handshake succeeded together with a message to show
    suspend fun performInitialHandshake(): Pair<Boolean, String> {
        // Delegates fully to the manager, which performs the network exchange and any state
        // change.
        val result = licenseManager.performInitialTrialHandshake()
        // A non-null message from the manager always wins. The two fixed strings only fill in when
        // it is null, and which one is chosen depends on success.
        return Pair(
            result.success,
            result.message ?: if (result.success) "Trial initialized successfully!" else "Unable to connect to license server."
        )
    }

    // On failure the error is preferred over the message when present
    suspend fun activateLicense(key: String): Pair<Boolean, String?> {
        val result = licenseManager.activate(key)
        // On success the message is returned as is, even if null. On failure the error falls back
        // to the message, so the second value can still be null when both are missing.
        return Pair(result.success, if (result.success) result.message else result.error ?: result.message)
    }

    suspend fun deactivateLicense(): Boolean {
        // Returns the manager's result unchanged. Any change to licenseState comes from the
        // manager.
        return licenseManager.deactivate()
    }

    /**
     * These four methods only flip visibility flags. Opening one dialog does not close the other.
     */
    fun openInAppActivationDialog() {
        _showInAppActivationDialog.value = true
    }

    fun closeInAppActivationDialog() {
        _showInAppActivationDialog.value = false
    }

    fun openLicenseManagementDialog() {
        _showLicenseManagementDialog.value = true
    }

    fun closeLicenseManagementDialog() {
        _showLicenseManagementDialog.value = false
    }

    /**
     * By default the check is silent. The user hears "up to date" or "unable to reach" only when
     * showSuccessMessage is true. appUpdateInfo is set only when an update is available,
     * and it is never cleared here.
     */
    fun checkForUpdates(showSuccessMessage: Boolean = false) {
        viewModelScope.launch {
            _isCheckingUpdate.value = true
            try {
                // A null result and a result with isUpdateAvailable false are handled alike. A
                // silent check then changes nothing but the checking flag.
                val update = licenseService.checkAppUpdate("gymfuel", currentAppVersion)
                if (update != null && update.isUpdateAvailable) {
                    _appUpdateInfo.value = update
                } else if (showSuccessMessage) {
                    _userMessage.value = "GymFuel is up to date (v$currentAppVersion)!"
                }
            } catch (e: Exception) {
                // Errors from the service are swallowed when the check is silent, so a failed
                // automatic check at start-up leaves no trace in the UI.
                if (showSuccessMessage) {
                    _userMessage.value = "Unable to reach update server."
                }
            } finally {
                // The finally block runs on every path, so the spinner flag can never stay set
                // after the request ends.
                _isCheckingUpdate.value = false
            }
        }
    }

    fun dismissUpdateDialog() {
        // Clears the offer. A later checkForUpdates can set it again.
        _appUpdateInfo.value = null
    }

    // Date Control
    fun selectDate(date: String) {
        // No format check is made. The string becomes the key for every per-date query and for
        // every write that stamps the selected date.
        _selectedDate.value = date
    }

    fun selectToday() {
        // Uses the same source as the initial value of _selectedDate, so "today" is computed the
        // same way in both places.
        _selectedDate.value = DateUtils.getTodayIso()
    }

    // Search Controls
    fun setFoodSearchQuery(query: String) {
        // Each keystroke triggers a new search, and flatMapLatest drops any search still running.
        _foodSearchQuery.value = query
    }

    fun setFoodCategory(category: String?) {
        // Passing null resets the filter to "All".
        _selectedFoodCategory.value = category ?: "All"
    }

    fun setExerciseSearchQuery(query: String) {
        _exerciseSearchQuery.value = query
    }

    fun setExerciseCategory(category: String?) {
        // Passing null resets the filter to "All", as with the food category.
        _selectedExerciseCategory.value = category ?: "All"
    }

    // ==========================================
    // LOGGING FUNCTIONS
    // ==========================================

    fun logFood(
        name: String,
        mealType: String,
        calories: Int,
        proteinGrams: Double,
        carbsGrams: Double = 0.0,
        fatGrams: Double = 0.0,
        servingSize: String = "1 serving",
        source: String = "MANUAL",
        notes: String? = null
    ) {
        viewModelScope.launch {
            // The macros keep one decimal by truncating toward zero: 12.38 g gives 123 / 10.0 =
            // 12.3. Calories below zero are raised to 0, a blank name becomes "Food Item", and a
            // blank serving becomes "1 serving". The date is read when the coroutine runs.
            val item = FoodItemEntity(
                date = _selectedDate.value,
                mealType = mealType,
                name = name.trim().ifBlank { "Food Item" },
                calories = calories.coerceAtLeast(0),
                proteinGrams = (proteinGrams * 10).toInt() / 10.0,
                carbsGrams = (carbsGrams * 10).toInt() / 10.0,
                fatGrams = (fatGrams * 10).toInt() / 10.0,
                servingSize = servingSize.ifBlank { "1 serving" },
                source = source,
                notes = notes
            )
            // The message is set only after the write returns, so it never announces a row that
            // failed to save.
            repository.logFood(item)
            _userMessage.value = "Added $name (${item.calories} kcal, ${item.proteinGrams}g P)"
        }
    }

    // Scales the catalog item's calories and macros by the portion multiplier
    fun logFoodFromCatalog(
        catalogItem: FoodCatalogEntity,
        mealType: String,
        portionMultiplier: Double = 1.0
    ) {
        // toInt() truncates, so 95 kcal × 0.5 = 47.5 becomes 47.
        val calories = (catalogItem.calories * portionMultiplier).toInt()
        // The macros stay unrounded here, and logFood truncates them. For example, 3.3 g × 0.5
        // gives about 1.65, which is stored as 1.6.
        val protein = catalogItem.proteinGrams * portionMultiplier
        val carbs = catalogItem.carbsGrams * portionMultiplier
        val fat = catalogItem.fatGrams * portionMultiplier
        // The check uses exact equality with 1.0. Any other multiplier gets a label such as "1.5x
        // (100 g)". String.format uses the default locale, so some locales show the decimal as
        // "1,5".
        val servingSize = if (portionMultiplier == 1.0) {
            catalogItem.servingSize
        } else {
            "${String.format("%.1f", portionMultiplier)}x (${catalogItem.servingSize})"
        }
        val brand = catalogItem.brand
        // Goes through logFood with source "DATABASE", so it gets the same clamping, truncation
        // and message. A brand appears only in the notes.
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
            // Calls the top-level suspend function through its alias. A plain call to
            // addCustomFoodToDatabase at this point would resolve to this member and never reach
            // it.
            insertCustomFood(name, category, calories, protein, carbs, fat, servingSize, brand)
        }
    }

    /**
     * The meal defaults to the preset's own defaultMeal. The row is tagged "PRESET" and passes
     * through logFood's truncation.
     */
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

    /**
     * The message is set after the delete returns, whether or not a row with that id existed.
     */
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
            // A missing duration counts as 20 minutes. With MET 8.0, a body weight of 75 kg and 30
            // minutes, the result is 8 × 3.5 × 75 / 200 = 10.5 kcal per minute, times 30 = 315.
            val minutes = durationMinutes ?: 20
            val met = exercise.metValue
            // userBodyWeightKg defaults to the goal's body weight as read at call time, so before
            // the goal loads it is whatever UserGoalEntity() holds.
            val estimated = (met * 3.5 * userBodyWeightKg / 200.0) * minutes
            // Truncates and then enforces a floor of 10, so a very short or low-MET session still
            // reports 10 kcal.
            estimated.toInt().coerceAtLeast(10)
        } else {
            // CALCULATE REP WORK FOR MASS MUSCLE/STRENGTH BASED EXERCISE
            val totalSets = sets ?: 3
            // Any trackingType other than "DURATION" takes this branch. Missing sets and reps
            // default to 3 × 10 = 30 reps.
            val totalReps = reps ?: 10
            val baseReps = (totalSets * totalReps).toDouble()
            // The per-rep calorie factor comes from the catalog entry, so its value decides the
            // scale of every strength estimate.
            val repFactor = exercise.defaultCaloriesPerRep

            // LOAD MULTIPLIER: Add calorie burn based on load relative to body weight
            var loadMult = 1.0
            // Only a positive load adds anything. A null or zero weight leaves the multiplier at
            // 1.0.
            if (weightKg != null && weightKg > 0) {
                // The load is taken relative to 1.5 × body weight and capped at 1.0, so the
                // multiplier lies between 1.0 and 2.0. For 60 kg lifted at 75 kg body weight: 60 /
                // 112.5 ≈ 0.53, which gives 1.53.
                loadMult += (weightKg / (1.5 * userBodyWeightKg)).coerceIn(0.0, 1.0)
            }
            // 70 kg gives a factor of exactly 1.0. Heavier users scale up linearly, for example 75
            // / 70 ≈ 1.07.
            val bodyFactor = userBodyWeightKg / 70.0 // personal normalization scaling
            // Continuing the example with a rep factor of 0.4: 30 × 0.4 × 1.53 × 1.07 ≈ 19.7.
            val estimated = baseReps * repFactor * loadMult * bodyFactor
            // Truncates, so 19.7 becomes 19. Any result below 15 is raised to 15.
            estimated.toInt().coerceAtLeast(15)
        }
    }

    /**
     * The caller supplies caloriesBurned, usually from estimateCaloriesForExercise. This method
     * does not recompute it.
     */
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
            // The stored calories are raised to at least 1. The date comes from the selected day,
            // while the timestamp is the current clock time.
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
                timestamp = System.currentTimeMillis()
            )
            repository.logExercise(log)
            _userMessage.value = "Logged $exerciseName (-$caloriesBurned kcal burned)"
        }
    }

    /**
     * The message is set after the delete returns.
     */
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
            // The arguments are positional and in a different order from this member's parameters,
            // starting with trackingType and caloriesPerMinute, so this line must follow the
            // top-level function's signature.
            insertCustomExercise(trackingType, caloriesPerMinute, name, category, caloriesPerRep, targetMuscle)
        }
    }

    // WATER HYDRATION TRACKER
    fun logWater(amountMl: Int) {
        // The amount is passed through unchecked, so zero or negative values reach the repository
        // as given.
        viewModelScope.launch {
            val date = _selectedDate.value
            repository.logWater(date, amountMl)
            _userMessage.value = "+$amountMl ml water logged"
        }
    }

    fun removeLastWater() {
        viewModelScope.launch {
            val date = _selectedDate.value
            // The repository decides which entry counts as last. The message is set once the call
            // returns, even if the day had no entries.
            repository.removeLastWaterLog(date)
            _userMessage.value = "Undid last water entry"
        }
    }

    /**
     * amountMl only changes the message text. The delete uses the id alone.
     */
    fun deleteWaterLog(id: Long, amountMl: Int? = null) {
        viewModelScope.launch {
            repository.deleteWaterLogById(id)
            _userMessage.value = if (amountMl != null) "Removed $amountMl ml water entry" else "Water entry removed"
        }
    }

    fun clearWater() {
        viewModelScope.launch {
            // Clears only the selected date, not the whole water history.
            repository.clearWaterForDate(_selectedDate.value)
            _userMessage.value = "Water log reset"
        }
    }

    // --- Urination actions ---
    fun logUrination(colorLevel: String = "Optimal") {
        viewModelScope.launch {
            // The colour level is stored as free text, and "Optimal" is used when none is given.
            repository.logUrination(_selectedDate.value, colorLevel)
            _userMessage.value = "Urination logged ($colorLevel)"
        }
    }

    fun removeLastUrination() {
        viewModelScope.launch {
            // Like removeLastWater, this leaves the choice of the last entry to the repository and
            // always shows the message.
            repository.removeLastUrinationLog(_selectedDate.value)
            _userMessage.value = "Undid last urination entry"
        }
    }

    fun clearUrination() {
        viewModelScope.launch {
            // Affects only the selected date's urination logs.
            repository.clearUrinationForDate(_selectedDate.value)
            _userMessage.value = "Urination logs reset"
        }
    }

    // --- AI Scan actions ---

    fun scanLabelWithAi(bitmap: Bitmap, onResult: (NutritionScanResult) -> Unit) {
        viewModelScope.launch {
            // The progress message is shown before the call. The success or failure message
            // replaces it afterwards.
            _isAiScanning.value = true
            _userMessage.value = "Analyzing label with Gemini AI..."

            // Reads the eagerly collected profile, so a key saved earlier in this session is
            // already in use.
            val customKey = userProfile.value.customApiKey

            val result = repository.scanLabelWithAi(bitmap, customKey)
            // Cleared before the result is handled, so the flag drops on both success and failure.
            _isAiScanning.value = false

            // Stores the result and then calls onResult before setting the message, so the
            // callback sees the same value that scanResult holds.
            result.onSuccess { scan ->
                _scanResult.value = scan
                onResult(scan)
                // When isFood is false, the scan's foodName text becomes the whole message instead
                // of a nutrition summary.
                if (scan.isFood) {
                    _userMessage.value = "Identified: ${scan.foodName} (${scan.calories} kcal, ${scan.proteinGrams}g P)"
                } else {
                    _userMessage.value = scan.foodName
                }
            }
            // Falls back to fixed text when the exception has no message.
            result.onFailure { e ->
                _userMessage.value = "Scan failed: ${e.message ?: "Could not detect label"}"
            }
        }
    }

    fun estimateMealWithPrompt(prompt: String, mealType: String, autoLog: Boolean = false) {
        // A blank prompt returns before any flag or message is set.
        if (prompt.isBlank()) return

        viewModelScope.launch {
            _isAiPromptEstimating.value = true
            _userMessage.value = "Calculating nutrition with AI..."

            val customKey = userProfile.value.customApiKey

            // Uses the same custom-key lookup as the label scan.
            val result = repository.calculateMealFromPrompt(prompt, customKey)
            _isAiPromptEstimating.value = false

            result.onSuccess { multiResult ->
                _aiPromptResult.value = multiResult
                // autoLog with an empty item list falls through to the estimate-only message and
                // writes nothing.
                if (autoLog && multiResult.items.isNotEmpty()) {
                    val date = _selectedDate.value
                    // The AI values are stored as returned. They skip logFood's name fallback, its
                    // calorie clamp and its macro truncation.
                    val entries = multiResult.items.map { item ->
                        FoodItemEntity(
                            date = date,
                            mealType = mealType,
                            name = item.foodName,
                            calories = item.calories,
                            proteinGrams = item.proteinGrams,
                            carbsGrams = item.carbsGrams,
                            fatGrams = item.fatGrams,
                            servingSize = item.servingSize,
                            source = "AI_PROMPT",
                            notes = item.notes
                        )
                    }
                    // All items go to the repository in one call rather than one call per item.
                    repository.logMultipleFoods(entries)
                    // The totals shown come from the AI result, not from summing the entries that
                    // were written.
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
            // The arguments are positional and must match the top-level function's parameter
            // order.
            writeGoals(calorieGoal, proteinGoal, carbsGoal, fatGoal, waterGoalMl, goalType, bodyWeightKg, targetWeightKg)
        }
    }

    fun selectTab(tab: Int) {
        // No bounds check is made. The value is stored as given.
        _selectedTab.value = tab
    }

    // Timer functions: Auto-countdown rest interval between sets (default 90s)
    fun startRestTimer(seconds: Int = 90) {
        // Cancels any running countdown first, so restarting never leaves two loops ticking the
        // same counter.
        restTimerJob?.cancel()
        _restTimerSeconds.value = seconds
        _isRestTimerActive.value = true
        restTimerJob = viewModelScope.launch {
            // The loop reads the live value on every tick, so seconds added during a countdown
            // extend it. Starting from 3, it ticks 2, 1, 0 and ends after about three seconds.
            while (_restTimerSeconds.value > 0) {
                delay(1000)
                // The floor at zero keeps the value from going negative if it changes between the
                // check and the write.
                _restTimerSeconds.value = (_restTimerSeconds.value - 1).coerceAtLeast(0)
            }
            // Reached only when the count hits zero. A cancelled job never gets here, which is why
            // cancelRestTimer clears the flag itself.
            _isRestTimerActive.value = false
        }
    }

    fun addRestTimerSeconds(secondsToAdd: Int = 30) {
        // During an active countdown, the running loop simply sees the larger number. When idle,
        // this adds to the current value, normally 0, so the default starts a fresh 30-second
        // count.
        _restTimerSeconds.value += secondsToAdd
        if (!_isRestTimerActive.value) {
            _isRestTimerActive.value = true
            // The new job is stored so that startRestTimer and cancelRestTimer can stop it. The
            // tick body is the same as in startRestTimer.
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
        // Cancelling skips the loop's final flag reset, so both fields are cleared here directly.
        restTimerJob?.cancel()
        _restTimerSeconds.value = 0
        _isRestTimerActive.value = false
    }

    // Supplement Write Actions
    fun toggleSupplement(id: Long, isTaken: Boolean) {
        viewModelScope.launch {
            // Writes without a message. The supplements list updates through its flow.
            repository.toggleSupplementTaken(id, isTaken)
        }
    }

    fun addCustomSupplement(name: String, dosage: String, timing: String) {
        // A blank name is ignored. The stored name is trimmed, a blank dosage becomes "1 serving",
        // and the entry starts as not taken.
        if (name.isBlank()) return
        viewModelScope.launch {
            val customSup = SupplementLogEntity(
                date = _selectedDate.value,
                name = name.trim(),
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
            // Deletes without a message.
            repository.deleteSupplement(id)
        }
    }

    // Set-up default/standard supplements for a user (Creatine Monohydrate, Protein, Etc)
    fun seedDefaultSupplementsForDate(date: String) {
        viewModelScope.launch {
            // first() takes one snapshot of the date's supplements. A date that already has any
            // entry is left unchanged, so repeated calls do not add duplicates.
            val currentList = repository.getSupplementsForDate(date).first()
            if (currentList.isEmpty()) {
                // The alias reaches the top-level suspend body. A plain call at this point would
                // resolve back to this member.
                insertDefaultSupplements(date)
            }
        }
    }

    // Body measurement records
    fun logBodyMeasurement(weightKg: Double, bodyFat: Double?, chest: Double?, waist: Double?, arms: Double?, thighs: Double?, shoulders: Double?, notes: String?) {
        viewModelScope.launch {
            // The measurement is stamped with the selected date. The optional sizes and body fat
            // are stored as null when missing.
            val measurement = BodyMeasurementEntity(
                date = _selectedDate.value,
                weightKg = weightKg,
                bodyFatPercentage = bodyFat,
                chestCm = chest,
                waistCm = waist,
                armsCm = arms,
                thighsCm = thighs,
                shouldersCm = shoulders,
                notes = notes
            )
            repository.logBodyMeasurement(measurement)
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
            // The alias reaches the top-level function, which works out the estimated one-rep max
            // and stores the record.
            insertPersonalRecord(exerciseName, weightKg, reps, notes)
        }
    }

    fun deletePersonalRecord(id: Long) {
        viewModelScope.launch {
            // Deletes without a message.
            repository.deletePersonalRecord(id)
        }
    }

    fun askCoachTitan(question: String) {
        // A blank question is ignored, and no loading flag is set.
        if (question.isBlank()) return

        viewModelScope.launch {
            _isAiCoachLoading.value = true
            val goal = userGoal.value
            val profileCustomKey = userProfile.value.customApiKey

            // The coach is given only the goal type and the calorie and protein targets, not the
            // day's logged totals.
            val summary = "User Goal: ${goal.goalType}, Daily Calorie Target: ${goal.dailyCalorieGoal} kcal, Protein Target: ${goal.dailyProteinGoal}g"
            val result = repository.askGymCoach(question, summary, profileCustomKey)

            // Cleared before the result is stored. Both outcomes write aiCoachAdvice, and nothing
            // goes to _userMessage.
            _isAiCoachLoading.value = false
            result.onSuccess { advice ->
                _aiCoachAdvice.value = advice
            }.onFailure { err ->
                _aiCoachAdvice.value = "Coach error: ${err.message}"
            }
        }
    }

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
        // Unlike the other aliased calls, this one is not wrapped in viewModelScope.launch, so the
        // top-level function runs directly on the caller's thread. If customApiKey is left out,
        // the default reads the stored key and keeps it.
        writeUserProfile(fullName, age, gender, heightCm, weightKg, targetWeightKg, fitnessGoal, activityLevel, experienceLevel, bioMotto, profilePhotoPath, avatarPresetId, customApiKey, syncNutritionGoals)
    }

    fun saveCustomApiKey(apiKey: String) {
        viewModelScope.launch {
            // Copies the latest profile snapshot, so every other field keeps its current value.
            // The key is trimmed, and a blank key clears it.
            val currentProfile = userProfile.value
            val updatedProfile = currentProfile.copy(
                customApiKey = apiKey.trim(),
                updatedAt = System.currentTimeMillis()
            )
            repository.saveUserProfile(updatedProfile)
            _userMessage.value = if (apiKey.isNotBlank()) "Gemini API key saved & activated!" else "Custom API key removed"
        }
    }

    fun testCustomApiKey(apiKey: String, onResult: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            // The key is tested exactly as passed, without trimming, and is not saved. onResult
            // runs on the view model's main-thread scope.
            val res = repository.testApiKey(apiKey)
            res.onSuccess {
                onResult(true, it)
            }.onFailure {
                // Falls back to fixed text when the exception has no message.
                onResult(false, it.message ?: "Connection test failed")
            }
        }
    }

    fun updateProfilePhoto(photoPath: String?) {
        viewModelScope.launch {
            // A null path removes the photo. Every other field comes from the current profile
            // snapshot.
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
            // Saves silently, with no user message, unlike the photo update.
            val currentProfile = userProfile.value
            val updatedProfile = currentProfile.copy(
                avatarPresetId = presetId,
                updatedAt = System.currentTimeMillis()
            )
            repository.saveUserProfile(updatedProfile)
        }
    }

    fun clearCoachAdvice() {
        // These clear methods only empty their slot, and the UI is expected to call them once it
        // has shown the value.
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

    fun generateAiDietPlan(dietaryPreference: String, mealCount: Int) {
        viewModelScope.launch {
            _isGeneratingDietPlan.value = true
            // The whole profile snapshot goes to the repository, and mealCount is passed through
            // unchecked.
            val currentProfile = userProfile.value

            val customKey = currentProfile.customApiKey

            val result = repository.generateDietPlan(
                userProfile = currentProfile,
                dietaryPreference = dietaryPreference,
                mealCount = mealCount,
                customApiKey = customKey
            )

            // Cleared before the result is handled, on both paths.
            _isGeneratingDietPlan.value = false
            // A failure keeps any earlier plan in dietPlanResult and reports only through the
            // message.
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
            // Other goal fields are kept. Water becomes millilitres with truncation, for example
            // 2.75 L gives 2750. A weight delta above 0.5 sets BULKING and one below −0.5 sets
            // CUTTING. Anything from −0.5 to 0.5 inclusive, such as 0.4, sets MAINTAINING. Body
            // weights come from the profile, not from the plan.
            val updatedGoal = goal.copy(
                dailyCalorieGoal = plan.macroTargets.targetCalories,
                dailyProteinGoal = plan.macroTargets.proteinGrams,
                dailyCarbsGoal = plan.macroTargets.carbsGrams,
                dailyFatGoal = plan.macroTargets.fatGrams,
                dailyWaterGoalMl = (plan.macroTargets.waterLiters * 1000).toInt(),
                goalType = if (plan.conditionComparison.weightDeltaKg > 0.5) "BULKING" else if (plan.conditionComparison.weightDeltaKg < -0.5) "CUTTING" else "MAINTAINING",
                bodyWeightKg = profile.weightKg,
                targetBodyWeightKg = profile.targetWeightKg
            )
            // userGoal is collected eagerly, so the new targets reach daySummary once the
            // repository emits the saved row.
            repository.saveUserGoal(updatedGoal)
            _userMessage.value = "Applied AI diet targets (${plan.macroTargets.targetCalories} kcal, ${plan.macroTargets.proteinGrams}g P) to daily tracker!"
        }
    }

    fun logAllDietPlanMealsToDiary(plan: DietPlanAiResult) {
        viewModelScope.launch {
            // The alias reaches the top-level suspend body, which writes the plan's meals to the
            // diary.
            insertDietPlanMeals(plan)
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
        // The default goal and experience level are read from the profile when the call is made,
        // not when the coroutine runs.
        viewModelScope.launch {
            _isGeneratingVisualGuide.value = true
            _userMessage.value = "AI Coach Titan is generating visual biomechanical guides..."

            // Uses the same custom-key lookup as the other AI actions.
            val customKey = userProfile.value.customApiKey
            val result = repository.generateVisualWorkoutGuide(
                targetGoal = targetGoal,
                targetMuscleGroup = targetMuscleGroup,
                experienceLevel = experienceLevel,
                customApiKey = customKey
            )

            _isGeneratingVisualGuide.value = false
            result.onSuccess { guide ->
                _visualWorkoutGuide.value = guide
                // An empty guide still replaces the previous one, but the earlier exercise
                // selection is kept.
                if (guide.exercises.isNotEmpty()) {
                    _selectedVisualExerciseGuide.value = guide.exercises.first()
                }
                // Reports the exercise count even when it is zero.
                _userMessage.value = "Generated visual guide for ${guide.exercises.size} exercises!"
            }.onFailure { err ->
                _userMessage.value = "Failed to generate visual guide: ${err.message}"
            }
        }
    }

    fun selectVisualExerciseGuide(exercise: VisualExerciseGuide?) {
        // Accepts null to clear the selection without clearing the guide.
        _selectedVisualExerciseGuide.value = exercise
    }

    fun loadDefaultVisualWorkoutGuide(
        targetGoal: String = userProfile.value.fitnessGoal,
        targetMuscleGroup: String = "Full Body",
        experienceLevel: String = userProfile.value.experienceLevel
    ) {
        // This call is synchronous, with no coroutine. It runs during construction from the last
        // init block, and it overwrites any guide already loaded.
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

    fun calculateMuscleRecoveryScore(durationMinutes: Int, qualityRating: Int, sorenessScore: Int, hasMagnesiumOrSupp: Boolean = false): Int {
        // Sleep duration weight (45%): 5 hours = 45% score, 6 hours = 65% score, 7 hours = 85% score, 8+ hours = 100% score
        val durationScore = when {
            // For 450 minutes, the 7 to 8 hour branch gives 85 + (30 × 15 / 60) = 85 + 7 = 92,
            // using integer division.
            durationMinutes >= 480 -> 100
            // The bands join smoothly: 420 minutes gives 85, and 479 minutes gives 85 + 14 = 99.
            durationMinutes >= 420 -> 85 + ((durationMinutes - 420) * 15 / 60) // 7 to 8 hours
            durationMinutes >= 360 -> 65 + ((durationMinutes - 360) * 20 / 60) // 6 to 7 hours
            // 300 minutes gives 45. Below that the else branch scales linearly, so 240 minutes
            // gives 36. A result of 0 is raised to the floor of 10.
            durationMinutes >= 300 -> 45 + ((durationMinutes - 300) * 20 / 60) // 5 to 6 hours
            else -> (45 * durationMinutes) / 300 // under 5 hours
        }.coerceAtLeast(10)

        // Sleep quality weight (35%): 1 = 40%, 2 = 55%, 3 = 72%, 4 = 88%, 5 = 100%
        val qualityScore = when (qualityRating) {
            // Ratings outside 2 to 5, including 0 and 6, all score 40.
            5 -> 100
            4 -> 88
            3 -> 72
            2 -> 55
            else -> 40
        }

        // Soreness penalty/benefit (20%): 1 (none) = 100%, 3 (moderate) = 70%, 5 (severe) = 30%
        val sorenessScore = when (sorenessScore) {
            // Soreness values outside 1 to 5 score 30, the same as severe.
            1 -> 100
            2 -> 85
            3 -> 70
            4 -> 50
            5 -> 30
            else -> 30
        }

        // sorenessScore here is the mapped local, which shadows the parameter after its when. For
        // 450 minutes, quality 4 and soreness 2, the sum is 41.4 + 30.8 + 17.0 = 89.2.
        val baseCalculation = (durationScore * 0.45) + (qualityScore * 0.35) + (sorenessScore * 0.20)
        // Adding 5 to the example gives 94.2, which is stored as 94.
        val magnesiumBonus = if (hasMagnesiumOrSupp) 5 else 0

        // Truncates and then clamps. The lowest possible sum is 4.5 + 14 + 6 = 24, so only the
        // upper bound of 100 ever takes effect, for example on 100 + 5.
        return (baseCalculation + magnesiumBonus).toInt().coerceIn(15, 100)
    }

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
            // Uses the date passed in, not the selected date, so callers decide which day the
            // sleep belongs to.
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
                sleepFactors = sleepFactors,
                notes = notes
            )
            repository.logSleep(record)
            // Uses integer division, so 450 minutes is shown as "7h 30m".
            _userMessage.value = "Logged ${durationMinutes / 60}h ${durationMinutes % 60}m sleep (Muscle Recovery Score: $updatedScore%)"
        }
    }

    fun deleteSleepRecord(id: Long) {
        viewModelScope.launch {
            // The message is set after the delete returns.
            repository.deleteSleep(id)
            _userMessage.value = "Sleep log removed"
        }
    }

    // --- Live Interactive Sleep Tracker Timer ---
    fun startLiveSleepSession() {
        // The start time is captured once. The ticking job measures elapsed time against it rather
        // than against the flow's value.
        val startTime = System.currentTimeMillis()
        _isLiveSleepTracking.value = true
        _liveSleepStartTimeMs.value = startTime
        _liveSleepElapsedSeconds.value = 0
        _userMessage.value = "Sleep tracking started. Good night and optimize recovery!"

        // The flags are already set when the old job is cancelled. Its loop would otherwise keep
        // running, because the tracking flag is true again.
        liveSleepJob?.cancel()
        liveSleepJob = viewModelScope.launch {
            // The loop ends on the first tick after the flag turns false. The cancel in the other
            // methods stops it sooner.
            while (_isLiveSleepTracking.value) {
                delay(1000)
                // Whole seconds since the start. A tick that comes late still gives the right
                // total.
                val elapsed = ((System.currentTimeMillis() - startTime) / 1000).toInt()
                _liveSleepElapsedSeconds.value = elapsed
            }
        }
    }

    fun cancelLiveSleepSession() {
        // Resets every live field without writing a log.
        _isLiveSleepTracking.value = false
        _liveSleepStartTimeMs.value = 0L
        _liveSleepElapsedSeconds.value = 0
        liveSleepJob?.cancel()
        liveSleepJob = null
        _userMessage.value = "Live sleep tracking cancelled"
    }

    fun finishLiveSleepAndLog(qualityRating: Int = 4, muscleSorenessScore: Int = 2, sleepFactors: String = "Magnesium, Cold Room", notes: String? = null) {
        // Without a recorded start, an 8 hour session is assumed
        val startTime = _liveSleepStartTimeMs.value.takeIf { it != 0L } ?: (System.currentTimeMillis() - (8 * 60 * 60 * 1000))
        // Example: a start 7 h 30 min ago gives 450 minutes. Anything under 60 seconds truncates
        // to 0 and is raised to 1.
        val endTime = System.currentTimeMillis()
        val durationMins = ((endTime - startTime) / 1000 / 60).toInt().coerceAtLeast(1)

        // Formats in the default locale and time zone. Only the hour and minute are kept, so a
        // session that crosses midnight shows, for example, 23:10 to 06:40.
        val sdfTime = java.text.SimpleDateFormat("HH:mm", java.util.Locale.getDefault())
        val bedtime = sdfTime.format(java.util.Date(startTime))
        val wakeTime = sdfTime.format(java.util.Date(endTime))

        // The record goes to the selected date, not to the day the session started or ended.
        val date = _selectedDate.value
        // logSleepRecord launches its own coroutine, so the resets below run before the record is
        // written. The recovery score is computed inside that call.
        logSleepRecord(
            date = date,
            bedtime = bedtime,
            wakeTime = wakeTime,
            durationMinutes = durationMins,
            qualityRating = qualityRating,
            muscleSorenessScore = muscleSorenessScore,
            sleepFactors = sleepFactors,
            notes = notes
        )
        
        // Clears the live state in the same way as cancelLiveSleepSession, but without its
        // message.
        _isLiveSleepTracking.value = false
        _liveSleepStartTimeMs.value = 0L
        _liveSleepElapsedSeconds.value = 0
        liveSleepJob?.cancel()
        liveSleepJob = null
    }

    /**
     * This block runs after every property above has been initialized, so the flows it touches
     * already exist.
     */
    init {
        // Seed the database and the selected day's supplements, then check for app updates silently
        viewModelScope.launch {
            // Seeding is awaited before supplements are seeded. seedDefaultSupplementsForDate and
            // checkForUpdates each launch their own coroutine, so neither waits for the other.
            repository.ensureDatabaseSeeded()
            // Seeds the date that is selected at construction, which is today unless something
            // changed _selectedDate first.
            seedDefaultSupplementsForDate(_selectedDate.value)
            // Silent, so a failed check at start-up shows nothing to the user.
            checkForUpdates(false)
        }
        // Load a default visual guide on start
        loadDefaultVisualWorkoutGuide()
    }
}
