/*
 * Holds a list of food scan results with total calories and protein, all with defaults.
 */
package com.example.data.remote

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultipleFoodAiResult(
    val items: List<NutritionScanResult> = emptyList(),
    val totalCalories: Int = 0,
    val totalProteinGrams: Double = 0.0
)
