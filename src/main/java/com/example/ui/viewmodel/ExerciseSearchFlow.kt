/*
 * Chooses the exercise catalog query from a pair of search text and optional category.
 */
package com.example.ui.viewmodel

import com.example.data.local.ExerciseCatalogEntity
import kotlinx.coroutines.flow.Flow

/**
 * Exercise search logic for exercises library.
 */
fun GymFuelViewModel.exerciseSearchFlow(
    query: Pair<String, String?>
): Flow<List<ExerciseCatalogEntity>> {
    val (queryKey, cat) = query
    // The category applies only when the search text is blank; for example ("", "Chest") lists by
    // category, while ("bench", "Chest") searches text.
    return if (!cat.isNullOrBlank() && cat != "All" && queryKey.isBlank()) {
        repository.getExercisesByCategory(cat)
    } else {
        repository.searchExercises(queryKey)
    }
}
