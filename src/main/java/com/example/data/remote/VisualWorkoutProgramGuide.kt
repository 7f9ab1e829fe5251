package com.example.data.remote

/**
 * A visual workout program: a titled, levelled overview grouping a list of exercise guides.
 */
data class VisualWorkoutProgramGuide(
    val programTitle: String,
    val goalDirection: String,
    val targetLevel: String = "All Levels",
    val overview: String,
    val exercises: List<VisualExerciseGuide>,
    val coachTitanSummaryNotes: String = ""
)
