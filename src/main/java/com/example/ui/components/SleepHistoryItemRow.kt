package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.SleepLogEntity
import com.example.ui.theme.GymCardDark
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.ProteinGreen
import com.example.ui.theme.TextSecondaryDark

/**
 * One night of the sleep history: date, bed and wake times, duration, quality, soreness and
 * factors, the recovery score, and a delete button calling onDelete.
 */
@Composable
fun SleepHistoryItemRow(log: SleepLogEntity, onDelete: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .testTag("sleep_history_row_${log.id}"),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = GymCardDark)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = formatSleepDuration(log.durationMinutes),
                        style = MaterialTheme.typography.titleMedium,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.ExtraBold
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "• Recovery ${log.recoveryScore}%",
                        color = GymOrangePrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = "${log.date}  ${log.bedtime} → ${log.wakeTime}",
                    style = MaterialTheme.typography.bodySmall,
                    color = TextSecondaryDark
                )
                Text(
                    text = "Quality ${log.qualityRating}/5  |  Soreness ${log.muscleSorenessScore}/5",
                    fontSize = 11.sp,
                    color = ProteinGreen
                )
                if (log.sleepFactors.isNotBlank()) {
                    Text(text = log.sleepFactors, fontSize = 11.sp, color = TextSecondaryDark)
                }
                log.notes?.let { Text(text = it, fontSize = 11.sp, color = TextSecondaryDark) }
            }
            IconButton(onClick = onDelete, modifier = Modifier.size(28.dp)) {
                DeleteIcon()
            }
        }
    }
}

/** 450 minutes reads "7h 30m", as the view model's log message writes it. */
fun formatSleepDuration(minutes: Int): String = "${minutes / 60}h ${minutes % 60}m"
