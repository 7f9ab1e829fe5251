/*
 * Turns every item of every meal in an AI diet plan into a diary food entry dated to the currently
 * selected date. It saves them in one batch call and posts a message with the count.
 */
package com.example.ui.viewmodel

import com.example.data.local.FoodItemEntity
import com.example.data.remote.DietPlanAiResult

internal suspend fun GymFuelViewModel.logAllDietPlanMealsToDiary(plan: DietPlanAiResult) {
    // Each item becomes its own entry tagged with its meal's type and the source AI_DIET_PLAN; a
    // blank item note is replaced by one naming the meal type.
    val mealsToLog = mutableListOf<FoodItemEntity>()
    for (meal in plan.meals) {
        for (item in meal.items) {
            mealsToLog.add(
                FoodItemEntity(
                    date = _selectedDate.value,
                    mealType = meal.mealType,
                    name = item.foodName,
                    calories = item.calories,
                    proteinGrams = item.proteinGrams,
                    carbsGrams = item.carbsGrams,
                    fatGrams = item.fatGrams,
                    servingSize = item.portion,
                    source = "AI_DIET_PLAN",
                    notes = item.notes.ifBlank { "Coach Titan Plan: ${meal.mealType}" }
                )
            )
        }
    }
    // Log them all
    if (mealsToLog.isNotEmpty()) {
        // A plan with no items skips the save and leaves the message unchanged, and the reported
        // count is of items, not meals.
        repository.logMultipleFoods(mealsToLog)
        _userMessage.value = "Logged ${mealsToLog.size} meals & items from AI Diet Plan to today's diary!"
    }
}
