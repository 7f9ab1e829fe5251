/*
 * Turns one diet plan meal into diary food entries dated to the currently selected date, saves
 * them in one repository call and then posts a confirmation message.
 */
package com.example.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.example.data.local.FoodItemEntity
import com.example.data.remote.DietPlanMeal
import kotlinx.coroutines.launch

/**
 * Log a single AI generated meal to diary dynamically.
 */
fun GymFuelViewModel.logSingleDietPlanMeal(meal: DietPlanMeal) {
    viewModelScope.launch {
        // Each item becomes one entry tagged with the meal's type, and a blank item note is
        // replaced with the meal's timing recommendation.
        val foods = meal.items.map { item ->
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
                notes = item.notes.ifBlank { "Timing: ${meal.timingRecommendation}" }
            )
        }
        // A meal with no items saves nothing and shows no message.
        if (foods.isNotEmpty()) {
            repository.logMultipleFoods(foods)
            _userMessage.value = "Logged ${meal.mealType} (${meal.mealCalories} kcal, ${meal.mealProteinGrams}g P) to diary!"
        }
    }
}
