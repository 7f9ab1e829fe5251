/*
 * Exercises SleepTab and ProgressTab through their test tags on the activity's own view model,
 * checking both the on-screen cards and the view model's flows. The rule chain starts a licence
 * stub and sets its URL before MainActivity launches. Afterwards it closes and clears the database
 * singleton, deletes the database file, clears the property and stops the stub. Each test selects
 * a date, stores the tag of the tab's scrolling list in list, and composes the tab in the
 * activity. Every lookup then scrolls that list to the node first, so rows below the visible area
 * are reached, and waits report what they were waiting for when they time out.
 */
package com.example.ui.sleep

import android.content.Context
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.data.local.GymFuelDatabase
import com.example.stubs.LicenseServerStub
import com.example.ui.awaitUntil
import com.example.ui.screens.ProgressTab
import com.example.ui.screens.SleepTab
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.GymFuelViewModel
import com.example.util.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The Sleep and Progress tabs' jobs from their screens: MainActivity starts behind the licence gate (its
 * licence calls go to the licence stand-in, which grants nothing) and the tab is composed in its place
 * with the activity's own GymFuelViewModel(application), on a fresh database per test.
 */
@RunWith(RobolectricTestRunner::class)
class SleepAndProgressTabsTest {
    /**
     * One stub per test instance, started in the rule's before() and stopped in after().
     */
    private val licenceServer = LicenseServerStub("0.0.1", "", "")
    private val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // Runs before the activity rule, so the licence URL is already set when MainActivity
        // starts.
        override fun before() {
            System.setProperty("gymfuel.license.url", licenceServer.start().url)
        }

