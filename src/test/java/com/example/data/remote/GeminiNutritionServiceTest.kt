/*
 * Tests GeminiNutritionService's AI calls against a GeminiStandIn HTTP server that rejects one
 * particular key. Before each test a new server starts and its base URL goes into the
 * gymfuel.gemini.url property; afterwards both are cleared. Calls with the accepted key must
 * return the server's answer: no "Estimated" confidence, and request lines recorded in
 * standIn.received. Calls with the rejected key must still succeed, returning the service's local
 * fallback results, whose exact names and figures the later tests check.
 */
package com.example.data.remote

import android.graphics.Bitmap
import com.example.data.local.UserProfileEntity
import com.example.stubs.GeminiStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Each AI call through the Gemini stand-in with a key, and the app's own fallbacks when the call
 * fails (a key the stand-in rejects, so the figures hold whatever key the build carries).
 */
@RunWith(RobolectricTestRunner::class)
class GeminiNutritionServiceTest {

    /**
     * GeminiStandIn accepts this key.
     */
    private val key = "AIzaSy-stand-in-key"
    /**
     * This key is listed in rejectedKeys at startup, so every call that uses it fails at the
     * server and takes the fallback path.
     */
    private val rejected = "AIzaSy-rejected-key"
    private lateinit var standIn: GeminiStandIn
    /**
     * The service is built before start() sets the URL property, so it must read the property at
     * call time, not at construction.
     */
    private val service = GeminiNutritionService()

    @Before
    fun start() {
        // A new server for each test starts with an empty received log, which the request counts
        // in the key test rely on.
        standIn = GeminiStandIn(rejectedKeys = setOf(rejected))
        System.setProperty("gymfuel.gemini.url", standIn.baseUrl)
    }

    @After
    fun stop() {
        standIn.close()
        System.clearProperty("gymfuel.gemini.url")
    }

    /**
     * Every profile gets fitnessGoal "Strength". Only the body figures and activity level change
     * between tests.
     */
    private fun profile(gender: String, age: Int, heightCm: Double, weightKg: Double, targetWeightKg: Double, activity: String) =
        UserProfileEntity(gender = gender, age = age, heightCm = heightCm, weightKg = weightKg, targetWeightKg = targetWeightKg,
            fitnessGoal = "Strength", activityLevel = activity)

    @Test
    fun photoScanGoesThroughTheStandIn() = runBlocking {
        // getOrThrow fails the test outright if the call returns a failed Result.
        val scan = service.analyzeNutritionLabelImage(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), key).getOrThrow()

