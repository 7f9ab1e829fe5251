/*
 * Describes one exercise guide. Name, category and target goal are required; the rest have fixed
 * defaults, such as 120 seconds of rest and no steps.
 */
package com.example.data.remote

data class VisualExerciseGuide(
    val exerciseName: String,
    val category: String,
    val targetGoal: String,
    val difficulty: String = "Intermediate",
    val equipment: String = "Barbell",
    val recommendedSetsReps: String = "4 sets x 6-8 reps @ RPE 8",
    val restSeconds: Int = 120,
    val biomechanicsOverview: String = "",
    val steps: List<ExerciseStepBiomechanics> = emptyList()
)
