package com.example.ui.viewmodel

import android.app.Application
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.local.ExerciseCatalogEntity
import com.example.data.local.ExerciseLogEntity
import com.example.data.local.FoodCatalogEntity
import com.example.data.local.FoodItemEntity
import com.example.data.local.GymFuelDatabase
import com.example.data.local.LicenseManager
import com.example.data.local.UrinationLogEntity
import com.example.data.local.UserGoalEntity
import com.example.data.local.UserProfileEntity
import com.example.data.local.WaterLogEntity
import com.example.data.remote.GymFuelNutritionApi
import com.example.data.remote.LicenseService
import com.example.data.remote.LicenseState
import com.example.data.remote.MultipleFoodAiResult
import com.example.data.remote.NutritionScanResult
import com.example.data.repository.GymFuelRepository
import com.example.util.DateUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class GymFuelViewModel(application: Application) : AndroidViewModel(application) {

    // Licensing
    private val licenseManager = LicenseManager(application)
    private val licenseService = LicenseService()
    val licenseState: StateFlow<LicenseState> = licenseManager.licenseState
    val deviceId: String = licenseManager.deviceId
    val deviceModel: String = Build.MODEL

    private val db = GymFuelDatabase.getInstance(application)
    internal val repository = GymFuelRepository(db.gymDao())
    private val NutritionApi = GymFuelNutritionApi()
    /**
     * This is set to today once, at construction. It only changes through selectDate or
     * selectToday.
     */
    internal val _selectedDate = MutableStateFlow(DateUtils.getTodayIso())
    val selectedDate: StateFlow<String> = _selectedDate

    // In-App Activation dialog visibility
    private val _showInAppActivationDialog = MutableStateFlow(false)
    val showInAppActivationDialog: StateFlow<Boolean> = _showInAppActivationDialog

    // Returns whether the trial handshake succeeded together with a message to show
    suspend fun performInitialHandshake(): Pair<Boolean, String> {
        val result = licenseManager.performInitialTrialHandshake()
        return Pair(
            result.success,
            result.message ?: if (result.success) "Trial initialized successfully!" else "Unable to connect to license server."
        )
    }

    // On failure the error is preferred over the message when present
    suspend fun activateLicense(key: String?): Pair<Boolean, String?> {
        val result = licenseManager.activate(key)
        // On success the message is returned. On failure the error is returned, or the message if
        // there is no error, and either may be null.
        return Pair(result.success, if (result.success) result.message else result.error ?: result.message)
    }

    suspend fun deactivateLicense(): Boolean {
        return licenseManager.deactivate()
    }

    fun openInAppActivationDialog() {
        _showInAppActivationDialog.value = true
    }

    fun closeInAppActivationDialog() {
        _showInAppActivationDialog.value = false
    }

    // License Management dialog visibility
    private val _showLicenseManagementDialog = MutableStateFlow(false)
    val showLicenseManagementDialog: StateFlow<Boolean> = _showLicenseManagementDialog

    fun openLicenseManagementDialog() {
        _showLicenseManagementDialog.value = true
    }

    fun closeLicenseManagementDialog() {
        _showLicenseManagementDialog.value = false
    }

    // Live App Update Checker
    private val _appUpdateInfo = MutableStateFlow<com.example.data.remote.AppUpdateInfo?>(null)
    val appUpdateInfo: StateFlow<com.example.data.remote.AppUpdateInfo?> = _appUpdateInfo
    private val _isCheckingUpdate = MutableStateFlow(false)
    val isCheckingUpdate: StateFlow<Boolean> = _isCheckingUpdate

    /**
     * This value is sent to the update check and shown in the up-to-date message.
     */
    val currentAppVersion = "1.0.0"

    /**
     * By default the check is silent. The user hears "up to date" or "unable to reach" only when
     * showUserMessageIfUpToDate is true. appUpdateInfo is set only when an update is available,
     * and it is never cleared here.
     */
    fun checkForUpdates(showUserMessageIfUpToDate: Boolean = false) {
        viewModelScope.launch {
            _isCheckingUpdate.value = true
            try {
                val update = licenseService.checkAppUpdate("gymfuel", currentAppVersion)
                if (update != null && update.isUpdateAvailable) {
                    _appUpdateInfo.value = update
                } else if (showUserMessageIfUpToDate) {
                    _userMessage.value = "GymFuel is up to date (v$currentAppVersion)!"
                }
            } catch (e: Exception) {
                if (showUserMessageIfUpToDate) {
                    _userMessage.value = "Unable to reach update server."
                }
            } finally {
                // This runs in finally, so the spinner flag is reset on success, on no update and
                // on any caught exception.
                _isCheckingUpdate.value = false
            }
        }
    }

    fun dismissUpdateDialog() {
        _appUpdateInfo.value = null
    }

    // AI vision estimation states
    private val _isAiScanning = MutableStateFlow(false)
    val isAiScanning: StateFlow<Boolean> = _isAiScanning

    private val _isAiPromptEstimating = MutableStateFlow(false)
    val isAiPromptEstimating: StateFlow<Boolean> = _isAiPromptEstimating

    private val _scanResult = MutableStateFlow<NutritionScanResult?>(null)
    val scanResult: StateFlow<NutritionScanResult?> = _scanResult

    private val _aiPromptResult = MutableStateFlow<MultipleFoodAiResult?>(null)
    val aiPromptResult: StateFlow<MultipleFoodAiResult?> = _aiPromptResult

    // User messages
    internal val _userMessage = MutableStateFlow<String?>(null)
    val userMessage: StateFlow<String?> = _userMessage

    // Search state
    private val _foodSearchQuery = MutableStateFlow("")
    val foodSearchQuery: StateFlow<String> = _foodSearchQuery

    private val _selectedFoodCategory = MutableStateFlow<String?>(null)
    val selectedFoodCategory: StateFlow<String?> = _selectedFoodCategory

    private val _exerciseSearchQuery = MutableStateFlow("")
    val exerciseSearchQuery: StateFlow<String> = _exerciseSearchQuery

    private val _selectedExerciseCategory = MutableStateFlow<String?>(null)
    val selectedExerciseCategory: StateFlow<String?> = _selectedExerciseCategory

    // Repository-backed state flows
    val userProfile: StateFlow<UserProfileEntity> = repository.userProfile
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), UserProfileEntity())

    /**
     * The search receives the query and category flows themselves, not their current values. A
     * null category is passed through as is.
     */
    val foodCatalogResults: StateFlow<List<FoodCatalogEntity>> = repository.searchFoodCatalog(_foodSearchQuery, _selectedFoodCategory)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val exerciseCatalogResults: StateFlow<List<ExerciseCatalogEntity>> = repository.searchExerciseCatalog(_exerciseSearchQuery, _selectedExerciseCategory)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val userGoal: StateFlow<UserGoalEntity> = repository.userGoal
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), UserGoalEntity())

    val foodsForSelectedDate: StateFlow<List<FoodItemEntity>> = repository.getFoodLogsForDate(_selectedDate)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val waterLogsForSelectedDate: StateFlow<List<WaterLogEntity>> = repository.getWaterLogsForDate(_selectedDate)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val urinationLogsForSelectedDate: StateFlow<List<UrinationLogEntity>> = repository.getUrinationLogsForDate(_selectedDate)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val exerciseLogsForSelectedDate: StateFlow<List<ExerciseLogEntity>> = repository.getExerciseLogsForDate(_selectedDate)
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    val allLoggedDates: StateFlow<List<String>> = repository.allDistinctDates
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // Daily totals summary
    val daySummary: StateFlow<DaySummary> = combine(
        foodsForSelectedDate,
        waterLogsForSelectedDate,
        urinationLogsForSelectedDate,
        exerciseLogsForSelectedDate,
        userGoal
    ) { foods: List<FoodItemEntity>, waters: List<WaterLogEntity>, urinations: List<UrinationLogEntity>, exercises: List<ExerciseLogEntity>, goal: UserGoalEntity ->
        val date = _selectedDate.value
        val consumedCalories = foods.sumOf { foodsItem -> foodsItem.calories }
        val burnedCalories = exercises.sumOf { ex -> ex.caloriesBurned }
        // This can go negative when burned calories exceed consumed ones.
        val netCalories = consumedCalories - burnedCalories

        val consumedProtein = foods.sumOf { foodsItem -> foodsItem.proteinGrams }
        val consumedCarbs = foods.sumOf { foodsItem -> foodsItem.carbsGrams }
        val consumedFats = foods.sumOf { foodsItem -> foodsItem.fatGrams }

        val totalWaterOz = waters.sumOf { w -> w.amountOz }
        val totalUrinations = urinations.size
        val totalUrinatedOz = urinations.sumOf { u -> u.amountOz }

        // These are ratios, not percents. For example, 48 oz against a 64 oz goal gives 0.75. A
        // goal of zero or less gives 0.0 instead of dividing by zero.
        val hydrationPct = if (goal.waterGoalOz > 0) (totalWaterOz / goal.waterGoalOz) else 0.0
        val caloriePct = if (goal.calorieGoal > 0) (consumedCalories.toDouble() / goal.calorieGoal) else 0.0
        val proteinPct = if (goal.proteinGoalGrams > 0) (consumedProtein / goal.proteinGoalGrams) else 0.0

        // Energy level calculator
        var energyLevel = "Optimal"
        // Checks run in this order and the first match wins. For example, on today with 10 of 64
        // oz water (0.16) the label is "Dehydrated / Sluggish" even if protein is also low. The
        // first three checks apply only when the selected date is today. "Fully Optimized" can
        // match on any date.
        if (hydrationPct < 0.3 && DateUtils.isToday(date)) {
            energyLevel = "Dehydrated / Sluggish"
        } else if (consumedProtein < goal.proteinGoalGrams * 0.4 && DateUtils.isToday(date)) {
            energyLevel = "Protein deficient / Drooping"
        } else if (totalUrinations == 0 && totalWaterOz > 0 && DateUtils.isToday(date)) {
            energyLevel = "Warning: Holding fluids"
        } else if (proteinPct >= 1.0 && hydrationPct >= 1.0) {
            energyLevel = "Fully Optimized"
        }

        DaySummary(
            date = date,
            caloriesConsumed = consumedCalories,
            caloriesBurned = burnedCalories,
            netCalories = netCalories,
            calorieGoal = goal.calorieGoal,
            proteinGrams = consumedProtein,
            carbsGrams = consumedCarbs,
            fatGrams = consumedFats,
            proteinGoal = goal.proteinGoalGrams,
            totalWaterOz = totalWaterOz,
            waterGoalOz = goal.waterGoalOz,
            totalUrinationCount = totalUrinations,
            totalUrinatedOz = totalUrinatedOz,
            energyLevel = energyLevel
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), DaySummary())

    val gymPresets: List<GymQuickPreset> = emptyList()

    // Date Control
    fun selectDate(date: String) {
        _selectedDate.value = date
    }

    fun selectToday() {
        _selectedDate.value = DateUtils.getTodayIso()
    }

    // Search Controls
    fun setFoodSearchQuery(query: String) {
        _foodSearchQuery.value = query
    }

    fun setFoodCategory(category: String?) {
        _selectedFoodCategory.value = category
    }

    fun setExerciseSearchQuery(query: String) {
        _exerciseSearchQuery.value = query
    }

    fun setExerciseCategory(category: String?) {
        _selectedExerciseCategory.value = category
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
            // The date is the one selected when the coroutine runs, not an argument. Macros are
            // truncated toward zero to one decimal: 12.36 becomes 12.3 and 0.99 becomes 0.9.
            // Negative calories are clamped to 0, and a blank name becomes "Food Item".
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
            // The message is set only after the insert returns. If the insert throws, no message
            // is shown.
            repository.logFood(item)
            _userMessage.value = "Added $name (${item.calories} kcal, ${item.proteinGrams}g P)"
        }
    }
}

data class GymQuickPreset(
    val emoji: String,
    val title: String,
    val waterOz: Double,
    val urinationCount: Int,
    val calories: Int,
    val isExercise: Boolean,
    val exerciseName: String = "",
    val exerciseDuration: Int = 0,
    val exerciseIntensity: String = ""
)
