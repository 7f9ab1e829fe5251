/*
 * Drives the Exercise tab of HomeScreen with Compose test actions under Robolectric, checking both
 * what the screen shows and what GymFuelViewModel holds. Before each test a LicenseServerStub is
 * started and its URL is put in the gymfuel.license.url system property. The activity's own view
 * model is then fetched, HomeScreen is set as content and the Exercise tab is clicked; after each
 * test the property is cleared and the stub stopped. Tests wait on view-model state or on text
 * through await and waitFor, and they scroll lazy lists with scrollTo or scrollIn before touching
 * rows that may not be composed yet.
 */
package com.example.ui.exercise

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import com.example.MainActivity
import com.example.stubs.LicenseServerStub
import com.example.ui.awaitUntil
import com.example.ui.screens.HomeScreen
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.GymFuelViewModel
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Exercise tab's jobs, each from its screen: HomeScreen is composed behind the licence gate (the
 * licence stand-in refuses everything) with the app's own view model and database, on its Exercise tab.
 */
@RunWith(RobolectricTestRunner::class)
class ExerciseTabTest {
    /**
     * Launches MainActivity; rule.activity is the one instance used both for the view model and
     * for setContent.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var licence: LicenseServerStub
    /**
     * The same instance HomeScreen renders, so tests can read its state values to build the exact
     * text they expect on screen.
     */
    private lateinit var vm: GymFuelViewModel

    @Before
    fun composeTab() {
        // The stub must be started before its url is read on the next line.
        licence = LicenseServerStub("1.0.0", "", "download.php").start()
        // The property is global to the JVM, so stop clears it; otherwise it would carry into
        // later test classes.
        System.setProperty("gymfuel.license.url", licence.url)
        // A ViewModelProvider keyed on the activity returns the activity-scoped instance rather
        // than a separate copy.
        vm = ViewModelProvider(rule.activity)[GymFuelViewModel::class.java]
        rule.activity.setContent { MyApplicationTheme { HomeScreen(vm) } }
        // Every test begins on the Exercise tab, so no test has to select it itself.
        rule.onNodeWithTag("tab_exercise").performClick()
    }

    @After
    fun stop() {
        System.clearProperty("gymfuel.license.url")
        // Runs after the property is cleared, so nothing is left pointing at a stopped server.
        licence.stop()
    }

    /** Waits in real time: Room answers on its own threads, which the compose clock does not wait for. */
    private fun await(condition: () -> Boolean) = rule.awaitUntil({ "condition not met in 30 s" }, condition)

    /**
     * Matches by substring; with present = false it waits until no node holds the text, which is
     * how deletions are confirmed.
     */
    private fun waitFor(text: String, present: Boolean = true) = await {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == present
    }

    /** Scrolls a list inside a dialog (the dialog's lazy list only composes what it shows). */
    private fun scrollIn(dialogTag: String, text: String) = rule.onNode(hasScrollToNodeAction() and hasAnyAncestor(hasTestTag(dialogTag)))
        .performScrollToNode(hasText(text, substring = true))

    private fun scrollTo(text: String): SemanticsNodeInteraction {
        // The lazy list composes the item holding the text, then the text itself is scrolled into view.
        rule.onNodeWithTag("exercise_tab").performScrollToNode(hasText(text, substring = true))
        // onFirst is used because a substring can match several nodes, for example a name shown
        // both in a list and in a row.
        return rule.onAllNodesWithText(text, substring = true).onFirst().performScrollTo()
    }

