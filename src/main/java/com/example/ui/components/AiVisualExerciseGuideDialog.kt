/*
 * Shows an exercise's visual guide in a near full-width dialog: a header built from the guide's
 * fields, then a height-capped lazy list whose keys, content types and item content come from
 * helper builders given the step list and the selected index. The selected index is state held per
 * guide and starts at the first step. ExerciseStepDetailCard renders one step, always drawing its
 * header lines and adding the detail lines only while isSelected is true.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.remote.ExerciseStepBiomechanics
import com.example.data.remote.VisualExerciseGuide
import com.example.ui.theme.gymCardDark
import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.textSecondaryDark

/**
 * One exercise's step-by-step guide: its prescription, then a card per biomechanics step; the
 * selected step shows its full detail.
 */
@Composable
fun AiVisualExerciseGuideDialog(guide: VisualExerciseGuide, onDismiss: () -> Unit) {
    // Keyed on guide, so opening a different guide resets the selection to index 0 instead of
    // keeping an index that may exceed the new step count.
    val selectedStepIndex = remember(guide) { mutableIntStateOf(0) }
    // Typed as List<Any?> for the item helpers; the key lambda casts each entry back to
    // ExerciseStepBiomechanics.
    val steps: List<Any?> = guide.steps
    // usePlatformDefaultWidth = false lifts the platform's dialog width limit so the 0.95 fraction
    // below sets the width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            modifier = Modifier.fillMaxWidth(0.95f).testTag("visual_guide_dialog"),
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surface
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(guide.exerciseName, modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    IconButton(onClick = onDismiss) {
                        Icon(Icons.Default.Close, contentDescription = "Close guide", tint = textSecondaryDark)
                    }
                }
                // For example, category "Push", goal "Strength" and difficulty "Advanced" read
                // "Push • Strength • Advanced".
                Text("${guide.category} • ${guide.targetGoal} • ${guide.difficulty}", color = gymOrangePrimary, style = MaterialTheme.typography.labelSmall)
                Text("${guide.equipment} • ${guide.recommendedSetsReps} • Rest ${guide.restSeconds}s", color = textSecondaryDark, style = MaterialTheme.typography.labelSmall)
                // A blank overview is left out rather than drawn as an empty gap.
                if (guide.biomechanicsOverview.isNotBlank()) {
                    Text(guide.biomechanicsOverview, style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(vertical = 6.dp))
                }
                val stepItem = AiVisualExerciseGuideDialogItemContent(steps, selectedStepIndex)
                // The 480dp cap bounds the list inside the dialog's column; longer step lists
                // scroll within it.
                LazyColumn(modifier = Modifier.heightIn(max = 480.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Keys are step numbers, so stepNumber must be unique within a guide, as
                    // LazyColumn needs distinct keys.
                    items(
                        count = steps.size,
                        key = AiVisualExerciseGuideDialogItemKey({ _, step -> (step as ExerciseStepBiomechanics).stepNumber }, steps),
                        contentType = AiVisualExerciseGuideDialogItemContentType(steps)
                    ) { index -> stepItem(this, index) }
                }
            }
        }
    }
}

/**
 * A step's card: its number and phase always; its angle, muscles, tempo, breathing, posture,
 * mistakes and cue when selected.
 */
@Composable
fun ExerciseStepDetailCard(step: ExerciseStepBiomechanics, isSelected: Boolean, onSelect: () -> Unit) {
    // The orange border appears only on the selected card, and tapping any card calls onSelect.
    Card(
        onClick = onSelect,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = gymCardDark),
        border = if (isSelected) BorderStroke(1.5.dp, gymOrangePrimary) else null
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text("Step ${step.stepNumber}: ${step.phaseName}", color = Color.White, fontWeight = FontWeight.Bold)
            // Shown for every step, selected or not, under the title line.
            Text("${step.visualMovementType} • ${step.jointAngleDegrees}°", color = textSecondaryDark, style = MaterialTheme.typography.labelSmall)
            if (isSelected) {
                val detail = MaterialTheme.typography.bodySmall
                // joinToString separates with ", " by default, so ["Glutes", "Hamstrings"] reads
                // "Primary: Glutes, Hamstrings".
                Text("Primary: ${step.primaryMuscles.joinToString()}", color = gymOrangePrimary, style = detail)
                // Secondary muscles and the Titan cue are left out when empty or blank; the tempo
                // and breathing lines always show.
                if (step.secondaryMuscles.isNotEmpty()) Text("Secondary: ${step.secondaryMuscles.joinToString()}", color = textSecondaryDark, style = detail)
                Text("Tempo ${step.tempo}: ${step.tempoDesc}", color = Color.White, style = detail)
                Text("Breathing: ${step.breathingCue}", color = Color.White, style = detail)
                // One check-marked line per posture point and one crossed line per mistake, in
                // list order; an empty list adds nothing.
                step.postureKeyPoints.forEach { Text("✓ $it", color = Color.White, style = detail) }
                step.commonMistakesToAvoid.forEach { Text("✗ $it", color = textSecondaryDark, style = detail) }
                if (step.proTitanCue.isNotBlank()) Text("Titan cue: ${step.proTitanCue}", color = gymOrangePrimary, style = detail, fontWeight = FontWeight.Bold)
            }
        }
    }
}
