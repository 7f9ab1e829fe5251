/*
 * Toggles the shared selected routine on each invocation.
 */
package com.example.ui.components

import androidx.compose.runtime.MutableState

class SelectedRoutineToggle(
    private val routine: GymRoutine,
    private val selectedRoutine: MutableState<GymRoutine?>,
) : () -> Unit {
    override fun invoke() =
        run {
            // Matching is by name only: a null selection or a different name selects this routine.
            val current = selectedRoutine.value
            // Tapping the already selected routine clears the selection
            selectedRoutine.value = if (current?.name != routine.name) routine else null
        }
}
