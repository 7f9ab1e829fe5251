/*
 * Renders one exercise log entry as a card, taking the entry by index from the list given at
 * construction, so it can serve as a lazy list's per-index item content. The card's text column
 * and its delete icon are separate tap targets. The column sends the entry's exercise name to the
 * guide callback, and the icon sends the entry's id to the delete callback. Nothing is stored
 * between calls, so each recomposition reads items[index] again.
 */
package com.example.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.local.ExerciseLogEntity
import com.example.ui.theme.gymCardDark
import com.example.ui.theme.gymOrangePrimary

/**
 * Draws one exercise-log row for a lazy list: name and "<weight>kg x <reps> reps" (or "<minutes> min") on the left, a
 * delete button on the right. Opening the guide passes the name; deleting passes the id.
 */
class ExerciseLogItemContent(
    private val items: List<ExerciseLogEntity>,
    private val onOpenVisualGuide: (String) -> Unit,
    private val onDeleteExercise: (Long) -> Unit
) {
    /**
     * Must run inside composition. The index must lie in 0 until items.size, or the list lookup
     * throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The entry is read once here, so both click lambdas below capture the same entity.
        val log = items[index]
        // The row uses SpaceBetween with a weight(1f) column, so the text takes all leftover width
        // and the delete button stays at its own size at the right edge. The second line is chosen
        // by reps. With null reps it shows durationMinutes, and a null duration becomes 0, e.g.
        // "25 min" or "0 min". Otherwise weightKg is prefixed only when non-null: reps 10 with a
        // weight printing as 60 gives "60kg x 10 reps", and a null weight gives "10 reps".
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = gymCardDark),
            shape = RoundedCornerShape(14.dp),
            content = {
                Row(
                    modifier = Modifier.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ,
                    content = {
                val modifier2 = Modifier.weight(1f)
                    Column(
                        modifier = modifier2.clickable {
                            // Taps anywhere in the text column, but not on the delete icon, pass
                            // the name rather than the id, so entries with the same name open the
                            // same guide.
                            onOpenVisualGuide(log.exerciseName)
                        },
                        content = {
                    Text(
                                    text = log.exerciseName,
                                    color = Color.White,
                                    style = MaterialTheme.typography.titleMedium,
                                    fontWeight = FontWeight.Bold
                            )
                    val spacedBy2 = 3.dp
                    val modifier3 = Modifier.height(spacedBy2)
                    Spacer(
                                    modifier = modifier3
                            )
                    val font = if (log.reps == null) "${log.durationMinutes ?: 0} min" else "${log.weightKg?.let { "${it}kg x " } ?: ""}${log.reps} reps"
                    val color = gymOrangePrimary
                    val style = MaterialTheme.typography.bodyMedium
                    val modifier4 = Modifier.padding(0.dp)
                    Text(
                                    text = font,
                                    color = color,
                                    style = style,
                                    modifier = modifier4
                            )
                    }
                )
                    IconButton(
                            onClick = {
                        onDeleteExercise(log.id)
                    }
                ,
                            content = {
                        val imageVector = Icons.Default.Delete
                        val contentDescription = "Delete"
                        val tint = Color.Gray
                        Icon(
                                        imageVector = imageVector,
                                        contentDescription = contentDescription,
                                        tint = tint
                                )
                    }
                )
                }
            )
            }
        )
    }
}
