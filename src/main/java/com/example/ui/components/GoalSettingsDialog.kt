/*
 * Shows a modal form for editing daily calorie, macronutrient, water and body-weight targets,
 * seeded from a UserGoalEntity. Every field is held as raw text in remembered state. Tapping a
 * preset chip rewrites the calorie, macro and water text from the current weight field, while
 * typing in the calorie or macro fields switches the selected type to CUSTOM. A summary strip
 * turns the macro grams into kcal on every recomposition. Save parses each text with its own
 * fallback, hands the numbers to onSaveGoal and then calls onDismiss.
 */
package com.example.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.local.UserGoalEntity
import com.example.ui.theme.carbsAmber
import com.example.ui.theme.fatRose
import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.proteinGreen
import com.example.ui.theme.textSecondaryDark
import com.example.ui.theme.waterCyan

/**
 * Stateless toward the caller: the goal is read only from currentGoal, and results leave only
 * through onSaveGoal, with grams and weights as Double and calories and water as whole Int values.
 */
@Composable
fun GoalSettingsDialog(
    show: Boolean,
    currentGoal: UserGoalEntity,
    onDismiss: () -> Unit,
    onSaveGoal: (
        caloriesGoal: Int,
        proteinGoal: Double,
        carbsGoal: Double,
        fatGoal: Double,
        waterGoalMl: Int,
        type: String,
        bodyWeight: Double,
        targetWeight: Double
    ) -> Unit
) {
    // Returning before any remember call means the remembered field state leaves composition while
    // the dialog is hidden, so each reopening starts again from the values in currentGoal.
    if (!show) return

    // remember has no keys here, so a new currentGoal passed in while the dialog stays open does
    // not reset the fields; only hiding and showing it again does.
    var selectedGoalType by remember { mutableStateOf(currentGoal.goalType) }
    var caloriesGoalText by remember { mutableStateOf(currentGoal.dailyCalorieGoal.toString()) }
    // The "%.0f" format rounds half up to whole grams, for example 162.5 becomes "163", so
    // fractional stored goals appear rounded and are saved rounded unless edited.
    var proteinGoalText by remember { mutableStateOf(String.format("%.0f", currentGoal.dailyProteinGoal)) }
    var carbsGoalText by remember { mutableStateOf(String.format("%.0f", currentGoal.dailyCarbsGoal)) }
    var fatGoalText by remember { mutableStateOf(String.format("%.0f", currentGoal.dailyFatGoal)) }
    var waterGoalText by remember { mutableStateOf(currentGoal.dailyWaterGoalMl.toString()) }
    // Double.toString keeps the decimal point, so a weight of 75 shows as "75.0".
    var bodyWeightText by remember { mutableStateOf(currentGoal.bodyWeightKg.toString()) }
    var targetWeightText by remember { mutableStateOf(currentGoal.targetBodyWeightKg.toString()) }

    // Rewrites the calorie, macro and water fields for a preset from the weight currently typed,
    // using 4 kcal per gram for protein and carbs and 9 for fat on a percentage split of the
    // calories. Worked BULKING example at 80 kg: 80*36 = 2880 kcal, protein 2880*0.28/4 = 201.6 g
    // shown as "202", carbs 2880*0.50/4 = 360 g, fat 2880*0.22/9 = 70.4 g shown as "70", water
    // 3800 ml. "CUSTOM" matches no branch, so tapping it only changes the selected type and leaves
    // every field as it is.
    fun applyPreset(preset: String) {
        selectedGoalType = preset
        // A blank or unparsable weight, including a comma decimal such as "75,5", falls back to 75
        // kg for the calculation without changing the weight field.
        val bodyWKg = bodyWeightText.toDoubleOrNull() ?: 75.0
        when (preset) {
            "BULKING" -> {
                // toInt truncates before the floor is applied, so 60 kg gives 2160 kcal, which is
                // raised to 2800.
                val cal = (bodyWKg * 36).toInt().coerceAtLeast(2800)
                val prot = ((cal * 0.28) / 4.0).coerceAtLeast(170.0) // 28% protein, at least 170 g
                val carb = ((cal * 0.50) / 4.0)
                val fat = ((cal * 0.22) / 9.0)
                caloriesGoalText = cal.toString()
                proteinGoalText = String.format("%.0f", prot)
                carbsGoalText = String.format("%.0f", carb)
                fatGoalText = String.format("%.0f", fat)
                waterGoalText = "3800" // Bulk water goal (ml)
            }
            "CUTTING" -> {
                // Worked example at 80 kg: 80*26 = 2080 kcal, which is above the 1900 floor;
                // protein 2080*0.40/4 = 208 g, carbs 2080*0.35/4 = 182 g, fat 2080*0.25/9 = 57.8 g
                // shown as "58".
                val cal = (bodyWKg * 26).toInt().coerceAtLeast(1900) // Calorie deficit
                val prot = ((cal * 0.40) / 4.0).coerceAtLeast(180.0) // 40% protein, at least 180 g
                val carb = ((cal * 0.35) / 4.0)
                val fat = ((cal * 0.25) / 9.0)
                caloriesGoalText = cal.toString()
                proteinGoalText = String.format("%.0f", prot)
                carbsGoalText = String.format("%.0f", carb)
                fatGoalText = String.format("%.0f", fat)
                waterGoalText = "4200" // Cut water goal (ml)
            }
            "MAINTAINING" -> {
                // Worked example at 75 kg: 75*31 = 2325 kcal, which is above the 2300 floor;
                // protein 174.4 g shown as "174", carbs 261.6 g shown as "262", fat 64.6 g shown
                // as "65".
                val cal = (bodyWKg * 31).toInt().coerceAtLeast(2300)
                val prot = ((cal * 0.30) / 4.0).coerceAtLeast(150.0)
                val carb = ((cal * 0.45) / 4.0)
                val fat = ((cal * 0.25) / 9.0)
                caloriesGoalText = cal.toString()
                proteinGoalText = String.format("%.0f", prot)
                carbsGoalText = String.format("%.0f", carb)
                fatGoalText = String.format("%.0f", fat)
                waterGoalText = "3200" // Maintaining water goal (ml)
            }
        }
    }

    // With usePlatformDefaultWidth off, the Surface's 95% width sets the dialog width. A back
    // press or an outside tap calls onDismiss without saving, so unsaved edits are lost.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The test tag lets UI tests find the dialog, and clipping rounds the corners of the tonal
        // surface.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.95f)
                .clip(RoundedCornerShape(24.dp))
                .testTag("goal_settings_dialog"),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 8.dp
        ) {
            // The form is taller than many screens once the keyboard is open, so the column
            // scrolls instead of clipping the fields and the save button.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // Title Row
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The icon is decorative; a null contentDescription keeps screen readers
                        // from announcing it.
                        Icon(
                            imageVector = Icons.Default.FitnessCenter,
                            contentDescription = null,
                            modifier = Modifier.size(22.dp),
                            tint = gymOrangePrimary
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = "Daily Macro & Gym Targets",
                            style = MaterialTheme.typography.titleMedium,
                            fontWeight = FontWeight.Bold,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                    // Closes the dialog the same way as an outside tap: nothing is passed to
                    // onSaveGoal.
                    IconButton(
                        onClick = onDismiss,
                        modifier = Modifier.size(32.dp)
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Close",
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Goal Preset Section
                Text(
                    text = "Goal Preset",
                    style = MaterialTheme.typography.labelSmall,
                    fontWeight = FontWeight.Bold,
                    color = textSecondaryDark
                )
                Spacer(modifier = Modifier.height(6.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // A goal type from currentGoal that is not one of these four strings leaves
                    // every chip unhighlighted until one is tapped.
                    val presets = listOf("BULKING", "CUTTING", "MAINTAINING", "CUSTOM")
                    presets.forEach { preset ->
                        val isSelected = selectedGoalType == preset
                        // Equal weights split the row into four chips of the same width. clickable
                        // sits before padding, so the padded area also responds to taps.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(10.dp))
                                .background(
                                    if (isSelected) gymOrangePrimary else MaterialTheme.colorScheme.surfaceVariant
                                )
                                .clickable { applyPreset(preset) }
                                .padding(horizontal = 0.dp, vertical = 8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Labels are made by lowercasing and then capitalising the first
                            // letter, so "MAINTAINING" shows as "Maintaining". One line at 10.5 sp
                            // with an ellipsis keeps it inside a quarter of the row.
                            Text(
                                text = preset.lowercase().replaceFirstChar { it.uppercase() },
                                style = MaterialTheme.typography.labelSmall,
                                fontWeight = FontWeight.Bold,
                                color = if (isSelected) Color.Black else MaterialTheme.colorScheme.onSurface,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                                fontSize = 10.5.sp
                            )
                        }
                    }
                }

                Spacer(modifier = Modifier.height(14.dp))

                // Body Metrics Section
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Editing the weight neither recalculates the macros nor switches the type to
                    // CUSTOM; the new value is used only at the next preset tap or on save.
                    OutlinedTextField(
                        value = bodyWeightText,
                        onValueChange = { bodyWeightText = it },
                        modifier = Modifier.weight(1f),
                        label = { Text("Weight (Kg)", fontSize = 11.sp) },
                        shape = RoundedCornerShape(12.dp)
                    )
                    // Target weight is not used in any calculation here; it is only parsed and
                    // passed to onSaveGoal.
                    OutlinedTextField(
                        value = targetWeightText,
                        onValueChange = { targetWeightText = it },
                        modifier = Modifier.weight(1f),
                        label = { Text("Target (Kg)", fontSize = 11.sp) },
                        shape = RoundedCornerShape(12.dp)
                    )
                }

                Spacer(modifier = Modifier.height(12.dp))

                // Calories Goal field
                OutlinedTextField(
                    value = caloriesGoalText,
                    onValueChange = {
                        caloriesGoalText = it
                        selectedGoalType = "CUSTOM"
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("input_goal_calories"),
                    label = { Text("Daily Calorie Goal (kcal)", fontSize = 11.sp) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = gymOrangePrimary
                    )
                )

                Spacer(modifier = Modifier.height(14.dp))

                // The typed calorie goal is never checked against the macro grams; the summary
                // below only shows how far apart they are.
                Text(
                    text = "Macronutrient Breakdown (Grams)",
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onSurface
                )
                Spacer(modifier = Modifier.height(8.dp))

                // Each macro field, like the calorie field above, sets the type to CUSTOM on every
                // keystroke, so a preset chip stays highlighted only until its numbers are edited
                // by hand.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Protein
                    OutlinedTextField(
                        value = proteinGoalText,
                        onValueChange = {
                            proteinGoalText = it
                            selectedGoalType = "CUSTOM"
                        },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("input_goal_protein"),
                        label = { Text("Protein (g)", fontSize = 11.sp) },
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = proteinGreen,
                            focusedLabelColor = proteinGreen
                        )
                    )

                    // Carbs
                    OutlinedTextField(
                        value = carbsGoalText,
                        onValueChange = {
                            carbsGoalText = it
                            selectedGoalType = "CUSTOM"
                        },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("input_goal_carbs"),
                        label = { Text("Carbs (g)", fontSize = 11.sp) },
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = carbsAmber,
                            focusedLabelColor = carbsAmber
                        )
                    )

                    // Fat
                    OutlinedTextField(
                        value = fatGoalText,
                        onValueChange = {
                            fatGoalText = it
                            selectedGoalType = "CUSTOM"
                        },
                        modifier = Modifier
                            .weight(1f)
                            .testTag("input_goal_fat"),
                        label = { Text("Fat (g)", fontSize = 11.sp) },
                        shape = RoundedCornerShape(12.dp),
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedBorderColor = fatRose,
                            focusedLabelColor = fatRose
                        )
                    )
                }

                Spacer(modifier = Modifier.height(10.dp))

                // Macros accumulation feedback
                val protNum = proteinGoalText.toDoubleOrNull() ?: 0.0
                // Here a blank or invalid field counts as 0 g, unlike the save handler, which
                // falls back to fixed defaults. The summary can therefore show less than what
                // would actually be saved.
                val carbsNum = carbsGoalText.toDoubleOrNull() ?: 0.0
                val fatNum = fatGoalText.toDoubleOrNull() ?: 0.0
                // Uses the same 4/4/9 kcal per gram factors as applyPreset. After the BULKING
                // example the rounded fields sum to 202*4 + 360*4 + 70*9 = 2878 kcal against the
                // 2880 target, because each field was rounded to whole grams.
                val calculatedCalories = (protNum * 4.0) + (carbsNum * 4.0) + (fatNum * 9.0)

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Macros sum to:",
                            style = MaterialTheme.typography.labelSmall,
                            color = textSecondaryDark
                        )
                        // The total and each part are truncated separately, so with fractional
                        // grams the three shown parts can add up to slightly less than the shown
                        // total.
                        Text(
                            text = "${calculatedCalories.toInt()} kcal (P: ${(protNum * 4.0).toInt()} | C: ${(carbsNum * 4.0).toInt()} | F: ${(fatNum * 9.0).toInt()})",
                            style = MaterialTheme.typography.labelSmall,
                            fontWeight = FontWeight.Bold,
                            color = gymOrangePrimary
                        )
                    }
                }

                // The water field below does not switch the type to CUSTOM, so a preset stays
                // selected after its water value is changed.
                Spacer(modifier = Modifier.height(12.dp))

                // Hydration Goal
                OutlinedTextField(
                    value = waterGoalText,
                    onValueChange = { waterGoalText = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("input_goal_water"),
                    label = { Text("Daily Water Goal (ml)", fontSize = 11.sp) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedBorderColor = waterCyan
                    )
                )

                // On save, each field is parsed on its own and falls back to its own default when
                // blank or invalid. toIntOrNull rejects decimals, so a calorie text of "2500.5" is
                // saved as 2600 and a water text of "3000.5" as 3500. onSaveGoal runs before
                // onDismiss, so the caller gets the values while the dialog is still shown.
                Spacer(modifier = Modifier.height(18.dp))

                // Save Button
                Button(
                    onClick = {
                        val calsNum = caloriesGoalText.toIntOrNull() ?: 2600
                        val proteinGrams = proteinGoalText.toDoubleOrNull() ?: 160.0
                        val carbsGrams = carbsGoalText.toDoubleOrNull() ?: 280.0
                        val fatGrams = fatGoalText.toDoubleOrNull() ?: 70.0
                        val waterMl = waterGoalText.toIntOrNull() ?: 3500
                        val weightKg = bodyWeightText.toDoubleOrNull() ?: 75.0
                        val targetKg = targetWeightText.toDoubleOrNull() ?: 80.0

                        onSaveGoal(
                            calsNum,
                            proteinGrams,
                            carbsGrams,
                            fatGrams,
                            waterMl,
                            selectedGoalType,
                            weightKg,
                            targetKg
                        )
                        onDismiss()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .testTag("btn_save_goals"),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
                ) {
                    // softWrap off and one line keep the label on a single row inside the 48 dp
                    // button with its narrow horizontal padding.
                    Text(
                        text = "Save Optimal Targets",
                        style = MaterialTheme.typography.labelMedium,
                        fontWeight = FontWeight.Black,
                        maxLines = 1,
                        softWrap = false,
                        fontSize = 13.sp
                    )
                }
            }
        }
    }
}
