/*
 * Draws one row of the exercise-steps list as a step card, highlighted when its index equals the
 * shared selectedStepIndex; tapping writes that index back, so all rows read and set one state.
 */
package com.example.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember

import com.example.data.remote.ExerciseStepBiomechanics

class AiVisualExerciseGuideDialogItemContent(
    private val items: List<Any?>,
    private val selectedStepIndex: MutableIntState,
) {
    @Composable
    operator fun invoke(
        lazyListItemScope: LazyItemScope,
        index: Int,
    ) {
        // Every item must be an ExerciseStepBiomechanics, or this cast throws.
        val exStep = items[index] as ExerciseStepBiomechanics
        val isSelected = index == selectedStepIndex.intValue
        // Keyed on index, so the row keeps one lambda across recompositions.
        val onSelect: () -> Unit = remember(index) {
            {
                selectedStepIndex.intValue = index
            }
        }
        ExerciseStepDetailCard(
            step = exStep,
            isSelected = isSelected,
            onSelect = onSelect,
        )
    }
}
