/*
 * Tests the home screen under Robolectric. The rule launches MainActivity, and then HomeScreen(vm)
 * replaces the activity's content directly, so the licence gate never stands in front of it. One
 * LicenseServerStub serves the whole class through the gymfuel.license.url property. The database
 * rule has order 0, so it wraps the compose rule, and its after() runs only once the activity and
 * view model are gone. Tests click nodes by test tag and compare the shown date with the view
 * model's StateFlows. They use waitFor to drive the main looper until asynchronous writes land.
 */
package com.example.ui

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.data.local.GymFuelDatabase
import com.example.stubs.LicenseServerStub
import com.example.ui.screens.HomeScreen
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.GymFuelViewModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** The home shell, composed behind the licence gate by the test itself. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    /**
     * Order 1 makes this the inner rule, so the activity is torn down before freshDatabase.after()
     * runs.
     */
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /** After the activity and its view model are gone, the database singleton closes, for a fresh one next test. */
    @get:Rule(order = 0) val freshDatabase = object : ExternalResource() {
        // The database is closed and the private INSTANCE is nulled by reflection, so the next
        // test's activity opens a fresh database.
        override fun after() = GymFuelDatabase::class.java.getDeclaredField("INSTANCE").run {
            isAccessible = true
            (get(null) as GymFuelDatabase?)?.close()
            set(null, null)
        }
    }
    private lateinit var vm: GymFuelViewModel
    private val today = LocalDate.now()

    companion object {
        // The stub starts when the companion object is first initialised, and it serves every test
        // in the class.
        private val server = LicenseServerStub("1.0.3", "", "").start()

        @BeforeClass @JvmStatic fun pointAtStandIn() { System.setProperty("gymfuel.license.url", server.url) }

        // The stub is stopped only after all the tests in the class have run.
        @AfterClass @JvmStatic fun stop() = server.stop()
    }

    @Before fun composeHome() {
        // ViewModelProvider returns the view model the activity already holds, so the test and the
        // screen share one instance.
        vm = ViewModelProvider(rule.activity)[GymFuelViewModel::class.java]
        // setContent swaps the activity's content for HomeScreen alone, which skips the licence
        // gate.
        rule.activity.setContent { MyApplicationTheme { HomeScreen(vm) } }
        rule.waitForIdle()
    }

    /** Runs the main looper (where the view model's coroutines resume) until [done] holds. */
    private fun waitFor(done: () -> Boolean) = rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); done() }

    /**
     * The date bar must show the date in "EEE, d MMM yyyy" form, for example a short weekday, day,
     * short month and year.
     */
    private fun shown(date: LocalDate) =
        rule.onNodeWithTag("selected_date").assertTextEquals(date.format(DateTimeFormatter.ofPattern("EEE, d MMM yyyy")))

    @Test fun tabsAndDayBar() {
        // The start tab comes from the view model's stored index. Index 3 in this list is "sleep".
        val start = listOf("home", "nutrition", "exercise", "sleep", "progress")[vm.selectedTab.value]
        rule.onNodeWithTag("tab_$start").assertIsSelected()
        rule.onNodeWithTag("tab_sleep").performClick()
        rule.onNodeWithTag("tab_sleep").assertIsSelected()
        assertEquals(3, vm.selectedTab.value)

        shown(today)
        rule.onNodeWithText("Today").assertExists()
        // Two steps back and one forward should land on yesterday. "Today" then jumps back, after
        // which the today_button is no longer shown at all.
        rule.onNodeWithTag("previous_day_button").performClick()
        rule.onNodeWithTag("previous_day_button").performClick()
        shown(today.minusDays(2))
        assertEquals(today.minusDays(2).toString(), vm.selectedDate.value)
        rule.onNodeWithTag("next_day_button").performClick()
        shown(today.minusDays(1))
        rule.onNodeWithTag("today_button").performClick()
        shown(today)
        assertEquals(0, rule.onAllNodesWithTag("today_button").fetchSemanticsNodes().size)

        // A day with a log appears in History; picking it selects it.
        val logged = today.minusDays(5).toString()
        // These calls run on the UI thread: select a past day, log food on it, then return to
        // today. allLoggedDates updates afterwards, which is why the wait follows.
        rule.runOnUiThread { vm.selectDate(logged); vm.logFood("Oats", "BREAKFAST", 380, 13.0); vm.selectToday() }
        waitFor { logged in vm.allLoggedDates.value }
        rule.onNodeWithTag("history_button").performClick()
        // The history entry's tag is built from the ISO date string of the logged day.
        rule.onNodeWithTag("logged_date_$logged").performClick()
        shown(today.minusDays(5))
        assertEquals(logged, vm.selectedDate.value)
    }

    @Test fun targetSettingsSaveGoals() {
        rule.onNodeWithTag("target_settings_button").performClick()
        rule.onNodeWithTag("input_goal_calories").performTextClearance()
        rule.onNodeWithTag("input_goal_calories").performTextInput("3150")
        // The save button can sit below the visible part of the dialog, so it is scrolled into
        // view before the click.
        rule.onNodeWithTag("btn_save_goals").performScrollTo().performClick()
        waitFor { vm.userGoal.value.dailyCalorieGoal == 3150 }
        // Once the goal is stored, the settings dialog has closed and no longer appears in the
        // tree.
        assertEquals(0, rule.onAllNodesWithTag("goal_settings_dialog").fetchSemanticsNodes().size)
    }
}
