/*
 * Builds a diet plan for a user profile, preferring one generated by Gemini and falling back to a
 * locally computed one. Current BMI, target BMI and the kilogram gap to the target weight are
 * worked out first, because both the prompt and every fallback call need them. With a usable key,
 * it writes a prompt that embeds these figures and the JSON schema the reply must follow, then
 * sends it through executeGeminiGenerateContent. The reply goes through
 * extractJsonFromGeminiResponse and parseDietPlanResult. Every return here is a success: a blank
 * key, a failed call or any exception other than cancellation yields generateAlgorithmicDietPlan
 * instead.
 */
package com.example.data.remote

import android.util.Log
import com.example.data.local.UserProfileEntity
import org.json.JSONArray
import org.json.JSONObject

internal suspend fun GeminiNutritionService.generateDietPlanBody(
    userProfile: UserProfileEntity,
    customApiKey: String?,
    dietaryPreference: String,
    mealCount: Int
): Result<DietPlanAiResult> {
    // Height is stored in centimetres, and BMI divides kilograms by metres squared.
    val heightMeters = userProfile.heightCm / 100.0
    val currentBmi = if (heightMeters > 0.0) {
        // Multiplying by 10, rounding and dividing by 10 keeps one decimal: 80 kg at 180 cm gives
        // 80 / 3.24 ≈ 24.69, which rounds to 24.7. A height that is not positive would divide by
        // zero, so a fixed 22.0 is used instead.
        Math.round(userProfile.weightKg / (heightMeters * heightMeters) * 10.0).toDouble() / 10.0
    } else 22.0

    // The same one-decimal rounding is applied to the target weight, with 23.5 as the value when
    // height is not positive.
    val targetBmi = if (heightMeters > 0.0) {
        Math.round(userProfile.targetWeightKg / (heightMeters * heightMeters) * 10.0).toDouble() / 10.0
    } else 23.5

    // A positive value means weight to gain and a negative value weight to lose, kept to one
    // decimal. A target of 75 kg from 80 kg gives -5.0, which the prompt words as a deficit.
    val weightDelta = Math.round((userProfile.targetWeightKg - userProfile.weightKg) * 10.0).toDouble() / 10.0
    val currentBmiCategory = getBmiCategoryLabel(currentBmi)
    val targetBmiCategory = getBmiCategoryLabel(targetBmi)

    try {
        // A key passed in explicitly takes precedence over the one stored on the profile; the
        // profile value is used only when the argument is null.
        val effectiveKey = getEffectiveApiKey(customApiKey ?: userProfile.customApiKey)
        // No request is attempted without a key, and the algorithmic plan is returned as a
        // success, so callers get the same result type either way.
        if (effectiveKey.isBlank()) {
            Log.w("GeminiNutritionService", "Gemini key unconfigured. Generating algorithmic athletic diet plan.")
            return Result.success(generateAlgorithmicDietPlan(userProfile, dietaryPreference, mealCount, currentBmi, targetBmi, weightDelta))
        }

        // The sign of weightDelta picks the surplus, deficit or maintenance wording. trimIndent
        // removes the shared leading indentation, so the text sent is flush left.
        val promptText = """
                You are Coach Titan, an elite sports dietitian, hypertrophy scientist, and strength nutritionist.
                Create a precision athletic diet plan by thoroughly comparing the user's CURRENT PHYSICAL CONDITION / BMI with their TARGET CONDITION.

                USER CURRENT CONDITION:
                - Gender: ${userProfile.gender}, Age: ${userProfile.age}
                - Height: ${userProfile.heightCm} cm
                - Current Weight: ${userProfile.weightKg} kg
                - Current BMI: $currentBmi ($currentBmiCategory)
                - Activity Level: ${userProfile.activityLevel}
                - Experience Level: ${userProfile.experienceLevel}

                USER TARGET CONDITION & GOAL:
                - Target Weight: ${userProfile.targetWeightKg} kg
                - Target BMI: $targetBmi ($targetBmiCategory)
                - Weight Delta to Target: $weightDelta kg (${if(weightDelta > 0) "+$weightDelta kg surplus required" else if(weightDelta < 0) "$weightDelta kg deficit required" else "Maintenance"})
                - Stated Fitness Goal: ${userProfile.fitnessGoal}
                - Dietary Preference: $dietaryPreference
                - Meals Frequency Per Day: $mealCount meals

                INSTRUCTIONS:
                1. Provide a rigorous condition & BMI transition analysis: explain why this specific caloric and macronutrient strategy was chosen based on the difference between current BMI ($currentBmi) and target BMI ($targetBmi).
                2. Calculate exact target daily calories and macro split (Protein grams & %, Carbs grams & %, Fat grams & %, and Water in Liters). Prioritize 1.8g - 2.4g/kg protein for optimal muscle protein synthesis and recovery.
                3. Construct a complete $mealCount-meal full day dietary schedule. For each meal, specify exact athletic foods, portion sizes (grams/pieces/scoops), exact calories, protein (g), carbs (g), fat (g), optimal timing recommendation, and tactical coaching notes.
                4. Provide hydration, electrolyte, and supplement advice (e.g. Creatine Monohydrate 5g, Whey Protein, Electrolytes).
                5. Provide 3-4 golden nutrition principles tailored to their transition.

                Return strictly a valid JSON object matching this schema:
                {
                  "planTitle": string,
                  "conditionComparison": {
                    "currentWeightKg": number,
                    "currentHeightCm": number,
                    "currentBmi": number,
                    "currentBmiCategory": string,
                    "targetWeightKg": number,
                    "targetBmi": number,
                    "targetBmiCategory": string,
                    "weightDeltaKg": number,
                    "goalDirection": string,
                    "estimatedWeeksToGoal": integer,
                    "recommendedWeeklyChangeRateKg": number,
                    "assessmentSummary": string
                  },
                  "macroTargets": {
                    "targetCalories": integer,
                    "proteinGrams": number,
                    "carbsGrams": number,
                    "fatGrams": number,
                    "waterLiters": number,
                    "proteinPercent": integer,
                    "carbsPercent": integer,
                    "fatPercent": integer
                  },
                  "strategyExplanation": string,
                  "meals": [
                    {
                      "mealType": string,
                      "timingRecommendation": string,
                      "mealCalories": integer,
                      "mealProteinGrams": number,
                      "mealCarbsGrams": number,
                      "mealFatGrams": number,
                      "mealTip": string,
                      "items": [
                        {
                          "foodName": string,
                          "portion": string,
                          "calories": integer,
                          "proteinGrams": number,
                          "carbsGrams": number,
                          "fatGrams": number,
                          "notes": string
                        }
                      ]
                    }
                  ],
                  "hydrationAndSupplementAdvice": [string],
                  "nutritionKeyPrinciples": [string]
                }
            """.trimIndent()

        // Assembles the body as contents, then one entry, then parts, then one text part, so the
        // whole prompt travels as a single user turn.
        val requestBody = JSONObject()
        val contentsArray = JSONArray()
        val contentObj = JSONObject()
        val partsArray = JSONArray()
        partsArray.put(JSONObject().put("text", promptText))
        contentObj.put("parts", partsArray)
        contentsArray.put(contentObj)
        requestBody.put("contents", contentsArray)

        val configObj = JSONObject()
        // A low temperature and a JSON response MIME type ask the model for steadier output in
        // JSON form.
        configObj.put("temperature", 0.3)
        configObj.put("responseMimeType", "application/json")
        requestBody.put("generationConfig", configObj)

        val geminiResult = executeGeminiGenerateContent(effectiveKey, requestBody)
        // A failed call is logged and replaced by the algorithmic plan built from the same
        // figures, so the error never reaches the caller.
        if (geminiResult.isFailure) {
            val reason = geminiResult.exceptionOrNull()
            Log.e("GeminiNutritionService", "Gemini diet plan call failed: ${reason?.message}")
            // Try fallback algorithmic
            return Result.success(generateAlgorithmicDietPlan(userProfile, dietaryPreference, mealCount, currentBmi, targetBmi, weightDelta))
        }

        // getOrThrow cannot throw here, because the failure case returned above.
        val rawJson = geminiResult.getOrThrow()
        val cleanedJson = extractJsonFromGeminiResponse(rawJson)
        // The profile and the computed figures are passed alongside the extracted JSON, giving the
        // parser the same inputs the prompt was built from.
        val parsedResult = parseDietPlanResult(cleanedJson, userProfile, dietaryPreference, mealCount, currentBmi, targetBmi, weightDelta)
        return Result.success(parsedResult)

    } catch (e: Exception) {
        // A cancelled caller stops here. Any other exception thrown in the try, including one while
        // cleaning or parsing the reply, ends in the algorithmic plan rather than a failure result.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // The exception is logged with its stack trace before the fallback plan is returned.
        Log.e("GeminiNutritionService", "Error generating diet plan", e)
        // Fallback to algorithmic diet plan
        return Result.success(generateAlgorithmicDietPlan(userProfile, dietaryPreference, mealCount, currentBmi, targetBmi, weightDelta))
    }
}
