/*
 * Draws a 220dp-wide routine card for a lazy list item, highlighted when it matches the selection
 * held in a shared MutableState. Tapping the card writes its routine into that state. Every card
 * reads the same state during composition, so a tap recomposes them and the highlight moves to the
 * tapped card. Selection is compared by name, not by identity, so routines that share a name are
 * highlighted together.
 */
package com.example.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.gymCardDark
import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.gymTextGray

/**
 * The caller owns selectedRoutine and passes the same instance to every card, so one selection
 * holds across the list.
 */
class RoutineItemContent(
    private val items: List<GymRoutine>,
    private val selectedRoutine: MutableState<GymRoutine?>
) {
    /**
     * Must run inside composition. The index must lie in 0 until items.size, or the lookup throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val routine = items[index]
        // Three name checks drive the tinted background, the border width and the border colour,
        // so a selected card gets all three together. The click lambda is remembered with routine
        // as its key, so it is rebuilt only when this slot's routine changes. The name is set at
        // 10sp, which overrides the titleSmall size. Target muscles are cut off after two lines.
        Card(
            colors = CardDefaults.cardColors(
                containerColor = if (selectedRoutine.value?.name == routine.name) {
                    // Twenty-percent alpha lets the dark backdrop show through, so the card reads
                    // as a tinted orange.
                    gymOrangePrimary.copy(alpha = 0.2f)
                } else {
                    gymCardDark
                }
            ),
            shape = RoundedCornerShape(14.dp),
            modifier = Modifier.width(220.dp)
                .border(
                    width = if (selectedRoutine.value?.name == routine.name) 1.5.dp else 0.dp,
                    color = if (selectedRoutine.value?.name == routine.name) gymOrangePrimary else Color.Transparent,
                    shape = RoundedCornerShape(14.dp)
                )
                .clickable(onClick = remember(routine) { { selectedRoutine.value = routine } })
        ,
            content = {
    Column(
                content = {
        val font = routine.name
                val fontSize = 10.sp
                val color = Color.White
                val style = MaterialTheme.typography.titleSmall
                val fontWeight2 = FontWeight.Bold
                Text(
                    text = font,
                    fontSize = fontSize,
                    color = color,
                    style = style,
                    fontWeight = fontWeight2
                )
                val spacedBy2 = 2.dp
                val modifier2 = Modifier.height(spacedBy2)
                Spacer(
                    modifier = modifier2
                )
                val font4 = routine.targetMuscles
                val maxLines2 = 2
                val color2 = gymTextGray
                val style2 = MaterialTheme.typography.labelSmall
                val textAlign2 = TextAlign.Companion.Start
                val modifier6 = Modifier.padding(0.dp)
                Text(
                    text = font4,
                    maxLines = maxLines2,
                    color = color2,
                    style = style2,
                    textAlign = textAlign2,
                    modifier = modifier6
                )
            }
)
            }
        )
    }
}