    @Test
    fun liftHubSearchesFiltersAndLogsBySetsAndByDurationThenDeletes() {
        rule.onNodeWithText("Lift Hub").performClick()
        rule.onNodeWithText("Browse & Log Exercises").performClick()
        rule.onNodeWithTag("exercise_search").performTextInput("bench")
        waitFor("Incline Dumbbell Bench Press")
        rule.onNodeWithText("Barbell Bench Press").performClick()
        rule.onNodeWithTag("log_sets").performTextInput("3")
        rule.onNodeWithTag("log_reps").performTextInput("10")
        rule.onNodeWithTag("log_weight").performTextInput("60")
        // The expected figure comes from the view model's own estimator with the same inputs typed
        // above (3, 10 and 60.0), so the check holds whatever the formula is.
        val bench = vm.exerciseCatalogResults.value.first { it.name == "Barbell Bench Press" }
        val kcal = vm.estimateCaloriesForExercise(bench, null, 3, 10, 60.0)
        rule.onNodeWithText("Est. burn: $kcal kcal").assertExists()
        rule.onNodeWithText("Log Exercise").performClick()
        // Waits for the saved log to show its calories, which happens only after the database
        // write comes back.
        waitFor("$kcal kcal")

        // Clearing the text and choosing a category lists that category only.
        rule.onNodeWithText("Browse & Log Exercises").performClick()
        // Empties the search text so that the category chip alone decides the results.
        rule.onNodeWithContentDescription("Clear").performClick()
        rule.onNodeWithText("CORE").performClick()
        waitFor("Plank Hold")
        // Every catalogue result must carry the CORE category, not just the one clicked next.
        assertTrue(vm.exerciseCatalogResults.value.all { it.category == "CORE" })
        rule.onNodeWithText("Plank Hold").performClick()
        rule.onNodeWithTag("log_duration").performTextInput("5")
        val plank = vm.exerciseCatalogResults.value.first { it.name == "Plank Hold" }
        // A duration-only estimate for the 5 minutes typed into log_duration.
        val plankKcal = vm.estimateCaloriesForExercise(plank, 5)
        rule.onNodeWithText("Est. burn: $plankKcal kcal").assertExists()
        rule.onNodeWithText("Log Exercise").performClick()
        // The tab's row shows a duration log by its minutes, the Lift Hub's by its calories.
        waitFor("5 min")
        rule.onNodeWithText("$plankKcal kcal", substring = true).assertExists()

        // Delete the newest log from the Lift Hub's list.
        rule.onAllNodes(hasContentDescription("Delete") and hasAnyAncestor(hasTestTag("exercise_tracker_dialog")))[0].performClick()
        // The newest log is the plank, so its "5 min" row is what must disappear.
        waitFor("5 min", present = false)
    }

    @Test
    fun liftHubCreatesCustomExercise() {
        rule.onNodeWithText("Lift Hub").performClick()
        rule.onNodeWithText("Browse & Log Exercises").performClick()
        rule.onNodeWithText("Add Custom").performClick()
        rule.onNodeWithTag("custom_name").performTextInput("Cable Crossover")
        rule.onNodeWithText("Save to Exercise Library").performClick()
        rule.onNodeWithTag("exercise_search").performTextInput("Crossover")
        waitFor("Cable Crossover")
        // single() fails on zero or several matches, so "Crossover" must find only the saved
        // exercise, and it must be flagged custom.
        assertTrue(vm.exerciseCatalogResults.value.single().isCustom)
    }

    @Test
    fun dayLogOpensItsVisualGuideAndDeletes() {
        // The first call is the one whose row reads "100.0kg x 5 reps"; the second carries the 3
        // that the durationMinutes check below looks for.
        vm.logExercise("Barbell Back Squat", "STRENGTH", null, 5, 5, 100.0, 80, null)
        vm.logExercise("Plank Hold", "CORE", 3, null, null, null, 20, null)
        // Earlier tests' logs may stand above these in the day's list, so each row is scrolled to.
        await { vm.exerciseLogsForSelectedDate.value.count { it.durationMinutes == 3 || it.weightKg == 100.0 } == 2 }
        scrollTo("100.0kg x 5 reps").assertExists()
        // Clicking the exercise name opens the visual_guide_dialog checked next.
        rule.onAllNodesWithText("Barbell Back Squat").onFirst().performClick()
        rule.onNodeWithTag("visual_guide_dialog").assertExists()
        rule.onNodeWithText("Step 1", substring = true).assertExists()
        rule.onNodeWithContentDescription("Close guide").performClick()

        scrollTo("3 min")
        // Pairing Delete with a sibling "3 min" text picks that row's button out of all the Delete
        // buttons.
        rule.onNode(hasContentDescription("Delete") and hasAnySibling(hasText("3 min"))).performClick()
        waitFor("3 min", present = false)
        // Only the plank log was removed; the squat row must still be there.
        scrollTo("100.0kg x 5 reps").assertExists()
    }

