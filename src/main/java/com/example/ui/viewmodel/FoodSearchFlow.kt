package com.example.ui.viewmodel

import com.example.data.local.FoodCatalogItemEntity
import kotlinx.coroutines.flow.Flow

/**
 * Nutrition search logic for foods library.
 */
fun GymFuelViewModel.foodSearchFlow(
    query: Pair<String, String?>
): Flow<List<FoodCatalogItemEntity>> {
    val (queryKey, cat) = query
    // Category browsing applies only when a category is set and the text is blank. Otherwise the
    // category is ignored.
    return if (!cat.isNullOrBlank() && queryKey.isBlank()) {
        repository.getFoodsByCategory(cat)
    } else {
        repository.searchFoodCatalog(queryKey)
    }
}
