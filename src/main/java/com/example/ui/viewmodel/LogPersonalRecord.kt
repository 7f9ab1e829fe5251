/*
 * Estimates a one-rep max from a lift, stores it as a personal record on the selected date, and
 * posts a message.
 */
package com.example.ui.viewmodel

import com.example.data.local.PersonalRecordEntity

internal suspend fun GymFuelViewModel.logPersonalRecord(exerciseName: String, weightKg: Double, reps: Int, notes: String?
) {
    // Epley formula: weightKg * (1 + reps / 30.0)
    val estOneRm = if (reps == 1) {
        // A single rep is already a 1RM, so the formula is skipped.
        weightKg
    } else {
        weightKg * (1.0 + reps / 30.0)
    }
    // For example, 100 kg x 5 reps gives 116.67, which is stored as 116.7, while the message
    // rounds it to 117.
    val record = PersonalRecordEntity(
        exerciseName = exerciseName,
        weightKg = weightKg,
        reps = reps,
        calculated1rmKg = Math.round(estOneRm * 10.0) / 10.0,
        date = _selectedDate.value,
        notes = notes
    )
    repository.logPersonalRecord(record)
    _userMessage.value = "New PR logged: $exerciseName (${weightKg}kg x $reps) -> 1RM: ${Math.round(estOneRm)}kg!"
}
