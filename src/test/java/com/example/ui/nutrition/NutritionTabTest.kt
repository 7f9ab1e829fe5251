/*
 * Exercises the Nutrition tab of HomeScreen under Robolectric: manual adds, the food database,
 * words-to-meal estimates, the photo scanner, presets and diet plans. An order-0 rule deletes the
 * Room database before the activity starts and again after it ends. The @Before then starts a
 * LicenseServerStub and a GeminiStandIn, points the gymfuel.license.url and gymfuel.gemini.url
 * properties at them, composes HomeScreen with the activity's view model and opens the Nutrition
 * tab. Tests act by text, tag or chip, wait through await on view-model state or on text, and
 * compare the logged entries in foodsForSelectedDate with what was entered. AI tests first store a
 * key through saveKey.
 */
package com.example.ui.nutrition

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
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
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.data.local.GymFuelDatabase
import com.example.stubs.GeminiStandIn
import com.example.stubs.LicenseServerStub
import com.example.ui.awaitUntil
import com.example.ui.screens.HomeScreen
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.GymFuelViewModel
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Nutrition tab's jobs, each from its screen: HomeScreen is composed behind the licence gate (the
 * licence stand-in refuses everything) with the app's own view model and database; AI jobs go to
 * the Gemini stand-in with a saved key.
 */
@RunWith(RobolectricTestRunner::class)
class NutritionTabTest {
    /** A fresh database before and after each test; Room keeps the file where the first test's sandbox put it. */
    @get:Rule(order = 0) val freshDatabase = object : ExternalResource() {
        // Running the reset at both ends means a test never sees rows left by an earlier test or a
        // failed run.
        override fun before() = reset()
        override fun after() = reset()
        private fun reset() {
            val field = GymFuelDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
            // With no live instance, one is opened just to learn where its file is.
            val db = field.get(null) as GymFuelDatabase? ?: GymFuelDatabase.getInstance(RuntimeEnvironment.getApplication())
            // Opening the readable database is what yields the file's path.
            val file = File(db.openHelper.readableDatabase.path!!)
            // Closed before deletion so no open connection keeps the file in use.
            db.close()
            // Clearing the singleton makes the next getInstance create a new database.
            field.set(null, null)
            // This call removes the database file together with its journal and WAL companions.
            SQLiteDatabase.deleteDatabase(file)
        }
    }
    /**
     * Order 1 runs inside the database rule, so the activity starts after the reset and ends
     * before the second reset.
     */
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()
    private lateinit var licence: LicenseServerStub
    private lateinit var gemini: GeminiStandIn
    private lateinit var vm: GymFuelViewModel
    /**
     * The value typed into the scanner's key field and stored by saveKey; tests compare the
     * profile's key against it.
     */
    private val key = "AIzaSy-stand-in-key"

    @Before
    fun composeTab() {
        // Started before its url is read on the line below.
        licence = LicenseServerStub("1.0.3", "", "").start()
        gemini = GeminiStandIn()
        System.setProperty("gymfuel.license.url", licence.url)
        System.setProperty("gymfuel.gemini.url", gemini.baseUrl)
        vm = ViewModelProvider(rule.activity)[GymFuelViewModel::class.java] // the activity's own, so the catalogue is seeded once
        rule.activity.setContent { MyApplicationTheme { HomeScreen(vm) } }
        // Every test begins on the Nutrition tab.
        rule.onNodeWithTag("tab_nutrition").performClick()
    }

    @After
    fun stop() {
        System.clearProperty("gymfuel.license.url")
        System.clearProperty("gymfuel.gemini.url")
        licence.stop()
        // Closing releases the server that GeminiStandIn opened in composeTab.
        gemini.close()
    }

    /** Idles the main looper between checks, so the view model's flows deliver to its state. */
    private fun await(done: () -> Boolean) = rule.awaitUntil({ "timed out; last message: ${vm.userMessage.value}" }, done)

    /**
     * Matches by substring; present = false waits for the text to vanish.
     */
    private fun waitFor(text: String, present: Boolean = true) =
        await { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == present }

