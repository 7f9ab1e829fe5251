/*
 * Tests GymFuelViewModel without a screen: each test builds it on the Robolectric application,
 * calls its log, save and filter methods, and reads results from its StateFlows. The await helper
 * keeps a flow subscribed and pumps the main looper until a condition holds or 15 seconds pass, so
 * values written off the main thread reach the flow. Setup starts a licence stub for each test and
 * sets the licence URL property to it. Teardown cancels every view model made by newViewModel,
 * closes and clears the database singleton, deletes its file and stops the stub.
 */
package com.example.ui.viewmodel

import android.app.Application
import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.example.data.local.GymFuelDatabase
import com.example.stubs.LicenseServerStub
import com.example.util.DateUtils
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The view model as MainActivity builds it, GymFuelViewModel(application), on a fresh database per
 * test; the licence calls its constructor starts go to the licence server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class GymFuelViewModelTest {
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private lateinit var server: LicenseServerStub
    /**
     * Every view model built in a test, so teardown can cancel all of their scopes.
     */
    private val models = mutableListOf<GymFuelViewModel>()

    @Before
    fun startStandIn() {
        // A new stub for each test, started before any view model is built.
        server = LicenseServerStub("1.0.3", "", "").start()
        System.setProperty("gymfuel.license.url", server.url)
    }

    @After
    fun closeEverything() {
        // Cancelled first, so no view model coroutine uses the database while it is being closed.
        models.forEach { it.viewModelScope.cancel() }
        GymFuelDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.run {
            (get(null) as GymFuelDatabase?)?.close()
            set(null, null)
        }
        // Removes the file so the next test starts on an empty database.
        app.deleteDatabase("gymfuel_database.db")
        System.clearProperty("gymfuel.license.url")
        server.stop()
    }

    /**
     * Tests build view models only here, so each one is cancelled in teardown.
     */
    private fun newViewModel() = GymFuelViewModel(app).also { models += it }

    /** Keeps the flow subscribed and runs the main looper until [done] holds for its value. */
    private fun <T> StateFlow<T>.await(vm: GymFuelViewModel, done: (T) -> Boolean): T {
        // A collector on the view model's scope keeps the flow active while its value is polled.
        val subscriber = vm.viewModelScope.launch { collect {} }
        try {
            // The deadline counts wall time, not looper time.
            val deadline = System.currentTimeMillis() + 15_000
            while (!done(value)) {
                // Fails with the last value seen once the deadline has passed.
                assertTrue("timed out waiting, last value $value", System.currentTimeMillis() < deadline)
                shadowOf(Looper.getMainLooper()).idle()
                // Short sleeps give background database threads time between looper runs.
                Thread.sleep(5)
            }
            return value
        } finally {
            // Cancelled even when the wait fails, so the collector does not outlive the check.
            subscriber.cancel()
        }
    }

    /** Runs the main looper for a while, for checks that nothing more is written. */
    private fun settle() {
        // About one second of wall time, with the main looper drained a hundred times.
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }

    @Test
    fun daySummaryTotalsTheDaysFoodWaterAndExerciseAgainstTheSavedGoal() {
        val vm = newViewModel()
        vm.selectDate("2024-03-01")
        // Saves a goal of 2000 kcal, 150/200/60 g, 3000 ml and type CUTTING.
        vm.updateGoals(2000, 150.0, 200.0, 60.0, 3000, "CUTTING", 80.0, 75.0)
        vm.logFood("Oats", "Breakfast", 400, 20.0, 60.0, 8.0)
        // Carbs and fat are left out here; the totals below show they add nothing.
        vm.logFood("Chicken", "Lunch", 300, 50.0)
        vm.logWater(500)
        vm.logWater(250)
        vm.logExercise("Run", "CARDIO", durationMinutes = 30, caloriesBurned = 250)

        // Waits on all four values together, since each log lands separately.
        val day = vm.daySummary.await(vm) {
            it.totalCalories == 700 && it.totalWaterMl == 750 && it.totalCaloriesBurned == 250 && it.calorieGoal == 2000
        }
        assertEquals("2024-03-01", day.date)
        assertEquals(70.0, day.totalProtein, 0.001)
        assertEquals(60.0, day.totalCarbs, 0.001)
        assertEquals(8.0, day.totalFat, 0.001)
        // Net is 700 eaten minus 250 burned.
        assertEquals(450, day.netCalories)
        assertEquals(150.0, day.proteinGoal, 0.001)
        assertEquals(200.0, day.carbsGoal, 0.001)
        assertEquals(60.0, day.fatGoal, 0.001)
        assertEquals(3000, day.waterGoalMl)
        assertEquals("CUTTING", vm.userGoal.value.goalType)

        // Another day starts from zero against the same goal.
        vm.selectDate("2024-03-02")
        val next = vm.daySummary.await(vm) {
            it.date == "2024-03-02" && it.totalCalories == 0 && it.totalWaterMl == 0 && it.totalCaloriesBurned == 0
        }
        // The goal is not tied to a day.
        assertEquals(2000, next.calorieGoal)
    }

    @Test
    fun savingTheProfileRecomputesTheGoalsFromIt() {
        val vm = newViewModel()
        vm.saveUserProfile(
            "Alex", 30, "Male", 180.0, 80.0, 85.0, "Hypertrophy / Muscle Mass", "Moderately Active",
            "Intermediate", "Lift", null, "default"
        )
        // BMR 10*80 + 6.25*180 - 5*30 + 5 = 1780; x1.55 = 2759; hypertrophy +350.
        val bulk = vm.userGoal.await(vm) { it.dailyCalorieGoal == 3109 }
        // A hypertrophy goal is saved as BULKING.
        assertEquals("BULKING", bulk.goalType)
        // Protein 2.1 g and fat 0.9 g per kg of 80 kg; carbs take the rest, (3109 - 672 - 648) / 4
        // = 447.25, held as 447.3.
        assertEquals(168.0, bulk.dailyProteinGoal, 0.001)
        assertEquals(72.0, bulk.dailyFatGoal, 0.001)
        assertEquals(447.3, bulk.dailyCarbsGoal, 0.001)
        // 45 ml per kg of 80 kg.
        assertEquals(3600, bulk.dailyWaterGoalMl)
        // The target weight is taken from the profile.
        assertEquals(85.0, bulk.targetBodyWeightKg, 0.001)
        assertEquals("Alex", vm.userProfile.await(vm) { it.fullName == "Alex" }.fullName)

        // 1780 x1.375 = 2447.5; a cut takes 450 off.
        vm.saveUserProfile(
            "Alex", 30, "Male", 180.0, 80.0, 72.0, "Cut / Shred", "Lightly Active",
            "Intermediate", "Lift", null, "default"
        )
        // 2447.5 - 450 = 1997.5, stored as 1997.
        val cut = vm.userGoal.await(vm) { it.dailyCalorieGoal == 1997 }
        assertEquals("CUTTING", cut.goalType)
        assertEquals(72.0, cut.targetBodyWeightKg, 0.001)
    }

    @Test
    fun defaultSupplementsAreSeededOncePerDayAndTakenCreatineCountsInTheStreak() {
        val vm = newViewModel()
        val today = DateUtils.getTodayIso()
        // Building the view model seeds six default supplements for today, none of them taken.
        val stack = vm.supplementsForDate.await(vm) { it.size == 6 }
        assertTrue(stack.all { it.date == today && !it.isTaken })

        // A second start and a repeated call add nothing to a day that already has its stack.
        val again = newViewModel()
        // An explicit seed for a day that already has its stack.
        again.seedDefaultSupplementsForDate(today)
        // Gives any extra writes time to land before the count.
        settle()
        assertEquals(6, again.supplementsForDate.await(again) { it.isNotEmpty() }.size)

        val creatine = stack.first { it.name == "Creatine Monohydrate" }
        vm.toggleSupplement(creatine.id, true)
        // Taking today's creatine makes a one-day streak, and untaking it brings the streak back
        // to zero.
        assertEquals(1, vm.creatineStreak.await(vm) { it == 1 })
        vm.toggleSupplement(creatine.id, false)
        assertEquals(0, vm.creatineStreak.await(vm) { it == 0 })
    }

    @Test
    fun sleepLogsCarryTheRecoveryScore() {
        val vm = newViewModel()
        // 450 min scores 92, quality 4 scores 88, soreness 2 scores 85: 41.4 + 30.8 + 17 = 89.2.
        assertEquals(89, vm.calculateMuscleRecoveryScore(450, 4, 2))
        // 540 minutes, top quality and least soreness, plus the magnesium bonus, are capped at
        // 100.
        assertEquals(100, vm.calculateMuscleRecoveryScore(540, 5, 1, hasMagnesiumOrSupp = true))
        // Under five hours scales from zero, floored at 10: 10*0.45 + 40*0.35 + 30*0.2 = 24.5.
        assertEquals(24, vm.calculateMuscleRecoveryScore(0, 1, 5))

        vm.selectDate("2020-01-01")
        // Magnesium adds 5 to the computed 89, giving 94.
        vm.logSleepRecord("2020-01-01", "23:00", "06:30", 450, 4, muscleSorenessScore = 2, sleepFactors = "Magnesium", notes = null)
        val night = vm.sleepForSelectedDate.await(vm) { it?.date == "2020-01-01" }!!
        assertEquals(94, night.recoveryScore)
        assertEquals("Magnesium", night.sleepFactors)
    }

    @Test
    fun personalRecordsStoreTheEpleyOneRepMax() {
        val vm = newViewModel()
        // Epley: 100 x (1 + 5/30) = 116.67, held as 116.7.
        vm.logPersonalRecord("Bench Press", 100.0, 5, null)
        // A single rep keeps the lifted weight as the one-rep max.
        vm.logPersonalRecord("Squat", 140.0, 1, "single")
        val records = vm.personalRecords.await(vm) { it.size == 2 }
        // Newest first: the squat was logged second.
        assertEquals(listOf("Squat", "Bench Press"), records.map { it.exerciseName })
        assertEquals(140.0, records[0].calculated1rmKg, 0.001)
        assertEquals(116.7, records[1].calculated1rmKg, 0.001)
    }

    @Test
    fun catalogueCategoryFilterAppliesOnlyToABlankSearch() {
        val vm = newViewModel()
        // The full catalogue before any filter is applied.
        val all = vm.foodCatalogResults.await(vm) { it.size > 300 }
        assertEquals("All", vm.selectedFoodCategory.value)

        vm.setFoodCategory("Fruits & Berries")
        // Waits for the filtered list, which is non-empty and smaller than the whole.
        val fruits = vm.foodCatalogResults.await(vm) { it.isNotEmpty() && it.size < all.size }
        assertTrue(fruits.all { it.category == "Fruits & Berries" })
        vm.setFoodSearchQuery("chicken")
        // A search text wins over the category.
        val found = vm.foodCatalogResults.await(vm) { r -> r.any { it.category != "Fruits & Berries" } }
        // Name matching ignores case.
        assertTrue(found.all { it.name.contains("chicken", ignoreCase = true) })
        vm.setFoodSearchQuery("")
        // null clears the category, and with a blank search the full catalogue comes back.
        vm.setFoodCategory(null)
        assertEquals(all.size, vm.foodCatalogResults.await(vm) { it.size == all.size }.size)

        // The exercise catalogue filters by its own category the same way.
        vm.setExerciseCategory("CARDIO")
        assertTrue(vm.exerciseCatalogResults.await(vm) { it.isNotEmpty() && it.all { e -> e.category == "CARDIO" } }.isNotEmpty())
    }
}
