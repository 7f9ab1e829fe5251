/*
 * Tests the Room data layer through GymFuelRepository under Robolectric. Each test instance takes
 * the GymFuelDatabase singleton and builds a repository from its DAOs. The test drives the
 * repository's suspend writes and reads the first emission of its Flow queries. After every test,
 * closeDatabase closes the connection, clears the private INSTANCE field by reflection and deletes
 * the database file. Without that, the next test's getInstance would hand back the closed database
 * or rows left by an earlier test.
 */
package com.example.data

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.example.data.local.ExerciseCatalogEntity
import com.example.data.local.GymFuelDatabase
import com.example.data.local.GymFuelDatabase_Impl
import com.example.data.local.UserGoalEntity
import com.example.data.local.UserProfileEntity
import com.example.data.local.WaterLogEntity
import com.example.data.repository.GymFuelRepository
import com.example.util.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The data layer as the app joins it: the singleton database and a repository built from its
 * eleven DAOs, in the order GymFuelViewModel passes them.
 */
@RunWith(RobolectricTestRunner::class)
class GymFuelDataTest {
    /**
     * Robolectric supplies a fresh application context for each test, and the database file is
     * created under it.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * JUnit builds a new test-class instance per test method, so this getInstance call runs once
     * per test, after the previous test's teardown has reset the singleton.
     */
    private val db = GymFuelDatabase.getInstance(context)
    /**
     * The DAOs are passed by position, so their order must follow the parameter order of
     * GymFuelRepository's constructor.
     */
    private val repo = GymFuelRepository(
        db.foodDao(), db.waterDao(), db.goalDao(), db.foodCatalogDao(), db.exerciseDao(), db.bodyMeasurementDao(),
        db.supplementDao(), db.personalRecordDao(), db.userProfileDao(), db.sleepDao(), db.urinationDao()
    )

    @After
    fun closeDatabase() {
        // Closing comes first so the open connection is released before the singleton is dropped
        // and the file removed.
        db.close()
        // Nulling the private INSTANCE field by reflection makes the next getInstance build a new
        // database. The field name must match the one declared in GymFuelDatabase.
        GymFuelDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Deleting the file means the next test starts with empty tables and unseeded catalogues.
        context.deleteDatabase("gymfuel_database.db")
    }

    @Test
    fun databaseOpensThroughTheCommittedImpl() {
        // A second getInstance call must return the same object, not open a second database.
        assertSame(db, GymFuelDatabase.getInstance(context))
        assertTrue(db is GymFuelDatabase_Impl)
        // This is the schema version the open database reports. Raising the schema version without
        // updating this number makes the test fail.
        assertEquals(7, db.openHelper.writableDatabase.version)
    }

    @Test
    fun seedingFillsCataloguesAndSleepLogsOnceOnly() = runBlocking {
        // The loop seeds twice and checks the same counts both times, so a second
        // ensureDatabaseSeeded must add nothing: 319 foods, 29 exercises and 7 sleep logs each
        // pass.
        repeat(2) {
            repo.ensureDatabaseSeeded()
            assertEquals(319, repo.getAllCatalogFoods().first().size)
            assertEquals(29, repo.getAllCatalogExercises().first().size)
            val sleep = repo.getAllSleepLogs().first()
            assertEquals(7, sleep.size)
            // The 70-96 scores are recovery scores; the quality rating stays on its 1-5 scale.
            assertTrue(sleep.all { it.qualityRating in 1..5 && it.recoveryScore in 70..96 })
        }
        // At least one of the seeded sleep logs is dated today, as DateUtils.todayIso gives it.
        assertNotNull(repo.getSleepLogForDate(DateUtils.todayIso).first())
    }

    @Test
    fun flowQueryEmitsAgainAfterAnInsert() = runBlocking {
        // The unlimited capacity lets send return without suspending, so the collector never
        // stalls and no emission is lost while the test is busy.
        val seen = Channel<List<WaterLogEntity>>(Channel.UNLIMITED)
        // The collector runs on Dispatchers.IO and forwards each list into the channel, so the
        // test body can take the emissions one by one with receive.
        val job = launch(Dispatchers.IO) { repo.getWaterLogsForDate("2025-03-01").collect { seen.send(it) } }
        // The 10-second timeout turns a flow that never re-emits into a failure instead of a hang.
        withTimeout(10_000) {
            // The first emission for a date with no logs is an empty list.
            assertTrue(seen.receive().isEmpty())
            repo.logWater("2025-03-01", 250)
            // The flow can emit the empty list again before the insert shows, so empty emissions
            // are skipped until one carries the new 250 ml row.
            var next = seen.receive()
            while (next.isEmpty()) next = seen.receive()
            assertEquals(listOf(250), next.map { it.amountMl })
        }
        // collect never completes on its own, so the collector must be cancelled. Otherwise
        // runBlocking would wait forever for its child job.
        job.cancel()
    }