    private fun scrollTo(text: String): SemanticsNodeInteraction {
        // The lazy tab list first composes the item holding the text, then that node is scrolled
        // into view.
        rule.onNodeWithTag("nutrition_tab").performScrollToNode(hasText(text, substring = true))
        return rule.onAllNodesWithText(text, substring = true).onFirst().performScrollTo()
    }

    /**
     * Requiring a click action skips plain labels that share the chip's text.
     */
    private fun chip(text: String) = rule.onNode(hasText(text) and hasClickAction())

    private fun saveKey() {
        vm.saveCustomApiKey(key)
        // Saving is asynchronous, so later AI calls must not run before the profile holds the key.
        await { vm.userProfile.value.customApiKey == key }
    }

    @Test
    fun manualAddListsTheFoodUnderItsMealThenDeletes() {
        // Index 1 of the "Manual add" buttons belongs to the Lunch section.
        rule.onAllNodesWithContentDescription("Manual add")[1].performClick() // Lunch
        rule.onNodeWithText("Meal / Food Name").performTextInput("Turkey Wrap")
        rule.onNodeWithText("Calories (kcal)").performTextInput("430")
        rule.onNodeWithText("Protein (g)").performTextInput("32.5")
        // Cleared first so the typed serving replaces any text already in the field.
        rule.onNodeWithText("Serving Size").performTextClearance()
        rule.onNodeWithText("Serving Size").performTextInput("1 wrap")
        rule.onNodeWithText("Log Food").performClick()
        waitFor("Turkey Wrap")
        // Carbs and fat were left empty, so they show as 0.0g.
        rule.onNodeWithText("1 wrap • P 32.5g • C 0.0g • F 0.0g").assertExists()
        val food = vm.foodsForSelectedDate.value.single()
        assertEquals("Lunch", food.mealType)
        // Manual entries are tagged MANUAL, which sets them apart from DATABASE, AI_PROMPT,
        // AI_SCAN, PRESET and AI_DIET_PLAN below.
        assertEquals("MANUAL", food.source)

        rule.onNodeWithContentDescription("Delete item").performClick()
        waitFor("Turkey Wrap", present = false)
        assertTrue(vm.foodsForSelectedDate.value.isEmpty())
    }

    @Test
    fun foodDatabaseSearchesFiltersLogsAPortionAndAddsCustomFood() {
        rule.onNodeWithText("Food DB").performClick()
        rule.onNodeWithText("Search chicken, whey, eggs, rice, etc...").performTextInput("drumstick")
        waitFor("Chicken Drumstick (Cooked, with Skin)")
        rule.onNodeWithText("Chicken Drumstick (Cooked, with Skin)").performClick()
        chip("2.0x").performScrollTo().performClick()
        chip("Dinner").performScrollTo().performClick()
        // The summary reflects the 2.0x portion chosen above.
        rule.onNodeWithText("298 kcal • P 36.0g • C 0.0g • F 17.0g").assertExists()
        rule.onNodeWithText("Log Food").performScrollTo().performClick()
        await { vm.foodsForSelectedDate.value.isNotEmpty() }
        val logged = vm.foodsForSelectedDate.value.single()
        // The serving text records both the multiplier and the base serving it scales.
        assertEquals(listOf("Dinner", "298", "2.0x (1 drumstick (75g))", "DATABASE"),
            listOf(logged.mealType, logged.calories.toString(), logged.servingSize, logged.source))

        // With the text cleared, a category lists that category only.
        rule.onNodeWithContentDescription("Clear").performClick()
        chip("Seafood & Fish").performScrollTo().performClick()
        // Waits until results exist and every one is in the chosen category, since an empty list
        // would pass all() on its own.
        await { vm.foodCatalogResults.value.let { it.isNotEmpty() && it.all { f -> f.category == "Seafood & Fish" } } }
        // Scrolling the results list to the salmon shows it is among the filtered items.
        rule.onNodeWithTag("food_db_results").performScrollToNode(hasText("Atlantic Salmon Fillet", substring = true))
        chip("All").performScrollTo().performClick()
        // More than one distinct category means the All chip removed the filter.
        await { vm.foodCatalogResults.value.map { it.category }.distinct().size > 1 }

        rule.onNodeWithText("Add Custom").performClick()
        rule.onNodeWithText("Food Name (e.g. My Custom Mass Gainer)").performTextInput("Oat Gainer Shake")
        rule.onNodeWithText("Brand (Optional)").performTextInput("HomeMix")
        rule.onNodeWithText("Calories (kcal)").performTextInput("640")
        chip("Gym Supplements").performScrollTo().performClick()
        rule.onNodeWithText("Save to Food Database").performScrollTo().performClick()
        rule.onNodeWithText("Search chicken, whey, eggs, rice, etc...").performTextInput("Oat Gainer")
        waitFor("Oat Gainer Shake")
        // single() requires the search to find only the new custom food.
        val custom = vm.foodCatalogResults.value.single()
        assertEquals(listOf("Gym Supplements", "640", "HomeMix", "true"),
            listOf(custom.category, custom.calories.toString(), custom.brand, custom.isUserCustom.toString()))
    }

