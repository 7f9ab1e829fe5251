/*
 * Holds one numbered exercise step's phase, movement type, joint angle, muscle lists, tempo,
 * breathing, posture and mistake text.
 */
package com.example.data.remote

/**
 * Only stepNumber and phaseName are required; any omitted field takes the squat defaults below, a
 * 90-degree angle, 3-1-X-1 tempo and empty lists.
 */
data class ExerciseStepBiomechanics(
    val stepNumber: Int,
    val phaseName: String,
    val visualMovementType: String = "SQUAT",
    val jointAngleDegrees: Float = 90f,
    val primaryMuscles: List<String> = emptyList(),
    val secondaryMuscles: List<String> = emptyList(),
    val tempo: String = "3-1-X-1",
    val tempoDesc: String = "3s Lower • 1s Pause • Explosive Up • 1s Squeeze",
    val breathingCue: String = "Inhale & brace core at top -> Hold through descent -> Exhale powerfully past sticking point",
    val postureKeyPoints: List<String> = emptyList(),
    val commonMistakesToAvoid: List<String> = emptyList(),
    val proTitanCue: String = ""
)
