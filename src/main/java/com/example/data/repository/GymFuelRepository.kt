/*
 * Gives the rest of the app one entry point to its stored fitness and nutrition data and to the AI
 * nutrition service, forwarding each call to one of eleven DAOs or to GeminiNutritionService.
 * Reads return the DAO's Flow as is and writes are suspend functions, so they must be called from
 * a coroutine. Beyond forwarding, the class only falls back to the full catalog on blank search
 * queries, stamps the current time on new water and urination logs, and seeds empty tables in
 * ensureDatabaseSeeded. The class holds no state of its own besides the injected dependencies, so
 * the preloaded catalogs and sleep logs are present only after ensureDatabaseSeeded has run.
 */
package com.example.data.repository

import android.graphics.Bitmap
import com.example.data.local.BodyMeasurementDao
import com.example.data.local.BodyMeasurementEntity
import com.example.data.local.DatabasePrepopulator
import com.example.data.local.ExerciseCatalogEntity
import com.example.data.local.ExerciseDao
import com.example.data.local.ExerciseLogEntity
import com.example.data.local.FoodCatalogDao
import com.example.data.local.FoodCatalogEntity
import com.example.data.local.FoodDao
import com.example.data.local.FoodItemEntity
import com.example.data.local.GoalDao
import com.example.data.local.PersonalRecordDao
import com.example.data.local.PersonalRecordEntity
import com.example.data.local.SleepDao
import com.example.data.local.SleepLogEntity
import com.example.data.local.SupplementDao
import com.example.data.local.SupplementLogEntity
import com.example.data.local.UrinationDao
import com.example.data.local.UrinationLogEntity
import com.example.data.local.UserGoalEntity
import com.example.data.local.UserProfileDao
import com.example.data.local.UserProfileEntity
import com.example.data.local.WaterDao
import com.example.data.local.WaterLogEntity
import com.example.data.remote.DietPlanAiResult
import com.example.data.remote.GeminiNutritionService
import com.example.data.remote.MultipleFoodAiResult
import com.example.data.remote.NutritionScanResult
import com.example.data.remote.VisualWorkoutProgramGuide
import kotlinx.coroutines.flow.Flow

/**
 * Every DAO must be passed in, while geminiService defaults to a newly constructed
 * GeminiNutritionService, so a caller supplies one only to use a different instance.
 */
