/*
 * Renders the list entry at a given index as a rounded, tappable card; a tap copies its text into
 * the shared prompt state and then passes it to the ask callback.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.gymCardDark

class GymCoachTitanViewItemContent(
    private val items: List<String>,
    private val onAskCoach: (String) -> Unit,
    private val userPromptInput: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, otherwise this lookup throws IndexOutOfBoundsException.
        val suggestion = items[index]
        // Tapping a suggestion fills the prompt field and sends it to the coach.
        val onClick = remember(suggestion, onAskCoach) {
            {
                userPromptInput.value = suggestion
                onAskCoach(suggestion)
            }
        }
        // Clip comes before background and clickable, so both the fill and the touch ripple follow
        // the rounded corners; padding comes last, so the whole padded area responds to taps.
        Box(modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(gymCardDark)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp), contentAlignment = Alignment.TopStart) {
            Text(text = suggestion, color = MaterialTheme.colorScheme.onSurface, fontSize = 11.5.sp, fontWeight = FontWeight.Medium)
        }
    }
}