    @Test
    fun mealFromWordsShowsTheEstimateThenLogsIt() {
        saveKey()
        rule.onAllNodesWithContentDescription("AI describe")[0].performClick() // Breakfast
        rule.onNodeWithText("e.g. 3 eggs, 2 slices of toast and a banana").performTextInput("2 boiled eggs and rye toast")
        rule.onNodeWithText("Estimate").performClick()
        waitFor("Total:")
        // Fails here if the estimate is absent, even though its total text was shown.
        val estimate = vm.aiPromptResult.value!!
        assertTrue(gemini.received.any { it.endsWith(":generateContent") })
        // The total line is built from the view model's own estimate, so it holds for whatever
        // GeminiStandIn returned.
        rule.onNodeWithText("Total: ${estimate.totalCalories} kcal, ${estimate.totalProteinGrams}g P").assertExists()
        rule.onNodeWithText("Log All").performClick()
        await { vm.foodsForSelectedDate.value.isNotEmpty() }
        val food = vm.foodsForSelectedDate.value.single()
        // The logged food is named after the typed description and goes to the Breakfast section
        // whose button was used.
        assertEquals(listOf("2 boiled eggs and rye toast", "Breakfast", "AI_PROMPT"), listOf(food.name, food.mealType, food.source))
        assertEquals(estimate.items.single().calories, food.calories)
        // Logging clears the estimate, so the dialog cannot be logged twice.
        assertNull(vm.aiPromptResult.value)
    }

    @Test
    fun scannerAsksForKeyAndCameraThenScansCameraAndGalleryPhotosAndLogsTheEditedResult() {
        // The shadow exposes permission requests and started activities, and lets results be fed
        // back.
        val shadow = shadowOf(rule.activity)
        rule.onNodeWithText("Scan").performClick()
        rule.onNodeWithText("Gemini API Key (AIzaSy...)").performTextInput(key)
        rule.onNodeWithText("Save & Activate").performClick()
        waitFor("Gemini API Key (AIzaSy...)", present = false)
        // Saving through the scanner dialog stores the key in the profile, the same as saveKey.
        assertEquals(key, vm.userProfile.value.customApiKey)

        // Camera access is asked for, then the camera's picture is answered with a bitmap.
        rule.onNodeWithText("Grant Camera Access").performClick()
        val ask = shadow.lastRequestedPermission
        // Only the camera permission is asked for.
        assertEquals(listOf(Manifest.permission.CAMERA), ask.requestedPermissions.toList())
        // Grants the permission in the application shadow so that later permission checks pass.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.CAMERA)
        // The result is delivered by hand, since the test has to answer the request itself.
        rule.activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        rule.onNodeWithContentDescription("Take photo").performClick()
        val camera = shadow.nextStartedActivityForResult
        // The camera result carries its picture as a bitmap in the "data" extra.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)))
        waitFor("photo of")
        assertTrue(vm.scanResult.value!!.isFood)
        rule.onNodeWithText("Scan Again").performScrollTo().performClick()
        rule.waitForIdle()
        // Scan Again drops the previous result before the gallery scan.
        assertNull(vm.scanResult.value)

        // A gallery image is read through the content resolver.
        rule.onNodeWithContentDescription("Pick image from gallery").performClick()
        val gallery = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.action)
        val uri = Uri.parse("content://media/external/images/1")
        // Encodes a small PNG with the JVM's ImageIO, so the resolver has real image bytes to
        // return.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB), "png", it) }
        // The resolver answers this uri with the PNG bytes.
        shadowOf(rule.activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(uri))
        waitFor("photo of")
        // One request for the camera photo and one for the gallery image.
        assertEquals(2, gemini.received.count { it.endsWith(":generateContent") })

