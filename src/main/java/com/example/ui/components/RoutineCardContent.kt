/*
 * Renders the body of a routine card: a tinted badge with the split label, then the name, the
 * target muscles and the exercise count, stacked top to bottom. Content is an extension on
 * ColumnScope, so it can only be called inside a Column's content, where it adds its own padded
 * inner Column.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.ProteinGreen
import com.example.ui.theme.TextSecondaryDark

class RoutineCardContent(private val routine: GymRoutine) {
    @Composable
    fun ColumnScope.Content() =
        run {
            Column(
                modifier = Modifier.padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Clip comes before background so the 15% alpha orange fill takes the 6dp rounded
                // corners; padding after background insets the label within that fill.
                Box(
                    modifier =
                        Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(GymOrangePrimary.copy(alpha = 0.15f))
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = routine.split,
                        color = GymOrangePrimary,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // The 6dp spacers separate the badge from the name and the text lines from the
                // count.
                Spacer(Modifier.height(6.dp))
                // A single line here and for the muscles keeps the card from growing with long
                // text; the excess is cut rather than wrapped.
                Text(
                    text = routine.name,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The explicit 10sp fontSize overrides the size from the labelSmall style.
                Text(
                    text = routine.targetMuscles,
                    color = TextSecondaryDark,
                    fontSize = 10.sp,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelSmall,
                )
                Spacer(Modifier.height(6.dp))
                // Shows the collection size, so five exercises give "5 Exercises".
                Text(
                    text = "${routine.exercises.size} Exercises",
                    color = ProteinGreen,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
}
