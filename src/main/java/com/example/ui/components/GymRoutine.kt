/*
 * Immutable value for one workout routine; equality and copy come from the data class.
 */
package com.example.ui.components

data class GymRoutine(
    val name: String,
    val split: String,
    val targetMuscles: String,
    val exercises: List<String>
)