class GymFuelRepository(
    private val foodDao: FoodDao,
    private val waterDao: WaterDao,
    private val goalDao: GoalDao,
    private val foodCatalogDao: FoodCatalogDao,
    private val exerciseDao: ExerciseDao,
    private val bodyMeasurementDao: BodyMeasurementDao,
    private val supplementDao: SupplementDao,
    private val personalRecordDao: PersonalRecordDao,
    private val userProfileDao: UserProfileDao,
    private val sleepDao: SleepDao,
    private val urinationDao: UrinationDao,
    private val geminiService: GeminiNutritionService = GeminiNutritionService()
) {
    // --- User Profile ---
    fun getUserProfile(): Flow<UserProfileEntity?> = userProfileDao.getUserProfile()

    /**
     * Forwards to insertOrUpdateProfile; whether an existing profile row is replaced or a second
     * one is added is decided by that DAO method.
     */
    suspend fun saveUserProfile(profile: UserProfileEntity) {
        userProfileDao.insertOrUpdateProfile(profile)
    }

    // --- Food Items ---
    fun getFoodsForDate(date: String): Flow<List<FoodItemEntity>> =
        foodDao.getFoodsForDate(date)

    fun getAllFoods(): Flow<List<FoodItemEntity>> =
        foodDao.getAllFoods()

    fun getAllLoggedDates(): Flow<List<String>> =
        foodDao.getAllLoggedDates()

    /**
     * Returns the Long from insertFood unchanged, so callers get whatever that insert reports.
     */
    suspend fun logFood(food: FoodItemEntity): Long {
        return foodDao.insertFood(food)
    }

    /**
     * Hands the whole list to the DAO in one call, even when the list is empty.
     */
    suspend fun logMultipleFoods(foods: List<FoodItemEntity>) {
        foodDao.insertFoods(foods)
    }

    suspend fun deleteFood(foodId: Long) {
        foodDao.deleteFoodById(foodId)
    }

    // --- Water Logs ---
    fun getWaterLogsForDate(date: String): Flow<List<WaterLogEntity>> =
        waterDao.getWaterLogsForDate(date)

    /**
     * The timestamp is read when this runs, while the date is the caller's string, so logging
     * water for yesterday's date still records today's timestamp.
     */
    suspend fun logWater(date: String, amountMl: Int): Long {
        return waterDao.insertWaterLog(
            WaterLogEntity(date = date, amountMl = amountMl, timestamp = System.currentTimeMillis())
        )
    }

    /**
     * Which entry counts as last for the date is decided by the DAO query, not by this method.
     */
    suspend fun removeLastWaterLog(date: String) {
        waterDao.removeLastWaterLog(date)
    }

    suspend fun deleteWaterLogById(id: Long) {
        waterDao.deleteWaterLogById(id)
    }

    suspend fun clearWaterForDate(date: String) {
        waterDao.clearWaterForDate(date)
    }

    // --- Urination Logs ---
    fun getUrinationLogsForDate(date: String): Flow<List<UrinationLogEntity>> =
        urinationDao.getUrinationLogsForDate(date)

    /**
     * colorLevel defaults to the literal "Optimal" when omitted, and the timestamp is taken at
     * call time just as in logWater.
     */
    suspend fun logUrination(date: String, colorLevel: String = "Optimal"): Long {
        return urinationDao.insertUrinationLog(
            UrinationLogEntity(date = date, timestamp = System.currentTimeMillis(), colorLevel = colorLevel)
        )
    }

    suspend fun removeLastUrinationLog(date: String) {
        urinationDao.removeLastUrinationLog(date)
    }

    suspend fun clearUrinationForDate(date: String) {
        urinationDao.clearUrinationForDate(date)
    }

    // --- User Goals ---
    fun getUserGoal(): Flow<UserGoalEntity?> = goalDao.getUserGoal()

    /**
     * Forwards to insertGoal, so what happens when a goal already exists is up to that DAO method.
     */
    suspend fun saveUserGoal(goal: UserGoalEntity) {
        goalDao.insertGoal(goal)
    }

    // --- Food Catalog ---
    fun searchFoodCatalog(query: String): Flow<List<FoodCatalogEntity>> =
        if (query.isBlank()) {
            // A blank query, empty or only spaces such as "   ", returns the whole catalog instead
            // of searching.
            foodCatalogDao.getAllCatalogFoods()
        } else {
            // Non-blank queries are trimmed, so " oats " searches for "oats". The Flow source is
            // picked once per call, so a changed query needs a new call.
            foodCatalogDao.searchFoods(query.trim())
        }

    fun getAllCatalogFoods(): Flow<List<FoodCatalogEntity>> =
        foodCatalogDao.getAllCatalogFoods()

    fun getFoodsByCategory(category: String): Flow<List<FoodCatalogEntity>> =
        foodCatalogDao.getFoodsByCategory(category)

    fun getAllCategories(): Flow<List<String>> =
        foodCatalogDao.getAllCategories()

    /**
     * The return type is inferred from foodCatalogDao.insertFood and passed on as is.
     */
    suspend fun addCustomFood(food: FoodCatalogEntity) = foodCatalogDao.insertFood(food)

    // Pre-populate database if empty
    suspend fun ensureDatabaseSeeded() {
        // Clear any duplicates first
        foodCatalogDao.deduplicateFoods()
        // Both catalogs are deduplicated on every call, before the counts, so the counts below see
        // the deduplicated rows.
        exerciseDao.deduplicateExercises()

        val catalogCount = foodCatalogDao.getCatalogCount()
        // Preloaded foods are inserted only when the count is exactly 0; a catalog with even one
        // custom food gets none of them.
        if (catalogCount == 0) {
            foodCatalogDao.insertAll(DatabasePrepopulator.getPreloadedFoods())
        }

        // The exercise catalog is checked on its own, so one catalog can be seeded while the other
        // is left alone.
        val exerciseCount = exerciseDao.getCatalogCount()
        if (exerciseCount == 0) {
            exerciseDao.insertCatalogExercises(DatabasePrepopulator.getPreloadedExercises())
        }

        // Sleep logs prepopulation
        val sleepCount = sleepDao.getSleepLogCount()
        // Sleep logs follow the same rule, so if the user deletes every sleep log, the next call
        // inserts the preloaded logs again.
        if (sleepCount == 0) {
            sleepDao.insertSleepLogs(DatabasePrepopulator.getPreloadedSleepLogs())
        }
    }

    // --- Exercise Logs ---
    fun getExerciseLogsForDate(date: String): Flow<List<ExerciseLogEntity>> =
        exerciseDao.getExerciseLogsForDate(date)

    /**
     * The sum is nullable and passed on without a default, so callers must handle null themselves.
     */
    fun getTotalCaloriesBurnedForDate(date: String): Flow<Int?> =
        exerciseDao.getTotalCaloriesBurnedForDate(date)

    suspend fun logExercise(log: ExerciseLogEntity): Long {
        return exerciseDao.insertExerciseLog(log)
    }

    suspend fun deleteExerciseLog(id: Long) {
        exerciseDao.deleteExerciseLogById(id)
    }

    // --- Exercise Catalog ---
    fun getAllCatalogExercises(): Flow<List<ExerciseCatalogEntity>> =
        exerciseDao.getAllCatalogExercises()

    /**
     * Same rule as searchFoodCatalog: a blank query lists every exercise, any other query is
     * trimmed before searching.
     */
    fun searchExercises(query: String): Flow<List<ExerciseCatalogEntity>> =
        if (query.isBlank()) {
            exerciseDao.getAllCatalogExercises()
        } else {
            exerciseDao.searchExercises(query.trim())
        }

    fun getExercisesByCategory(category: String): Flow<List<ExerciseCatalogEntity>> =
        exerciseDao.getExercisesByCategory(category)

    /**
     * Returns the Long from insertCatalogExercise unchanged.
     */
    suspend fun addCustomExercise(exercise: ExerciseCatalogEntity): Long {
        return exerciseDao.insertCatalogExercise(exercise)
    }

    // --- AI Services ---
    suspend fun testApiKey(apiKey: String): Result<String> {
        // The key under test is passed straight to the service and is not stored here.
        return geminiService.testApiKey(apiKey)
    }

    /**
     * A null customApiKey is forwarded as null, leaving the choice of key to the service.
     */
    suspend fun scanLabelWithAi(bitmap: Bitmap, customApiKey: String? = null): Result<NutritionScanResult> {
        return geminiService.analyzeNutritionLabelImage(bitmap, customApiKey)
    }

    suspend fun calculateMealFromPrompt(prompt: String, customApiKey: String? = null): Result<MultipleFoodAiResult> {
        return geminiService.estimateFoodFromText(prompt, customApiKey)
    }

    /**
     * contextInfo defaults to an empty string, so a question can be sent with no extra context.
     */
    suspend fun askGymCoach(userQuery: String, contextInfo: String = "", customApiKey: String? = null): Result<String> {
        return geminiService.askGeminiGymCoach(userQuery, contextInfo, customApiKey)
    }

    /**
     * The defaults "High Protein Standard" and 4 meals apply only when the caller omits those
     * arguments; all values go to the service unchanged.
     */
    suspend fun generateDietPlan(
        userProfile: UserProfileEntity,
        dietaryPreference: String = "High Protein Standard",
        mealCount: Int = 4,
        customApiKey: String? = null
    ): Result<DietPlanAiResult> {
        return geminiService.generateDietPlan(userProfile, dietaryPreference, mealCount, customApiKey)
    }

    suspend fun generateVisualWorkoutGuide(
        targetGoal: String,
        targetMuscleGroup: String,
        experienceLevel: String,
        customApiKey: String? = null
    ): Result<VisualWorkoutProgramGuide> {
        // The three strings are forwarded as given, with no checking here.
        return geminiService.generateVisualWorkoutGuide(targetGoal, targetMuscleGroup, experienceLevel, customApiKey)
    }

    /**
     * Not a suspend function, takes no API key and returns the guide directly rather than a
     * Result, so it can be called outside a coroutine.
     */
    fun getAlgorithmicWorkoutGuide(targetGoal: String, targetMuscleGroup: String, experienceLevel: String): VisualWorkoutProgramGuide {
        return geminiService.getAlgorithmicWorkoutGuide(targetGoal, targetMuscleGroup, experienceLevel)
    }

    // --- Body Measurements ---
    fun getAllBodyMeasurements(): Flow<List<BodyMeasurementEntity>> =
        bodyMeasurementDao.getAllMeasurements()

    /**
     * Emits null when the DAO finds no measurement for the date.
     */
    fun getMeasurementForDate(date: String): Flow<BodyMeasurementEntity?> =
        bodyMeasurementDao.getMeasurementForDate(date)

    /**
     * Nullable like getMeasurementForDate, so callers must handle there being no measurement yet.
     */
    fun getLatestMeasurement(): Flow<BodyMeasurementEntity?> =
        bodyMeasurementDao.getLatestMeasurement()

    suspend fun logBodyMeasurement(measurement: BodyMeasurementEntity): Long {
        return bodyMeasurementDao.insertMeasurement(measurement)
    }

    suspend fun deleteBodyMeasurement(id: Long) {
        bodyMeasurementDao.deleteMeasurementById(id)
    }

    // --- Supplements ---
    fun getSupplementsForDate(date: String): Flow<List<SupplementLogEntity>> =
        supplementDao.getSupplementsForDate(date)

    suspend fun logSupplement(supplement: SupplementLogEntity): Long {
        return supplementDao.insertSupplement(supplement)
    }

    /**
     * Hands the whole list to the DAO in one call.
     */
    suspend fun logSupplements(supplements: List<SupplementLogEntity>) {
        supplementDao.insertSupplements(supplements)
    }

    /**
     * The caller passes the new taken state explicitly; this method does not read the current
     * value.
     */
    suspend fun toggleSupplementTaken(id: Long, isTaken: Boolean) {
        supplementDao.toggleSupplementTaken(id, isTaken)
    }

    suspend fun deleteSupplement(id: Long) {
        supplementDao.deleteSupplementById(id)
    }

    /**
     * A count, so it never emits null; it is 0 until creatine is marked taken.
     */
    fun getCreatineStreak(): Flow<Int> =
        supplementDao.getCreatineStreakCount()

    // --- Personal Records ---
    fun getAllPersonalRecords(): Flow<List<PersonalRecordEntity>> =
        personalRecordDao.getAllPersonalRecords()

    /**
     * The name is passed as is, with no trimming or blank check as in the searches.
     */
    fun getBestRecordForExercise(name: String): Flow<PersonalRecordEntity?> =
        personalRecordDao.getBestRecordForExercise(name)

    suspend fun logPersonalRecord(record: PersonalRecordEntity): Long {
        return personalRecordDao.insertRecord(record)
    }

    suspend fun deletePersonalRecord(id: Long) {
        personalRecordDao.deleteRecordById(id)
    }

    // --- Sleep Logs ---
    fun getAllSleepLogs(): Flow<List<SleepLogEntity>> =
        sleepDao.getAllSleepLogs()

    fun getSleepLogForDate(date: String): Flow<SleepLogEntity?> =
        sleepDao.getSleepLogForDate(date)

    /**
     * Defaults to 7 entries, and the limit is passed to the DAO without checking, so zero or
     * negative values go through.
     */
    fun getRecentSleepLogs(limit: Int = 7): Flow<List<SleepLogEntity>> =
        sleepDao.getRecentSleepLogs(limit)

    suspend fun logSleep(sleepLog: SleepLogEntity): Long {
        return sleepDao.insertSleepLog(sleepLog)
    }

    /**
     * Deleting the last remaining sleep log leaves the count at 0, so ensureDatabaseSeeded will
     * insert the preloaded logs again.
     */
    suspend fun deleteSleep(id: Long) {
        sleepDao.deleteSleepLogById(id)
    }
}