        assertTrue(scan.isFood)
        // The food name begins with the MIME type the server saw, which shows the bitmap went out
        // as a JPEG image part.
        assertTrue(scan.foodName, scan.foodName.startsWith("image/jpeg photo of"))
        assertFalse(scan.confidence.startsWith("Estimated"))
        assertTrue(scan.calories > 0)
        // The recorded request line names the model and the generateContent endpoint the scan
        // used.
        assertTrue(standIn.received.contains("POST /v1beta/models/gemini-2.5-flash:generateContent"))
    }

    @Test
    fun mealFromWordsGoesThroughTheStandIn() = runBlocking {
        val meal = service.estimateFoodFromText("2 boiled eggs and rye toast", key).getOrThrow()

        assertEquals(listOf("2 boiled eggs and rye toast"), meal.items.map { it.foodName })
        // With one item, the meal total equals that item's calories.
        assertEquals(meal.items[0].calories, meal.totalCalories)
        assertFalse(meal.items[0].confidence.startsWith("Estimated"))
    }

    @Test
    fun coachAnswerComesFromTheStandIn() = runBlocking {
        val advice = service.askGeminiGymCoach("How do I fix my squat depth?", "Weight 80 kg", key).getOrThrow()

        // The answer echoes both the question and the context text, so both reached the request.
        assertTrue(advice, advice.contains("How do I fix my squat depth?"))
        assertTrue(advice.contains("Weight 80 kg"))
    }

    @Test
    fun dietPlanComesFromTheStandInWithTheProfilesFigures() = runBlocking {
        val plan = service.generateDietPlan(profile("Male", 30, 180.0, 80.0, 75.0, "Moderately Active"), "Vegetarian", 4, key).getOrThrow()

        // A title without the fallback prefix shows the plan came from the server, not from the
        // local fallback.
        assertFalse(plan.planTitle.startsWith("Gemini Titan"))
        assertEquals(80.0, plan.conditionComparison.currentWeightKg, 0.0)
        // 24.7 and 23.1 match 80 / 1.8² ≈ 24.69 and 75 / 1.8² ≈ 23.15, each rounded to one
        // decimal.
        assertEquals(24.7, plan.conditionComparison.currentBmi, 0.0)
        assertEquals(23.1, plan.conditionComparison.targetBmi, 0.0)
        assertEquals(1, plan.meals.size)
    }

    @Test
    fun workoutGuideComesFromTheStandIn() = runBlocking {
        val guide = service.generateVisualWorkoutGuide("Strength", "Chest", "Advanced", key).getOrThrow()

        // A title without the fallback prefix shows the guide came from the server's response.
        assertFalse(guide.programTitle.startsWith("Coach Titan Biomechanical Blueprint"))
        assertTrue(guide.programTitle.contains("Chest"))
        assertEquals("Strength", guide.exercises[0].targetGoal)
        assertEquals("SQUAT", guide.exercises[0].steps[0].visualMovementType)
    }

    @Test
    fun keyTestListsTheModelsAndRefusesABadKey() = runBlocking {
        // Checking a key sends one request and nothing else: a GET of the model list.
        assertTrue(service.testApiKey(key).getOrThrow().startsWith("API key verified"))
        assertEquals(listOf("GET /v1beta/models"), standIn.received)

        val refused = service.testApiKey(rejected)
        // The rejected key yields a failed Result whose message starts with "Invalid API Key".
        assertTrue(refused.exceptionOrNull()!!.message!!.startsWith("Invalid API Key"))
        assertTrue(service.testApiKey("  ").isFailure)
        // Only two requests were recorded, one per non-blank key, so a blank key fails without any
        // request being sent.
        assertEquals(2, standIn.received.size)
    }

    @Test
    fun failedCallsFallBackToTheAppsOwnAnswers() = runBlocking {
        val scan = service.analyzeNutritionLabelImage(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888), rejected).getOrThrow()
        // The image fallback labels itself "Estimated (Fallback)" and carries the server's error
        // text in its notes.
        assertEquals("Estimated (Fallback)", scan.confidence)
        assertTrue(scan.notes, scan.notes.startsWith("Invalid API Key"))

        // With the key rejected, the coach answer comes from the local fallback, which picks its
        // topic from words in the question.
        assertTrue(service.askGeminiGymCoach("stuck on a bench plateau", customApiKey = rejected).getOrThrow().contains("Bench Plateau"))
    }

    @Test
    fun mealFallbackIsNamedAfterTheText() = runBlocking {
        val long = "grilled chicken thighs with jasmine rice and broccoli"
        // Each fallback name is built from the text: text longer than 40 characters is cut to its
        // first 37 characters plus "..."; shorter text is trimmed; blank text becomes "Logged
        // Meal". For example, the 53-character meal becomes "grilled chicken thighs with jasmine
        // r...".
        val names = listOf(long, "  oats  ", " ").map { service.estimateFoodFromText(it, rejected).getOrThrow().items.single().foodName }
        assertEquals(listOf(long.take(37) + "...", "oats", "Logged Meal"), names)

        val meal = service.estimateFoodFromText("oats", rejected).getOrThrow()
        // The text fallback gives a fixed 450 kcal for "oats". It labels itself "Estimated
        // (Local)", unlike the image fallback's "(Fallback)".
        assertEquals(450, meal.totalCalories)
        assertEquals("Estimated (Local)", meal.items[0].confidence)
    }

    @Test
    fun dietPlanFallbackUsesMifflinStJeorTargets() = runBlocking {
        // Male maintenance: BMR 10*80 + 6.25*180 - 5*30 + 5 = 1780, x1.55 = 2759 kcal.
        val male = service.generateDietPlan(profile("Male", 30, 180.0, 80.0, 80.0, "Moderately Active"), customApiKey = rejected).getOrThrow().macroTargets
        assertEquals(2759, male.targetCalories)
        // At 80 kg, 168 g protein is 2.1 g/kg and 72 g fat is 0.9 g/kg. Carbs take the remaining
        // calories: (2759 − 168 × 4 − 72 × 9) / 4 = 359.75, checked as 359.8.
        assertEquals(168.0, male.proteinGrams, 0.0)
        assertEquals(72.0, male.fatGrams, 0.0)
        assertEquals(359.8, male.carbsGrams, 0.0)
        assertEquals(3.6, male.waterLiters, 0.0)

        // Female losing: (600 + 1031.25 - 200 - 161) * 1.2 - 450 = 1074, floored at 1400; protein 2.3 g/kg.
        val female = service.generateDietPlan(profile("Female", 40, 165.0, 60.0, 55.0, "Sedentary"), customApiKey = rejected).getOrThrow().macroTargets
        assertEquals(1400, female.targetCalories)
        // Protein is 2.3 g/kg × 60 kg = 138 g, and it does not depend on the 1400 kcal floor.
        assertEquals(138.0, female.proteinGrams, 0.0)

        // Other, no height, gaining: (700 - 100 - 78) * 1.9 + 350 = 1341; the BMIs fall back to 22.0 / 23.5.
        val other = service.generateDietPlan(profile("Other", 20, 0.0, 70.0, 75.0, "Athlete"), "Keto", 3, rejected).getOrThrow()
        assertEquals(1341, other.macroTargets.targetCalories)
        assertEquals(22.0, other.conditionComparison.currentBmi, 0.0)
        assertEquals(23.5, other.conditionComparison.targetBmi, 0.0)
        // Passing 3 here gives three meals in breakfast, lunch, dinner order.
        assertEquals(listOf("Breakfast", "Lunch", "Dinner"), other.meals.map { it.mealType })
    }

    @Test
    fun guideFallbackIsPickedByMuscleGroup() = runBlocking {
        // This helper runs the fallback guide for a muscle group and returns the exercise names in
        // order.
        suspend fun names(group: String) = service.generateVisualWorkoutGuide("Strength", group, "Beginner", rejected).getOrThrow().exercises.map { it.exerciseName }
        val squat = "Barbell Back Squat"
        val bench = "Barbell Flat Bench Press"
        val dead = "Conventional Barbell Deadlift"
        val ohp = "Standing Overhead Barbell Press (OHP)"
        val pull = "Strict Bodyweight / Weighted Pull-Up"
        // Each muscle group maps to a fixed list in a fixed order. "Full Body" is the only group
        // here that yields four exercises.
        assertEquals(listOf(bench, ohp, squat), names("Push / Pull"))
        assertEquals(listOf(dead, pull, bench), names("Back"))
        assertEquals(listOf(squat, dead, ohp), names("Lower Body"))
        assertEquals(listOf(ohp, bench, pull), names("Side Delts"))
        assertEquals(listOf(squat, bench, dead, pull), names("Full Body"))
    }
}