    @Test
    fun routineSelectsShowsItsExercisesAndDeselects() {
        scrollTo("Push Day").performClick()
        scrollTo("• Tricep Rope Pushdowns").assertExists()
        // The selected routine's header gives its exercise count.
        rule.onNodeWithText("5 Exercises").assertExists()
        rule.onNodeWithTag("selected_routine").performClick()
        // Clicking the selected routine deselects it, so its exercise list leaves the tree.
        waitFor("• Tricep Rope Pushdowns", present = false)
    }

    @Test
    fun visualGuideDefaultGenerateOpenStepAndClear() {
        scrollTo("Coach Titan Biomechanical Blueprint").assertExists()
        rule.onNodeWithText("Legs").performClick()
        rule.onNodeWithText("Generate").performClick()
        // The generated guide's title carries the chosen muscle group in parentheses.
        waitFor("(Legs)")
        scrollTo("• Conventional Barbell Deadlift").performClick()
        // The dialog's lazy list composes only what it shows, so Step 2 has to be scrolled in
        // before it can be clicked.
        scrollIn("visual_guide_dialog", "Step 2")
        rule.onNodeWithText("Step 2", substring = true).performClick()
        // Index 1 is the second step, which matches the "Step 2" just opened.
        val step2 = vm.selectedVisualExerciseGuide.value!!.steps[1]
        rule.onNodeWithText("Breathing: ${step2.breathingCue}").assertExists()
        rule.onNodeWithContentDescription("Close guide").performClick()
        scrollTo("Clear").performClick()
        // After Clear, the empty-guide text replaces the guide.
        waitFor("No guide loaded.")
        scrollTo("Default").performClick()
        waitFor("Coach Titan Biomechanical Blueprint")
    }

    @Test
    fun prHubCalculatesLogsAndDeletes() {
        // Scrolling to the empty-state text brings the PR hub into view and shows that no PR
        // exists yet.
        scrollTo("No Personal Records Saved")
        rule.onNodeWithTag("orm_weight").performTextInput("100")
        rule.onNodeWithTag("orm_reps").performTextInput("5")
        // The figure depends only on the two typed fields; it equals 100 × (1 + 5 / 30) ≈ 116.67,
        // shown to one decimal.
        rule.onNodeWithText("Estimated 1RM: 116.7 kg").assertExists()
        rule.onNodeWithText("Add PR").performClick()
        rule.onNodeWithTag("pr_exercise").performTextInput("Bench Press")
        rule.onNodeWithText("Save PR").performClick()
        waitFor("1RM 116.7kg")
        // With one PR saved, the only "Delete PR" button is that record's.
        rule.onNodeWithContentDescription("Delete PR").performClick()
        waitFor("No Personal Records Saved")
    }

    @Test
    fun restTimerStartsCountsDownTakesMoreTimeAndCancels() {
        rule.onNodeWithText("Start 90s").performClick()
        rule.onNodeWithTag("rest_timer_time").assertTextEquals("1:30")
        // Advances the main looper three times by one second, so 90 s becomes 87 s, shown as 1:27.
        repeat(3) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        rule.onNodeWithTag("rest_timer_time").assertTextEquals("1:27")
        rule.onNodeWithText("+30s").performClick()
        // 87 s plus 30 s gives 117 s, shown as 1:57.
        rule.onNodeWithTag("rest_timer_time").assertTextEquals("1:57")
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithTag("rest_timer_time").assertTextEquals("0:00")
        repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // Two more seconds pass with no change, so a cancelled timer stays at 0:00.
        rule.onNodeWithTag("rest_timer_time").assertTextEquals("0:00")
    }
}
