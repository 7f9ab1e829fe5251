/*
 * Passes the bound log's exercise name to the guide callback; no-op when that callback is null.
 */
package com.example.ui.components

import com.example.data.local.ExerciseLogEntity

class VisualGuideOpener(
    private val onOpenVisualGuide: ((String) -> Unit)?,
    private val log: ExerciseLogEntity,
) : () -> Unit {
    override fun invoke() {
        onOpenVisualGuide?.invoke(log.exerciseName)
    }
}
