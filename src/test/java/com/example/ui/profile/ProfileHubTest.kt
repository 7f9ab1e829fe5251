package com.example.ui.profile

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewModelScope
import com.example.MainActivity
import com.example.data.local.GymFuelDatabase
import com.example.stubs.GeminiStandIn
import com.example.ui.components.AthleteProfileView
import com.example.stubs.LicenseServerStub
import com.example.ui.screens.HomeScreen
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.GymFuelViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import java.io.File
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The home screen's summary, Target Settings, profile hub and Gemini key guide, composed behind
 * the licence gate by the test, on GymFuelViewModel(application) and a fresh database per test.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileHubTest {
    /**
     * Used only through the chain below, so the outer rule's database drop runs before this
     * activity launches and after it finishes.
     */
    private val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Built fresh in composeHome for every test and cancelled in stopViewModel.
     */
    private lateinit var vm: GymFuelViewModel

    // The database is dropped before the activity starts and once it, with every view model, is
    // gone. Its file is taken from the open database: the activity's view model may hold an earlier
    // test's Application (AndroidViewModelFactory keeps the first one), and with it that folder.
    @get:Rule val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        // Runs before the activity launches, so the app starts without an open database instance
        // from an earlier test.
        override fun before() = dropDatabase()
        override fun after() = dropDatabase()

        // Reads the private singleton field by reflection. When no instance is open there is
        // nothing to close, but the field is still set to null.
        fun dropDatabase() {
            val instance = GymFuelDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
            (instance.get(null) as GymFuelDatabase?)?.run {
                // The path must be read while the database is still open, before close().
                val file = File(openHelper.writableDatabase.path!!)
                close()
                // SQLiteDatabase.deleteDatabase removes the main file together with its journal
                // and WAL side files.
                SQLiteDatabase.deleteDatabase(file)
            }
            // Leaves the field empty, so no closed instance stays behind for the next test.
            instance.set(null, null)
        }
    }).around(rule)

    companion object {
        // Started once for the whole class and stopped in stopStandIns.
        private val licenceServer = LicenseServerStub("1.0.3", "", "").start()
        // The listed key is refused; the key-guide test expects a different key to pass and this
        // one to fail.
        private val gemini = GeminiStandIn(rejectedKeys = setOf("AIzaSy-revoked-key"))

        @BeforeClass @JvmStatic fun pointAtStandIns() {
            System.setProperty("gymfuel.license.url", licenceServer.url)
            System.setProperty("gymfuel.gemini.url", gemini.baseUrl)
        }

        @AfterClass @JvmStatic fun stopStandIns() {
            licenceServer.stop()
            gemini.close()
            System.clearProperty("gymfuel.license.url")
            System.clearProperty("gymfuel.gemini.url")
        }
    }

    /**
     * setContent replaces whatever MainActivity composed with HomeScreen bound to this view model.
     * The home tab is then selected, so the summary and its buttons are on screen.
     */
    @Before fun composeHome() {
        vm = GymFuelViewModel(rule.activity.application)
        rule.activity.setContent { MyApplicationTheme { HomeScreen(vm) } }
        rule.onNodeWithTag("tab_home").performClick()
    }

    @After fun stopViewModel() = vm.viewModelScope.cancel()

    /**
     * Scrolls the tagged node into view first, so actions reach fields below the visible part of
     * the dialogs and lists.
     */
    private fun tag(tag: String) = rule.onNodeWithTag(tag).performScrollTo()

    /**
     * Clears before typing, so a prefilled value such as a saved goal is replaced rather than
     * appended to.
     */
    private fun SemanticsNodeInteraction.type(text: String) = apply { performTextClearance(); performTextInput(text) }

    /**
     * Joins every Text entry of the node with ", ", and gives an empty string when the node has
     * none. It throws if the tag matches no node or more than one.
     */
    private fun textOf(tag: String) =
        rule.onNodeWithTag(tag).fetchSemanticsNode().config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString()

    /** Waits for the view model, running the main looper its flows deliver on. */
    private fun await(done: () -> Boolean) = rule.waitUntil(30_000) { rule.waitForIdle(); done() }

    /**
     * Checks that the tag exists before reading its text, so polling goes on while the node is not
     * yet composed instead of failing inside textOf.
     */
    private fun awaitText(tag: String, text: String) {
        rule.waitUntil(30_000) { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() && textOf(tag) == text }
    }

    /**
     * Logs 400 kcal of food, 500 ml of water and a 250 kcal run, then saves new goals. The summary
     * should keep the totals and switch only the goal side of each line.
     */
    @Test fun goalsSavedInTargetSettingsShowInTheDaySummary() {
        // Logged straight on the view model, on the main thread, before any screen input.
        rule.runOnUiThread {
            vm.logFood("Oats", "Breakfast", 400, 20.0, 60.0, 8.0)
            vm.logWater(500)
            vm.logExercise("Run", "CARDIO", durationMinutes = 30, caloriesBurned = 250)
        }
        // Net is eaten minus burned: 400 - 250 = 150.
        awaitText("summary_burned", "Burned 250 kcal · Net 150 kcal")
        // 2600 is the calorie goal shown while this fresh database holds no saved goal.
        assertEquals("400 / 2600 kcal", textOf("summary_calories"))

        rule.onNodeWithTag("target_settings_button").performClick()
        tag("input_goal_calories").type("3150")
        tag("input_goal_protein").type("210")
        tag("input_goal_carbs").type("330")
        tag("input_goal_fat").type("85")
        tag("input_goal_water").type("4200")
        tag("btn_save_goals").performClick()

        // Only the goals change on save; the logged 400 kcal, 20/60/8 g and 500 ml stay on the
        // left of each line.
        awaitText("summary_calories", "400 / 3150 kcal")
        assertEquals("20 / 210 g", textOf("summary_protein"))
        assertEquals("60 / 330 g", textOf("summary_carbs"))
        assertEquals("8 / 85 g", textOf("summary_fat"))
        assertEquals("500 / 4200 ml", textOf("summary_water"))
    }

    @Test fun profileSavedInTheHubReadsBackAndItsRecomputedGoalsShow() {
        rule.onNodeWithTag("profile_hub_button").performClick()
        tag("input_profile_name").type("Rhea Stone")
        tag("input_profile_age").type("30")
        tag("input_profile_height").type("165")
        tag("input_profile_weight").type("60")
        tag("input_profile_target_weight").type("57")
        mapOf("gender" to "Female", "fitness_goal" to "Fat Loss / Cut", "activity_level" to "Very Active", "experience" to "Advanced")
            .forEach { (row, choice) -> tag("choice_$row"); rule.onNodeWithText(choice).performScrollTo().performClick() }
        // Saving the profile also recomputes the goals from these values, as the summary below
        // shows.
        tag("save_profile_button").performClick()

        // Female, 60 kg, 165 cm, 30: BMR 1320.25 x 1.725 - 450 = 1827 kcal; 2.1 / 0.9 g per kg;
        // carbs the rest, (1827 - 504 - 486) / 4; 45 ml per kg.
        awaitText("summary_calories", "0 / 1827 kcal")
        assertEquals(listOf("0 / 126 g", "0 / 209 g", "0 / 54 g", "0 / 2700 ml"),
            listOf("summary_protein", "summary_carbs", "summary_fat", "summary_water").map(::textOf))
        // The hub dialog has closed after the save.
        assertEquals(0, rule.onAllNodesWithTag("profile_hub_dialog").fetchSemanticsNodes().size)

        // Reopening the hub should show the stored values in its fields.
        rule.onNodeWithTag("profile_hub_button").performClick()
        // Waits until the saved profile has reached the view model before reading it.
        await { vm.userProfile.value.fullName == "Rhea Stone" }
        with(vm.userProfile.value) {
            assertEquals(listOf("Female", "Fat Loss / Cut", "Very Active", "Advanced"), listOf(gender, fitnessGoal, activityLevel, experienceLevel))
            // Age is an Int, so it is converted to let the four numbers compare as one list.
            assertEquals(listOf(30.0, 165.0, 60.0, 57.0), listOf(age.toDouble(), heightCm, weightKg, targetWeightKg))
        }
        tag("input_profile_name").assertTextContains("Rhea Stone")
        // Weight is stored as a Double, so the typed 60 reads back as 60.0.
        tag("input_profile_weight").assertTextContains("60.0")

        // The photo comes back from the picker and is saved at once; the delete clears it.
        tag("pick_photo_button").performClick()
        // The button must have started an activity for result; its intent is reused so the result
        // goes back to the same launcher.
        val picker = shadowOf(rule.activity).peekNextStartedActivityForResult().intent
        val photo = Uri.parse("content://media/picker/0/com.android.providers.media.photopicker/media/42")
        // Hands the activity the picker's result as if a photo had been chosen.
        shadowOf(rule.activity).receiveResult(picker, Activity.RESULT_OK, Intent().setData(photo))
        // The stored photo path is the content URI's string.
        await { vm.userProfile.value.profilePhotoPath == photo.toString() }
        tag("delete_photo_button").performClick()
        await { vm.userProfile.value.profilePhotoPath == null }

        // Choosing a badge changes only the avatar preset; the name check after it shows the rest
        // of the profile is kept.
        tag("badge_button").performClick()
        rule.onNodeWithTag("badge_crown").performClick()
        await { vm.userProfile.value.avatarPresetId == "crown" }
        assertEquals("Rhea Stone", vm.userProfile.value.fullName)

        tag("manage_license_button").performClick()
        // The licence dialog is opened through this view model flag.
        assertTrue(vm.showLicenseManagementDialog.value)
        tag("check_updates_button").performClick()
        // Against the licence stub, the update check reports up to date and leaves no update info.
        await { vm.userMessage.value.orEmpty().startsWith("GymFuel is up to date") }
        assertNull(vm.appUpdateInfo.value)
    }

    @Test fun keySavedFromTheGuideTestsGoodAndARejectedKeyFails() {
        rule.onNodeWithTag("profile_hub_button").performClick()
        tag("key_guide_button").performClick()
        rule.onNodeWithTag("open_ai_studio_button").performScrollTo().performClick()
        // The AI Studio button starts a VIEW intent for the browser; nextStartedActivity takes it
        // off the shadow's queue.
        with(shadowOf(rule.activity).nextStartedActivity) {
            assertEquals(Intent.ACTION_VIEW, action)
            assertEquals("aistudio.google.com", data?.host)
        }
        tag("input_gemini_key").type("AIzaSy-fresh-key")
        // Saving stores the key as the profile's custom API key, and the hub's own API key field
        // then shows it.
        tag("save_key_button").performClick()
        await { vm.userProfile.value.customApiKey == "AIzaSy-fresh-key" }
        tag("input_profile_api_key").assertTextContains("AIzaSy-fresh-key")

        // Reopened, the guide holds the saved key; the stand-in accepts it and refuses a revoked one.
        tag("key_guide_button").performClick()
        tag("input_gemini_key").assertTextContains("AIzaSy-fresh-key")
        tag("test_key_button").performClick()
        awaitText("key_test_result", "✅ API key verified and connected successfully! (All AI features active)")

        // The revoked key is only typed, not saved. The failure that follows shows the test call
        // uses the field's current text.
        tag("input_gemini_key").type("AIzaSy-revoked-key")
        tag("test_key_button").performClick()
        awaitText("key_test_result", "❌ Invalid API Key. Please verify you copied the complete key starting with 'AIzaSy...' from Google AI Studio.")
    }

    /**
     * AthleteProfileView is composed alone inside a scrolling Column, so performScrollTo has a
     * scroll container to work with.
     */
    @Test fun athleteProfileViewSavesTheProfileAndLeavesTheGoals() {
        rule.activity.setContent { MyApplicationTheme { Column(Modifier.verticalScroll(rememberScrollState())) { AthleteProfileView(vm) } } }
        tag("input_profile_name").type("Ivo Grant")
        tag("input_profile_weight").type("92")
        tag("save_athlete_profile_button").performClick()
        await { vm.userMessage.value == "Profile updated successfully!" && vm.userProfile.value.fullName == "Ivo Grant" }
        assertEquals(92.0, vm.userProfile.value.weightKg, 0.0)
        // No goal row exists afterwards: saving from this view writes the profile but, unlike the
        // hub, no goals.
        assertNull(runBlocking { GymFuelDatabase.getInstance(rule.activity).goalDao().getUserGoal().first() })
    }
}
