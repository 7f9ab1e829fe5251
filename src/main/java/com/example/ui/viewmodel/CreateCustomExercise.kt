/*
 * Builds a custom exercise catalog entry, deriving a MET value from the tracking type, then saves
 * it through the repository and posts a confirmation message.
 */
package com.example.ui.viewmodel

import com.example.data.local.ExerciseCatalogEntity

internal suspend fun GymFuelViewModel.createCustomExercise(trackingType: String, caloriesPerMinute: Double, name: String, category: String, caloriesPerRep: Double, targetMuscle: String
) {
    // Only the exact string DURATION is scaled, so 10 kcal/min gives 10 * 200 / 262.5 ≈ 7.62;
    // every other tracking type gets 6.0.
    val met = if (trackingType == "DURATION") {
        // Estimated MET derived from calories per minute
        caloriesPerMinute * 200.0 / 262.5
    } else {
        // Fixed MET for non-duration exercises
        6.0
    }

    // A blank target muscle falls back to Full Body.
    val exercise = ExerciseCatalogEntity(
        name = name.trim(),
        category = category,
        trackingType = trackingType,
        metValue = met,
        defaultCaloriesPerMinute = caloriesPerMinute,
        defaultCaloriesPerRep = caloriesPerRep,
        targetMuscle = targetMuscle.trim().ifBlank { "Full Body" },
        isCustom = true
    )
    repository.addCustomExercise(exercise)
    _userMessage.value = "Added \"$name\" to Exercise Library"
}
