/*
 * Exercises HomeTab's water, urination, supplement and coach cards from the screen under
 * Robolectric, reading state back from the activity's GymFuelViewModel. A RuleChain wraps the
 * activity rule: before the activity starts it starts a LicenseServerStub and sets
 * gymfuel.license.url, and after the activity rule finishes it closes the database, resets its
 * singleton, deletes the file and clears the properties. Each test calls show to compose HomeTab
 * alone, then acts through tap, which scrolls a node to the top of the home_tab scroll before
 * clicking. It then waits on node counts with await, awaitShown and awaitGone. The coach tests
 * also route Gemini calls to a GeminiStandIn through gymfuel.gemini.url.
 */
package com.example.ui.home

import android.content.Context
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.example.BuildConfig
import com.example.MainActivity
import com.example.data.local.GymFuelDatabase
import com.example.stubs.GeminiStandIn
import com.example.stubs.LicenseServerStub
import com.example.ui.awaitUntil
import com.example.ui.screens.HomeTab
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.GymFuelViewModel
import com.example.util.DateUtils
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The Home tab's jobs from its screen: MainActivity starts behind the licence gate (its licence calls
 * go to the licence stand-in, which grants nothing) and HomeTab is composed in its place with the
 * activity's own GymFuelViewModel, on a fresh database per test.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    /**
     * Built per test instance but only started inside the chain's before step.
     */
    private val licenceServer = LicenseServerStub("0.0.1", "", "")
    /**
     * Not annotated as a rule itself; it runs only as the inner rule of chain.
     */
    private val rule = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            System.setProperty("gymfuel.license.url", licenceServer.start().url)
        }

        override fun after() {
            val context: Context = RuntimeEnvironment.getApplication()
            // Closes the singleton before it is reset, so the next test does not inherit an open
            // handle.
            GymFuelDatabase.getInstance(context).close()
            // Sets the static INSTANCE field to null, so the next getInstance builds a fresh
            // database.
            GymFuelDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
            // Removes the file, so each test starts with no logs or supplements.
            context.deleteDatabase("gymfuel_database.db")
            System.clearProperty("gymfuel.license.url")
            // Set only by the coach tests, but clearing an absent property is harmless.
            System.clearProperty("gymfuel.gemini.url")
            licenceServer.stop()
        }
    }).around(rule)

    /**
     * Lazy because rule.activity exists only once the rule has launched the activity; first use is
     * in a test body.
     */
    private val viewModel: GymFuelViewModel by lazy { ViewModelProvider(rule.activity)[GymFuelViewModel::class.java] }

    /**
     * The coach test saves a key before calling this, so HomeTab is composed only after the state
     * it needs is set.
     */
    private fun show() = rule.activity.setContent { MyApplicationTheme { HomeTab(viewModel) } }

    private fun await(what: String, done: () -> Boolean) = rule.awaitUntil({ "timed out waiting for $what" }, done)

    /**
     * Counts rather than asserts, so zero is a valid answer for the waits below.
     */
    private fun count(matcher: SemanticsMatcher) = rule.onAllNodes(matcher).fetchSemanticsNodes().size
    /**
     * The matcher's own description becomes the timeout message.
     */
    private fun awaitShown(matcher: SemanticsMatcher) = await(matcher.description) { count(matcher) > 0 }
    private fun awaitGone(matcher: SemanticsMatcher) = await("no ${matcher.description}") { count(matcher) == 0 }
    private fun awaitText(text: String) = awaitShown(hasText(text))

    // Scrolls the node into its closest scroll (the stack's lazy list nests in the tab's scroll,
    // which performScrollTo does not reach through), then the tab so the node is at its top.
    private fun tap(matcher: SemanticsMatcher) {
        rule.onNode(matcher).performScrollTo()
        val tab = rule.onNode(hasTestTag("home_tab"))
        // The node's offset below the tab's top. For example, a node at y = 900 in a tab starting
        // at y = 100 gives dy = 800.
        val dy = rule.onNode(matcher).fetchSemanticsNode().positionInRoot.y - tab.fetchSemanticsNode().positionInRoot.y
        // Scrolling the tab by that offset brings the node to its top, where the click lands on it
        // and not on whatever overlaps.
        tab.performSemanticsAction(SemanticsActions.ScrollBy) { it(0f, dy) }
        rule.onNode(matcher).performClick()
    }
    private fun tap(tag: String) = tap(hasTestTag(tag))
    /**
     * Dialog nodes sit outside home_tab, so they are clicked without the tab scrolling.
     */
    private fun tapInDialog(matcher: SemanticsMatcher) = rule.onNode(matcher).performClick()
    private fun assertField(tag: String, text: String) = rule.onNode(hasTestTag(tag)).assert(hasText(text))
    /**
     * Matches the exact total text within the water card only, so "500" elsewhere, such as in "500
     * ml", does not count.
     */
    private fun waterTotal(ml: Int) = awaitShown(hasText("$ml") and hasAnyAncestor(hasTestTag("water_tracker_card")))

    private fun tapChip(text: String) {
        // The suggestion row is brought on screen, then scrolled within itself until the chip is
        // composed.
        rule.onNode(hasTestTag("coach_suggestions")).performScrollTo().performScrollToNode(hasText(text))
        tap(hasText(text))
    }

    @Test
    fun waterQuickAmountsCustomAmountUndoDeleteAndClearTheDay() {
        show()
        // The goal text shows only once the goal has loaded and the card is composed.
        awaitText(" / ${viewModel.userGoal.value.dailyWaterGoalMl} ml")
        tap("btn_water_500")
        waterTotal(500)
        tap("btn_water_250")
        waterTotal(750)
        tap("btn_undo_water")
        // Undo removes the latest 250 ml, so 750 drops back to 500.
        waterTotal(500)

        // Custom: the steppers move by 50 ml and never below 0.
        tap("btn_water_custom")
        tapInDialog(hasTestTag("btn_water_decrease"))
        // One decrease leaves the field at 0, since it never goes below it.
        assertField("manual_water_amount", "0")
        repeat(3) { tapInDialog(hasTestTag("btn_water_increase")) }
        tapInDialog(hasTestTag("btn_water_decrease"))
        // Three increases and one decrease in 50 ml steps give 0 + 150 − 50 = 100.
        assertField("manual_water_amount", "100")
        tapInDialog(hasTestTag("btn_log_custom_water"))
        // The custom 100 ml adds to the earlier 500 to make 600.
        waterTotal(600)
        awaitText("100 ml")

        // The day's entries: delete one, then reset the day.
        tapInDialog(hasContentDescription("Delete entry") and hasAnySibling(hasText("500 ml")))
        waterTotal(100)
        awaitGone(hasText("500 ml"))
        tapInDialog(hasTestTag("btn_clear_water_day"))
        awaitText("No water logged for this day")
        waterTotal(0)
    }

    @Test
    fun urinationLogsWithAColourLevelUndoesAndClearsTheDay() {
        show()
        tap("btn_urination_Dark")
        // Exactly one urination_count node must read "1", not merely some node containing it.
        await("one log") { count(hasTestTag("urination_count") and hasText("1")) == 1 }
        tap("btn_urination_Optimal")
        await("two logs") { count(hasTestTag("urination_count") and hasText("2")) == 1 }
        awaitText("Last: Optimal")

        tap("btn_undo_urination")
        await("undone") { count(hasTestTag("urination_count") and hasText("1")) == 1 }
        // Undo removed the Optimal log, so the last level shown falls back to Dark.
        awaitText("Last: Dark")
        tap("btn_clear_urination_day")
        await("cleared") { count(hasTestTag("urination_count") and hasText("0")) == 1 }
    }

    @Test
    fun supplementStackIsSeededOnceMarkedTakenAddedToAndDeletedFrom() {
        show()
        awaitText("Whey Isolate Protein")
        // Six seeded supplements, none taken yet.
        awaitText("0 / 6 taken")
        // Seeding the day again adds nothing.
        viewModel.seedDefaultSupplementsForDate(DateUtils.getTodayIso())
        // A no-op leaves no state to wait on, so the test idles the UI for 1.5 s of real time and
        // then checks the count is unchanged.
        val settle = System.currentTimeMillis() + 1_500
        while (System.currentTimeMillis() < settle) { rule.waitForIdle(); Thread.sleep(20) }
        rule.onNode(hasText("0 / 6 taken")).assertExists()

        // A stack row's check marks it taken.
        tap(hasContentDescription("Check toggle") and hasAnyAncestor(hasText("Whey Isolate Protein")))
        awaitText("1 / 6 taken")

        // Creatine: its check sets it taken (the streak counts it), tapping its row toggles it back.
        tap(isToggleable())
        // The creatine toggle both raises the streak and counts towards the day's taken total.
        await("streak 1") { count(hasTestTag("creatine_streak") and hasText("1")) == 1 }
        awaitText("2 / 6 taken")
        // Tapping the row itself, not the toggle, sets creatine back to not taken.
        tap(hasText("Creatine Monohydrate", substring = true) and hasClickAction())
        await("streak 0") { count(hasTestTag("creatine_streak") and hasText("0")) == 1 }

        // Add one with dosage and timing.
        tap("btn_add_supplement")
        rule.onNode(hasTestTag("supplement_name_input")).performTextInput("Beta-Alanine")
        rule.onNode(hasTestTag("supplement_dosage_input")).performTextInput("3.2g")
        tapInDialog(hasTestTag("supplement_timing_PRE_WORKOUT"))
        tapInDialog(hasTestTag("btn_confirm_add_supplement"))
        // One node must carry the name, timing and dosage texts together, which proves they belong
        // to the same row.
        awaitShown(hasText("Beta-Alanine") and hasText("PRE_WORKOUT") and hasText("3.2g • ", substring = true))
        // Whey alone is taken, out of six plus the new one.
        awaitText("1 / 7 taken")

        // Delete from the stack rows and from the creatine card.
        tap(hasContentDescription("Remove Entry") and hasAnyAncestor(hasText("Beta-Alanine")))
        awaitGone(hasText("Beta-Alanine"))
        // onNode needs exactly one match, so the creatine card's button must be the only node
        // described as "Delete".
        tap(hasContentDescription("Delete"))
        awaitGone(hasText("Creatine Monohydrate", substring = true))
        // Beta-Alanine and creatine are gone from seven, leaving five, with whey still taken.
        awaitText("1 / 5 taken")
    }

    @Test
    fun coachAnswersQuestionAndChipThroughTheGeminiStandInThenClears() {
        GeminiStandIn().use { standIn ->
            System.setProperty("gymfuel.gemini.url", standIn.baseUrl)
            // The key is saved and awaited before show, so the tab composes with it already in the
            // profile.
            viewModel.saveCustomApiKey("AIzaSy-home-tab-key")
            await("key saved") { viewModel.userProfile.value.customApiKey == "AIzaSy-home-tab-key" }
            show()

            rule.onNode(hasTestTag("coach_question_input")).performScrollTo().performTextInput("How do I fix my squat depth?")
            tap("btn_ask_coach")
            awaitShown(hasTestTag("coach_advice") and hasText("How do I fix my squat depth?", substring = true))
            // Shows that the question went to the generateContent endpoint of GeminiStandIn rather
            // than to the built-in answers.
            assertTrue(standIn.received.contains("POST /v1beta/models/gemini-2.5-flash:generateContent"))

            // A chip fills the question field and asks it.
            tapChip("How should I take creatine?")
            awaitShown(hasTestTag("coach_advice") and hasText("How should I take creatine?", substring = true))
            // The chip also writes its text into the question field.
            assertField("coach_question_input", "How should I take creatine?")

            tap("btn_clear_coach_advice")
            // Clearing removes the advice node entirely.
            awaitGone(hasTestTag("coach_advice"))
        }
    }

    @Test
    fun coachWithoutAKeyAnswersWithTheLocalFallback() {
        // Whatever key the build carries is refused, so the answer is the app's own either way.
        GeminiStandIn(rejectedKeys = setOf(BuildConfig.MY_GEMINI_API_KEY)).use { standIn ->
            System.setProperty("gymfuel.gemini.url", standIn.baseUrl)
            // No key is saved here, so only the build's key is in play, and GeminiStandIn refuses
            // it.
            show()
            tapChip("How do I break my bench press plateau?")
            // The heading comes from the app's built-in reply to this chip.
            awaitShown(hasTestTag("coach_advice") and hasText("Breaking Through The Bench Plateau", substring = true))
        }
    }

}
