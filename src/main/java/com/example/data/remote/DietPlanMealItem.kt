/*
 * One food entry with its portion and nutrition values; carbs, fat and notes default when omitted.
 */
package com.example.data.remote

data class DietPlanMealItem(
    val foodName: String,
    val portion: String,
    val calories: Int,
    val proteinGrams: Double,
    val carbsGrams: Double = 0.0,
    val fatGrams: Double = 0.0,
    val notes: String = ""
)
