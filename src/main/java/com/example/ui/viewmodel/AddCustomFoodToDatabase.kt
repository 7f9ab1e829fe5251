/*
 * Builds a user-custom food catalog entry from form values, trimming the name and dropping a blank
 * brand, then saves it through the repository and posts a confirmation message.
 */
package com.example.ui.viewmodel

import com.example.data.local.FoodCatalogEntity

internal suspend fun GymFuelViewModel.addCustomFoodToDatabase(name: String, category: String, calories: Int, protein: Double, carbs: Double, fat: Double, servingSize: String, brand: String? = null
) {
    val food = FoodCatalogEntity(
        name = name.trim(),
        category = category,
        calories = calories,
        proteinGrams = protein,
        carbsGrams = carbs,
        fatGrams = fat,
        servingSize = servingSize,
        brand = brand?.trim()?.takeIf { it.isNotBlank() },
        isUserCustom = true
    )
    // The message is set only after this suspend save returns without throwing.
    repository.addCustomFood(food)
    _userMessage.value = "Saved \"$name\" to Food Database"
}