    @Test
    fun catalogueSearchTrimsAndMatchesAnywhereAndCategoryFilters() = runBlocking {
        repo.ensureDatabaseSeeded()
        // The query "  salmon " is trimmed before matching. It matches anywhere in the name,
        // without regard to case, and finds at least 3 foods.
        val hits = repo.searchFoodCatalog("  salmon ").first()
        assertTrue(hits.size >= 3 && hits.all { it.name.contains("salmon", ignoreCase = true) })
        // A query that is blank after trimming filters nothing and returns the whole catalogue of
        // 319 foods.
        assertEquals(319, repo.searchFoodCatalog(" ").first().size)
        val seafood = repo.getFoodsByCategory("Seafood & Fish").first()
        assertEquals(24, seafood.size)
        assertTrue(seafood.all { it.category == "Seafood & Fish" })
        // The seeded food catalogue holds 14 distinct categories.
        assertEquals(14, repo.getAllCategories().first().size)
        // Exercise search trims " treadmill" too and matches it against names containing
        // "Treadmill", which gives exactly 3 rows.
        assertTrue(repo.searchExercises(" treadmill").first().let { it.size == 3 && it.all { e -> "Treadmill" in e.name } })
        assertTrue(repo.getExercisesByCategory("HIIT").first().let { it.size == 3 && it.all { e -> e.category == "HIIT" } })
    }

    @Test
    fun removeLastTakesOnlyTheNewestEntryOfThatDay() = runBlocking {
        // This sets up two entries on 2025-03-01 (250 ml, then 500 ml) and one on 2025-03-02.
        // Removing the last entry for 2025-03-01 drops only the newer 500 ml one. Removing the
        // last entry for 2025-03-03, a day with no logs, touches no other day.
        repo.logWater("2025-03-01", 250)
        repo.logWater("2025-03-01", 500)
        repo.logWater("2025-03-02", 300)
        repo.removeLastWaterLog("2025-03-01")
        repo.removeLastWaterLog("2025-03-03")
        assertEquals(listOf(250), repo.getWaterLogsForDate("2025-03-01").first().map { it.amountMl })
        assertEquals(listOf(300), repo.getWaterLogsForDate("2025-03-02").first().map { it.amountMl })
        // Clearing a date removes every log on that date and only there. The single 250 ml entry
        // on 2025-03-01 survives.
        repo.clearWaterForDate("2025-03-02")
        assertTrue(repo.getWaterLogsForDate("2025-03-02").first().isEmpty())
        assertEquals(1, repo.getWaterLogsForDate("2025-03-01").first().size)

        // The first urination log uses the default colour level, "Optimal". The second is "Dark",
        // and removeLastUrinationLog drops that newer one.
        repo.logUrination("2025-03-01")
        repo.logUrination("2025-03-01", "Dark")
        repo.removeLastUrinationLog("2025-03-01")
        assertEquals(listOf("Optimal"), repo.getUrinationLogsForDate("2025-03-01").first().map { it.colorLevel })
    }

    @Test
    fun onlyCustomExercisesAreDeletedAndDeduplicationSparesThem() = runBlocking {
        repo.ensureDatabaseSeeded()
        // single() also asserts that seeding produced exactly one built-in row with this name.
        val builtIn = repo.searchExercises("Barbell Bench Press").first().single()
        // addCustomExercise returns the new row's id, which is used below to delete it.
        val customId = repo.addCustomExercise(
            ExerciseCatalogEntity(name = "Barbell Bench Press", category = "STRENGTH", trackingType = "SETS_REPS", isCustom = true)
        )
        // Seeding again must not remove the custom row even though it duplicates a built-in name,
        // so the search still finds 2 rows.
        repo.ensureDatabaseSeeded()
        assertEquals(2, repo.searchExercises("Barbell Bench Press").first().size)
        // deleteCustomExercise leaves built-in rows alone. Only the custom id is removed, leaving
        // the built-in id as the one match.
        db.exerciseDao().deleteCustomExercise(builtIn.id)
        db.exerciseDao().deleteCustomExercise(customId)
        assertEquals(listOf(builtIn.id), repo.searchExercises("Barbell Bench Press").first().map { it.id })
    }

    @Test
    fun goalAndProfileSavedAreReadBack() = runBlocking {
        // Before anything is saved, both the goal flow and the profile flow emit null.
        assertNull(repo.getUserGoal().first())
        assertNull(repo.getUserProfile().first())
        repo.saveUserGoal(UserGoalEntity(dailyCalorieGoal = 3100, goalType = "CUTTING"))
        // The second save carries id 1 and overwrites the stored goal, so reading back gives 3200,
        // not 3100.
        repo.saveUserGoal(UserGoalEntity(id = 1, dailyCalorieGoal = 3200, goalType = "CUTTING"))
        assertEquals(3200, repo.getUserGoal().first()!!.dailyCalorieGoal)
        // updatedAt is read back exactly as passed (42), so saving does not replace it with the
        // current time.
        repo.saveUserProfile(UserProfileEntity(fullName = "Ana", updatedAt = 42L))
        val profile = repo.getUserProfile().first()!!
        assertEquals("Ana" to 42L, profile.fullName to profile.updatedAt)
    }
}
