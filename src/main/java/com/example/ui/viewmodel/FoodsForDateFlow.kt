package com.example.ui.viewmodel

import com.example.data.local.FoodItemEntity
import kotlinx.coroutines.flow.Flow

/**
 * Foods logged on the given date.
 */
fun GymFuelViewModel.foodsForDateFlow(date: String): Flow<List<FoodItemEntity>> {
    // The date is passed through unchanged. It must match the string stored when foods were
    // logged.
    return repository.getFoodsForDate(date)
}
