/*
 * Chooses the food catalog query from a pair of search text and optional category, the same way
 * the exercise search does.
 */
package com.example.ui.viewmodel

import com.example.data.local.FoodCatalogEntity
import kotlinx.coroutines.flow.Flow

/**
 * Nutrition search logic for foods library.
 */
fun GymFuelViewModel.foodSearchFlow(
    query: Pair<String, String?>
): Flow<List<FoodCatalogEntity>> {
    val (queryKey, cat) = query
    // Typed text always takes precedence, and a null, blank or "All" category falls through to
    // text search.
    return if (!cat.isNullOrBlank() && cat != "All" && queryKey.isBlank()) {
        repository.getFoodsByCategory(cat)
    } else {
        repository.searchFoodCatalog(queryKey)
    }
}
