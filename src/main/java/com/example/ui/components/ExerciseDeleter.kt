/*
 * Binds a log entry to a delete callback; invoking it passes that entry's id.
 */
package com.example.ui.components

import com.example.data.local.ExerciseLogEntity

class ExerciseDeleter(
    private val onDeleteExercise: (Long) -> Unit,
    private val log: ExerciseLogEntity,
) : () -> Unit {
    override fun invoke() = run { onDeleteExercise(log.id) }
}
