/*
 * Holds a plan's daily calorie and macro gram targets; the default percent split (30+45+25) sums
 * to 100.
 */
package com.example.data.remote

data class DietPlanMacroTarget(
    val targetCalories: Int,
    val proteinGrams: Double,
    val carbsGrams: Double,
    val fatGrams: Double,
    val waterLiters: Double = 3.5,
    val proteinPercent: Int = 30,
    val carbsPercent: Int = 45,
    val fatPercent: Int = 25
)
