/*
 * Keeps the measurement form's eight fields as local strings, parses them only when Log
 * Measurement is pressed, and hands the numbers to the view model. The history comes entirely from
 * the bodyMeasurements flow, so an added or deleted entry appears once that flow emits again.
 * Weight is the only required value: the button stays disabled until it parses as a number. The
 * lazy list holds the form, a title, either an empty-state line or one card per measurement, and
 * the athlete profile editor at the end.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.BodyMeasurementEntity
import com.example.ui.components.AthleteProfileView
import com.example.ui.components.BodyWeightEntityContent
import com.example.ui.components.BodyWeightItemContentTypeLambda
import com.example.ui.components.BodyWeightItemKeyLambda
import com.example.ui.components.BodyWeightNullContentType
import com.example.ui.theme.GymCardDark
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.TextPrimaryDark
import com.example.ui.theme.TextSecondaryDark
import com.example.ui.viewmodel.GymFuelViewModel

/**
 * Tab 4: the form that logs body weight and girths for the selected day, and every measurement,
 * latest first, with delete; then the athlete profile editor.
 */
@Composable
fun ProgressTab(viewModel: GymFuelViewModel) {
    val bodyMeasurements by viewModel.bodyMeasurements.collectAsState()

    // The fields are kept as strings so partial input such as "72." can be typed. They are
    // remembered, so they survive recomposition but not leaving the composition.
    var weight by remember { mutableStateOf("") }
    var bodyFat by remember { mutableStateOf("") }
    var chest by remember { mutableStateOf("") }
    var waist by remember { mutableStateOf("") }
    var arms by remember { mutableStateOf("") }
    var thighs by remember { mutableStateOf("") }
    var shoulders by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    // This is recomputed on every recomposition: "72.5" gives 72.5, while "" or "abc" gives null
    // and disables the log button.
    val weightKg = weight.toDoubleOrNull()

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .testTag("progress_tab"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // The fixed keys for the form, title, empty line and profile keep them apart from the
        // per-measurement keys.
        item(key = "form") {
            Card(
                modifier = Modifier.fillMaxWidth().testTag("log_measurement_card"),
                shape = RoundedCornerShape(18.dp),
                colors = CardDefaults.cardColors(containerColor = GymCardDark)
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(text = "Log Body Measurements", color = TextPrimaryDark, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        MeasureField("Weight (kg)", weight, "body_weight_input", Modifier.weight(1f)) { weight = it }
                        MeasureField("Body fat (%)", bodyFat, "body_fat_input", Modifier.weight(1f)) { bodyFat = it }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        MeasureField("Chest (cm)", chest, "chest_input", Modifier.weight(1f)) { chest = it }
                        MeasureField("Waist (cm)", waist, "waist_input", Modifier.weight(1f)) { waist = it }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        MeasureField("Arms (cm)", arms, "arms_input", Modifier.weight(1f)) { arms = it }
                        MeasureField("Thighs (cm)", thighs, "thighs_input", Modifier.weight(1f)) { thighs = it }
                    }
                    MeasureField("Shoulders (cm)", shoulders, "shoulders_input", Modifier.fillMaxWidth()) { shoulders = it }
                    OutlinedTextField(
                        value = notes,
                        onValueChange = { notes = it },
                        label = { Text("Notes") },
                        modifier = Modifier.fillMaxWidth().testTag("measurement_notes_input")
                    )
                    Spacer(Modifier.height(10.dp))
                    // weightKg is non-null whenever this runs, since the button's enabled state
                    // requires it. Optional fields that are blank or unparsable become null, and
                    // notes are trimmed, with blank notes becoming null. Every field is reset
                    // afterwards so the next entry starts empty.
                    Button(
                        onClick = {
                            viewModel.logBodyMeasurement(
                                weightKg!!,
                                bodyFat.toDoubleOrNull(),
                                chest.toDoubleOrNull(),
                                waist.toDoubleOrNull(),
                                arms.toDoubleOrNull(),
                                thighs.toDoubleOrNull(),
                                shoulders.toDoubleOrNull(),
                                notes.trim().ifBlank { null }
                            )
                            weight = ""; bodyFat = ""; chest = ""; waist = ""; arms = ""; thighs = ""; shoulders = ""; notes = ""
                        },
                        enabled = weightKg != null,
                        colors = ButtonDefaults.buttonColors(containerColor = GymOrangePrimary),
                        modifier = Modifier.fillMaxWidth().testTag("log_measurement_button")
                    ) { Text(text = "Log Measurement", color = Color.Black, fontWeight = FontWeight.Bold) }
                }
            }
        }

        item(key = "history_title") {
            Text(text = "Body Weight History", color = TextPrimaryDark, fontWeight = FontWeight.Bold, fontSize = 16.sp)
        }
        // The empty-state line is added only when there are no measurements; otherwise the cards
        // follow the title directly.
        if (bodyMeasurements.isEmpty()) {
            item(key = "history_empty") { Text(text = "No measurements logged yet", color = TextSecondaryDark, fontSize = 12.sp) }
        }
        // Items are addressed by index. The key helper gets a lambda that reads each entity's id,
        // plus the list itself.
        items(
            count = bodyMeasurements.size,
            key = BodyWeightItemKeyLambda({ (it as BodyMeasurementEntity).id }, bodyMeasurements),
            contentType = BodyWeightItemContentTypeLambda(BodyWeightNullContentType, bodyMeasurements)
        ) { index ->
            val entity = bodyMeasurements[index]
            Card(
                modifier = Modifier.fillMaxWidth().testTag("body_measurement_${entity.id}"),
                shape = RoundedCornerShape(14.dp),
                colors = CardDefaults.cardColors(containerColor = GymCardDark)
            ) {
                // The delete callback is bound to the view model; the card disappears once the
                // flow emits the updated list.
                BodyWeightEntityContent(entity, viewModel::deleteBodyMeasurement)
            }
        }
        // The profile editor gets the whole view model and sits after the history.
        item(key = "athlete_profile") { AthleteProfileView(viewModel) }
    }
}

@Composable
private fun MeasureField(label: String, value: String, tag: String, modifier: Modifier, onValueChange: (String) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        modifier = modifier.testTag(tag)
    )
}