        override fun after() {
            // The database file is deleted by name from this application's database folder.
            val context: Context = RuntimeEnvironment.getApplication()
            // Closes the open singleton and sets the field to null, so no closed instance is left
            // for the next test.
            GymFuelDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.run {
                (get(null) as GymFuelDatabase?)?.close()
                set(null, null)
            }
            context.deleteDatabase("gymfuel_database.db")
            System.clearProperty("gymfuel.license.url")
            licenceServer.stop()
        }
    }).around(rule)

    /**
     * Lazy because rule.activity exists only once the rule has launched it. ViewModelProvider
     * returns the instance already held in the activity's store, so the tab and the test share one
     * view model.
     */
    private val vm: GymFuelViewModel by lazy { ViewModelProvider(rule.activity)[GymFuelViewModel::class.java] }
    /**
     * Tag of the scrolling container that awaitShown and node scroll. Each test sets it before
     * composing its tab.
     */
    private var list = ""

    /**
     * The date is selected before composing, so the tab opens on that day.
     */
    private fun sleepTab(date: String) {
        vm.selectDate(date)
        list = "sleep_tab"
        rule.activity.setContent { MyApplicationTheme { SleepTab(vm) } }
    }

    private fun await(what: String, done: () -> Boolean) = rule.awaitUntil({ "timed out waiting for $what" }, done)

    /**
     * Number of nodes matching, zero when none do.
     */
    private fun count(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().size
    /** Waits until the tab's list can scroll to a node matching [matcher]. */
    private fun awaitShown(matcher: SemanticsMatcher) =
        await(matcher.description) { runCatching { rule.onNodeWithTag(list).performScrollToNode(matcher) }.isSuccess }
    /**
     * Waits until no node matches, for checking deletions.
     */
    private fun awaitGone(matcher: SemanticsMatcher) = await("no ${matcher.description}") { count(matcher) == 0 }
    /**
     * Matches the text anywhere inside the card with the given tag.
     */
    private fun inCard(tag: String, text: String) = hasText(text) and hasAnyAncestor(hasTestTag(tag))

    /** Scrolls the tab's list to the node and the node into view, then returns it. */
    private fun node(matcher: SemanticsMatcher) = rule.onNodeWithTag(list).performScrollToNode(matcher).let { rule.onNode(matcher).performScrollTo() }
    private fun tap(tag: String) = node(hasTestTag(tag)).performClick()
    private fun type(tag: String, text: String) = node(hasTestTag(tag)).run { performTextClearance(); performTextInput(text) }
    /**
     * Matches only the clickable Delete inside that card, so a Delete icon in another row is not
     * hit.
     */
    private fun deleteIn(tag: String) = node(hasContentDescription("Delete") and hasClickAction() and hasAnyAncestor(hasTestTag(tag))).performClick()

    @Test
    fun logANightWithItsRecoveryScoreListItAndDeleteIt() {
        // A date with no night logged in the fresh database.
        sleepTab("2024-03-01")
        awaitShown(inCard("selected_day_sleep", "No sleep logged for this day"))
        // The seeded nights end today; the last seven are the newest.
        awaitShown(hasTestTag("recent_night_${DateUtils.getTodayIso()}"))

        // 23:00 to 6:30 crosses midnight: 60 + 390 = 450 minutes.
        type("sleep_bedtime_input", "23:00")
        type("sleep_wake_input", "6:30")
        awaitShown(hasTestTag("sleep_duration") and hasText("Duration: 7h 30m"))
        tap("sleep_quality_3")
        tap("sleep_soreness_1")
        // 450 min, quality 3, soreness 1: 92*0.45 + 72*0.35 + 100*0.20 = 86.6 -> 86, and magnesium adds 5.
        awaitShown(hasTestTag("sleep_recovery_preview") and hasText("Recovery score: 91%"))
        // The preview drops by 5 after this tap, so Magnesium starts out selected and the tap
        // deselects it.
        tap("sleep_factor_Magnesium")
        awaitShown(hasTestTag("sleep_recovery_preview") and hasText("Recovery score: 86%"))
        type("sleep_notes_input", "late gym session")
        tap("log_sleep_button")

        // The logged night carries the score without Magnesium.
        awaitShown(inCard("selected_day_sleep", "Muscle Recovery Score: 86%"))
        awaitShown(inCard("selected_day_sleep", "7h 30m"))
        val night = vm.sleepForSelectedDate.value!!
        // The wake time is stored zero-padded. The factors left are the ones already selected that
        // the test never tapped.
        assertEquals(listOf("23:00", "06:30", 450, 3, 1, 86, "Cold Room, Hydrated", "late gym session"),
            listOf(night.bedtime, night.wakeTime, night.durationMinutes, night.qualityRating, night.muscleSorenessScore,
                night.recoveryScore, night.sleepFactors, night.notes))

        // Its history row, then delete.
        val row = "sleep_history_row_${night.id}"
        // History rows are tagged by record id.
        awaitShown(hasTestTag(row))
        // Checks the row's quality and soreness text before deleting it.
        node(inCard(row, "Quality 3/5  |  Soreness 1/5"))
        deleteIn(row)
        awaitGone(hasTestTag(row))
        // With the day's only night deleted, the day card is empty again.
        awaitShown(inCard("selected_day_sleep", "No sleep logged for this day"))
        assertTrue(vm.allSleepLogs.value.none { it.id == night.id })
    }

    @Test
    fun liveSleepStartsCountsCancelsAndFinishesIntoALoggedNight() {
        sleepTab("2024-04-02")
        tap("start_live_sleep_button")
        // The elapsed counter starts at zero.
        awaitShown(hasTestTag("live_sleep_elapsed") and hasText("00:00:00"))
        // Advances both wall time and the paused main looper by about a second before reading the
        // counter.
        Thread.sleep(1_100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val seconds = vm.liveSleepElapsedSeconds.value
        assertTrue("elapsed $seconds", seconds >= 1)
        // The screen must match the flow's value; the format used assumes less than a minute has
        // passed.
        awaitShown(hasTestTag("live_sleep_elapsed") and hasText(String.format("00:00:%02d", seconds)))

        // Cancel logs nothing and shows the start button again.
        tap("cancel_live_sleep_button")
        awaitShown(hasTestTag("start_live_sleep_button"))
        assertEquals(false, vm.isLiveSleepTracking.value)
        awaitShown(inCard("selected_day_sleep", "No sleep logged for this day"))

        // Finish logs the night on the selected day with the chosen quality and soreness.
        tap("start_live_sleep_button")
        // Quality and soreness are chosen while tracking, and the finished night takes them.
        tap("live_quality_5")
        tap("live_soreness_1")
        tap("finish_live_sleep_button")
        // Finishing returns the tab to its start button.
        awaitShown(hasTestTag("start_live_sleep_button"))
        // A session under a minute counts as 1 minute: duration 10*0.45 + 100*0.35 + 100*0.20 = 59.5, plus 5 for magnesium.
        awaitShown(inCard("selected_day_sleep", "Muscle Recovery Score: 64%"))
        val night = vm.sleepForSelectedDate.value!!
        // Logged on the selected date, not today; the live session records Magnesium and Cold Room
        // as its factors.
        assertEquals(listOf("2024-04-02", 1, 5, 1, "Magnesium, Cold Room"),
            listOf(night.date, night.durationMinutes, night.qualityRating, night.muscleSorenessScore, night.sleepFactors))
    }

    @Test
    fun bodyMeasurementsLogListLatestFirstAndDelete() {
        vm.selectDate("2024-05-06")
        list = "progress_tab"
        rule.activity.setContent { MyApplicationTheme { ProgressTab(vm) } }
        // The fresh database has no measurements.
        awaitShown(hasText("No measurements logged yet"))
        // The log button is disabled while the form is empty.
        node(hasTestTag("log_measurement_button")).assertIsNotEnabled()

        type("body_weight_input", "82.5")
        type("body_fat_input", "15")
        type("waist_input", "84")
        type("measurement_notes_input", "morning")
        tap("log_measurement_button")
        await("first measurement") { vm.bodyMeasurements.value.size == 1 }
        // single() also checks that exactly one row was written.
        val first = vm.bodyMeasurements.value.single()
        awaitShown(inCard("body_measurement_${first.id}", "82.5 kg"))
        awaitShown(inCard("body_measurement_${first.id}", "• 15.0% BF"))
        awaitShown(inCard("body_measurement_${first.id}", "Waist: 84.0cm"))
        // Chest was left blank and is stored as null.
        assertEquals(listOf("2024-05-06", "morning", null), listOf(first.date, first.notes, first.chestCm))

        // Lets the clock move on between the two logs, whose order is checked below.
        Thread.sleep(5)
        // Only weight and arms are typed for the second entry.
        type("body_weight_input", "81")
        type("arms_input", "38")
        tap("log_measurement_button")
        await("second measurement") { vm.bodyMeasurements.value.size == 2 }
        // first() is the newer entry, so the view model lists newest first.
        val latest = vm.bodyMeasurements.value.first()
        assertEquals(81.0, latest.weightKg, 0.0)
        awaitShown(inCard("body_measurement_${latest.id}", "Arms: 38.0cm"))
        // Latest first on screen too.
        awaitShown(hasTestTag("body_measurement_${first.id}"))
        // Collects the tags of every measurement card inside the tab, in semantics tree order.
        val rows = rule.onAllNodes(hasAnyAncestor(hasTestTag("progress_tab")) and SemanticsMatcher("a measurement card") {
            it.config.getOrElseNullable(SemanticsProperties.TestTag) { null }?.startsWith("body_measurement_") == true
        }).fetchSemanticsNodes().map { it.config[SemanticsProperties.TestTag] }
        assertEquals(listOf("body_measurement_${latest.id}", "body_measurement_${first.id}"), rows)

        // Deleting the older entry leaves only the newer one in the view model.
        deleteIn("body_measurement_${first.id}")
        awaitGone(hasTestTag("body_measurement_${first.id}"))
        assertEquals(listOf(latest.id), vm.bodyMeasurements.value.map { it.id })
    }
}
