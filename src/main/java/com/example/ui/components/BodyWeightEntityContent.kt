/*
 * Renders one body measurement record as a row, with the weight, the body-fat figure, the date and
 * the circumference measures stacked on the left and a small delete button on the right. Null
 * optional fields are left out, along with the spacing that goes with them. The delete button does
 * not remove anything itself: it hands the record's id to onDeleteMeasurement, and the caller
 * decides what happens next.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.BodyMeasurementEntity
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.ProteinGreen
import com.example.ui.theme.TextSecondaryDark

@Composable
fun ColumnScope.BodyWeightEntityContent(
    entity: BodyMeasurementEntity,
    onDeleteMeasurement: (Long) -> Unit
) {
    // SpaceBetween with the vertically centred content keeps the delete button pinned to the far
    // edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the 28dp button does not need, so long
        // measure lines wrap instead of pushing the button out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "${entity.weightKg} kg",
                    style = MaterialTheme.typography.titleMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.ExtraBold
                )
                // The spacer sits inside the check so that there is no trailing 8dp gap after the
                // weight when body fat is missing.
                if (entity.bodyFatPercentage != null) {
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "• ${entity.bodyFatPercentage}% BF",
                        color = GymOrangePrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            Spacer(modifier = Modifier.height(2.dp))
            Text(
                text = entity.date,
                style = MaterialTheme.typography.bodySmall,
                color = TextSecondaryDark
            )
            // listOfNotNull drops unset fields. For example, with only arms and waist set, the
            // line reads "Arms: <arms>cm  |  Waist: <waist>cm", and chest and thighs add no label
            // or separator.
            val measures = listOfNotNull(
                entity.armsCm?.let { "Arms: ${it}cm" },
                entity.chestCm?.let { "Chest: ${it}cm" },
                entity.waistCm?.let { "Waist: ${it}cm" },
                entity.thighsCm?.let { "Thighs: ${it}cm" }
            )
            // When no circumference is recorded, the whole line is skipped, including its 2dp
            // spacer.
            if (measures.isNotEmpty()) {
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = measures.joinToString("  |  "),
                    fontSize = 11.sp,
                    color = ProteinGreen
                )
            }
        }
        // Small Delete Trigger
        IconButton(
            onClick = { onDeleteMeasurement(entity.id) },
            modifier = Modifier.size(28.dp)
        ) {
            DeleteIcon()
        }
    }
}
