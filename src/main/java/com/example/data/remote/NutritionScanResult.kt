/*
 * Describes one scanned food: name, calories, macronutrient grams, serving size, confidence and
 * notes, with defaults for every field so missing JSON keys still parse.
 */
package com.example.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NutritionScanResult(
    val isFood: Boolean = true,
    val foodName: String = "",
    val calories: Int = 0,
    val proteinGrams: Double = 0.0,
    val carbsGrams: Double = 0.0,
    val fatGrams: Double = 0.0,
    val servingSize: String = "1 serving",
    val confidence: String = "High",
    val notes: String = ""
)
