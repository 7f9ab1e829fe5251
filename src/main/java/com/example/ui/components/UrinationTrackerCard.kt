package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.TextSecondaryDark

// Colour levels offered for a log, lightest first; "Optimal" is the view model's default level.
private val urineColorLevels = listOf(
    "Clear" to Color(0xFFE0F2FE),
    "Optimal" to Color(0xFFFDE68A),
    "Dark" to Color(0xFFF59E0B),
    "Dehydrated" to Color(0xFFB45309)
)

/**
 * The day's urination count with a log button per colour level, undo of the last log and a reset
 * of the day. undoUrinationIconLambda is a ComposableLambda, so it is invoked with the current
 * composer.
 */
@Composable
fun UrinationTrackerCard(
    count: Int,
    lastColorLevel: String?,
    onLog: (colorLevel: String) -> Unit,
    onUndoLast: () -> Unit,
    onClearDay: () -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .testTag("urination_tracker_card"),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(modifier = Modifier.padding(18.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "Urination Log",
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = if (lastColorLevel != null) "Last: $lastColorLevel" else "Colour tells your hydration",
                        color = TextSecondaryDark,
                        fontSize = 10.sp
                    )
                }
                Text(
                    text = "$count",
                    style = MaterialTheme.typography.headlineSmall,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Black,
                    modifier = Modifier.testTag("urination_count")
                )
                Text(text = " times", color = TextSecondaryDark, fontSize = 12.sp)
                if (count > 0) {
                    IconButton(onClick = onUndoLast, modifier = Modifier.testTag("btn_undo_urination")) {
                        undoUrinationIconLambda(currentComposer, 0)
                    }
                }
            }

            Spacer(Modifier.height(12.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                urineColorLevels.forEach { (level, color) ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                            .clickable { onLog(level) }
                            .padding(vertical = 8.dp)
                            .testTag("btn_urination_$level"),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(
                            modifier = Modifier
                                .size(16.dp)
                                .clip(CircleShape)
                                .background(color)
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(text = level, color = MaterialTheme.colorScheme.onSurface, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }

            if (count > 0) {
                TextButton(onClick = onClearDay, modifier = Modifier.testTag("btn_clear_urination_day")) {
                    Text("Reset day", color = TextSecondaryDark, fontSize = 12.sp)
                }
            }
        }
    }
}
