/*
 * Describes one meal: its food items, plus calorie and macro totals stored as separate fields, and
 * an optional tip.
 */
package com.example.data.remote

data class DietPlanMeal(
    val mealType: String,
    val timingRecommendation: String,
    val items: List<DietPlanMealItem>,
    val mealCalories: Int,
    val mealProteinGrams: Double,
    val mealCarbsGrams: Double,
    val mealFatGrams: Double,
    val mealTip: String = ""
)