        rule.onNodeWithText("Meal / Food Name").performTextClearance()
        rule.onNodeWithText("Meal / Food Name").performTextInput("Protein Bar")
        rule.onNodeWithText("Calories (kcal)").performTextClearance()
        rule.onNodeWithText("Calories (kcal)").performTextInput("210")
        chip("Snack").performScrollTo().performClick()
        // Logs the scan with the edited name, calories and meal, not the values the scan filled
        // in.
        rule.onNodeWithText("Log Food").performScrollTo().performClick()
        await { vm.foodsForSelectedDate.value.isNotEmpty() }
        scrollTo("Protein Bar").assertExists()
        val food = vm.foodsForSelectedDate.value.single()
        assertEquals(listOf("Protein Bar", "210", "Snack", "AI_SCAN"), listOf(food.name, food.calories.toString(), food.mealType, food.source))
        // Logging also clears the scan result.
        assertNull(vm.scanResult.value)
    }

    @Test
    fun quickPresetLogsWithOneTapToItsMeal() {
        // The preset is read from the view model, so the checks follow its data rather than
        // repeating it.
        val preset = vm.gymPresets.first { it.name == "Pre-Workout Banana + PB" }
        // The chip's label joins the preset's name and its calories.
        scrollTo("Pre-Workout Banana + PB • 250 kcal").performClick()
        await { vm.foodsForSelectedDate.value.isNotEmpty() }
        val food = vm.foodsForSelectedDate.value.single()
        assertEquals(listOf(preset.name, preset.defaultMeal, "PRESET", preset.servingSize), listOf(food.name, food.mealType, food.source, food.servingSize))
    }

    @Test
    fun dietPlanGeneratesAppliesToGoalsLogsOneMealAndAllMealsThenClears() {
        saveKey()
        scrollTo("Vegan").performClick()
        chip("3 meals").performScrollTo().performClick()
        scrollTo("Generate Plan").performClick()
        await { vm.dietPlanResult.value != null }
        val plan = vm.dietPlanResult.value!!
        // A failing check prints the plan title as its message.
        assertTrue(plan.planTitle, plan.planTitle.contains("Vegan · 3 meals")) // the stand-in echoes the prompt's choices
        scrollTo(plan.planTitle).assertExists()

        scrollTo("Apply to Goals").performClick()
        await { vm.userGoal.value.dailyCalorieGoal == plan.macroTargets.targetCalories }
        // A delta of 0.0 requires the protein goal to equal the plan's target exactly.
        assertEquals(plan.macroTargets.proteinGrams, vm.userGoal.value.dailyProteinGoal, 0.0)

        // The first "Log Meal" button belongs to the first meal.
        val meal = plan.meals.first()
        scrollTo("Log Meal").performClick()
        await { vm.foodsForSelectedDate.value.size == meal.items.size }
        scrollTo("Log All Meals").performClick()
        // The first meal is logged twice. For example, three meals of two items each give 2 + 6 =
        // 8 entries.
        await { vm.foodsForSelectedDate.value.size == meal.items.size + plan.meals.sumOf { it.items.size } }
        assertTrue(vm.foodsForSelectedDate.value.all { it.source == "AI_DIET_PLAN" })

        scrollTo("Clear").performClick()
        await { vm.dietPlanResult.value == null }
        // Clearing the plan also removes its Apply to Goals button.
        waitFor("Apply to Goals", present = false)
    }
}
