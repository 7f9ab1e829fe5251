/*
 * Runs one dialog as a small state machine over three remembered flags: the day's log list is the
 * start view, Browse shows the catalogue, picking a catalogue row opens the log form, and Add
 * Custom opens the custom-exercise form. The search text, the selected category and the catalogue
 * list all come from the caller, so this file does no filtering; it only reports changes through
 * onSearchQueryChange and onCategorySelected. Calorie estimates come from estimateCalories on each
 * recomposition of the log form. Saves and logs leave through callbacks, after which the flags
 * move the view back; nothing is stored here.
 */
package com.example.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.local.ExerciseCatalogEntity
import com.example.data.local.ExerciseLogEntity
import com.example.ui.components.ExerciseTrackerDialogSlots as Slots
import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.textSecondaryDark

// The categories of the seeded exercise catalogue.
private val exerciseCategories = listOf("STRENGTH", "CALISTHENICS", "CORE", "CARDIO", "HIIT")

/**
 * Lift Hub: the day's logs, then the catalogue (search, category filter, custom exercise), then a
 * log form for the picked exercise, by duration or by sets, reps and weight.
 */
@Composable
fun ExerciseTrackerDialog(
    logs: List<ExerciseLogEntity>,
    catalog: List<ExerciseCatalogEntity>,
    searchQuery: String,
    selectedCategory: String,
    onSearchQueryChange: (String) -> Unit,
    onCategorySelected: (String) -> Unit,
    estimateCalories: (ExerciseCatalogEntity, Int?, Int?, Int?, Double?) -> Int,
    onLogExercise: (String, String, Int?, Int?, Int?, Double?, Int, String?) -> Unit,
    onDeleteExercise: (Long) -> Unit,
    onCreateCustomExercise: (String, String, String, Double, Double, String) -> Unit,
    onOpenVisualGuide: ((String) -> Unit)? = null,
    onDismiss: () -> Unit
) {
    // These flags live for as long as the dialog is composed, so closing and reopening the dialog
    // starts again at the log list.
    var browsing by remember { mutableStateOf(false) }
    var creatingCustom by remember { mutableStateOf(false) }
    var pickedExercise by remember { mutableStateOf<ExerciseCatalogEntity?>(null) }

    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            modifier = Modifier.fillMaxWidth(0.95f).testTag("exercise_tracker_dialog"),
            shape = RoundedCornerShape(24.dp),
            color = MaterialTheme.colorScheme.surface
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Lift Hub", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
                    IconButton(onClick = onDismiss, content = Slots.`lambda$-2047746520`)
                }
                // Copied to a local val because a delegated var cannot be smart-cast, which the
                // non-null branch below relies on.
                val exercise = pickedExercise
                // Checked in order: the custom form wins over a picked exercise, which wins over
                // browsing. The log list shows only when all three are off.
                when {
                    // After a save only creatingCustom is cleared and browsing stays on, so the
                    // user lands back in the catalogue.
                    creatingCustom -> CustomExerciseForm(
                        onCancel = { creatingCustom = false },
                        onSave = { name, category, trackingType, kcalPerMinute, kcalPerRep, targetMuscle ->
                            onCreateCustomExercise(name, category, trackingType, kcalPerMinute, kcalPerRep, targetMuscle)
                            creatingCustom = false
                        }
                    )
                    // A successful log clears both the pick and browsing, which returns the dialog
                    // to the day's log list. Back clears only the pick and keeps the catalogue.
                    exercise != null -> ExerciseLogForm(
                        exercise = exercise,
                        estimateCalories = estimateCalories,
                        onBack = { pickedExercise = null },
                        onLog = { duration, sets, reps, weightKg, kcal, notes ->
                            onLogExercise(exercise.name, exercise.category, duration, sets, reps, weightKg, kcal, notes)
                            pickedExercise = null
                            browsing = false
                        }
                    )
                    browsing -> {
                        // The clear button is shown only while the query is non-empty, and it
                        // clears the search by sending an empty string through the caller's
                        // callback.
                        OutlinedTextField(
                            value = searchQuery,
                            onValueChange = onSearchQueryChange,
                            modifier = Modifier.fillMaxWidth().testTag("exercise_search"),
                            placeholder = Slots.`lambda$-400832820`,
                            leadingIcon = Slots.`lambda$1181519245`,
                            trailingIcon = if (searchQuery.isNotEmpty()) {
                                { IconButton(onClick = { onSearchQueryChange("") }, content = Slots.`lambda$-296427450`) }
                            } else null,
                            singleLine = true
                        )
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            // "All" is put before the seeded categories, and a chip counts as
                            // selected by plain string equality with selectedCategory, so a value
                            // outside this list selects no chip.
                            items(listOf("All") + exerciseCategories) { category ->
                                FilterChip(
                                    selected = selectedCategory == category,
                                    onClick = { onCategorySelected(category) },
                                    label = { Text(category) }
                                )
                            }
                        }
                        TextButton(onClick = { creatingCustom = true }, content = Slots.`lambda$-306885875`)
                        // The capped height makes the list scroll inside the dialog instead of
                        // growing past the screen. Keys come from id, so ids must be unique within
                        // catalog.
                        LazyColumn(modifier = Modifier.heightIn(max = 360.dp).testTag("exercise_catalog")) {
                            items(catalog, key = { it.id }) { item ->
                                Column(modifier = Modifier.fillMaxWidth().clickable { pickedExercise = item }.padding(vertical = 8.dp)) {
                                    Text(item.name, fontWeight = FontWeight.Bold)
                                    Text("${item.category} • ${item.targetMuscle}", color = textSecondaryDark, style = MaterialTheme.typography.labelSmall)
                                }
                            }
                        }
                    }
                    else -> {
                        // Uses the same 360dp cap as the catalogue. Keys come from log ids, which
                        // must be unique within logs.
                        LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
                            items(logs, key = { it.id }) { log ->
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Both the row's click and the delete button get handlers
                                    // built from the callback and the log of that row.
                                    Column(modifier = Modifier.weight(1f).clickable(onClick = VisualGuideOpener(onOpenVisualGuide, log))) {
                                        Text(log.exerciseName, fontWeight = FontWeight.Bold)
                                        Text("${log.caloriesBurned} kcal", color = textSecondaryDark, style = MaterialTheme.typography.labelSmall)
                                    }
                                    IconButton(onClick = ExerciseDeleter(onDeleteExercise, log), content = Slots.`lambda$-1396984490`)
                                }
                            }
                        }
                        Spacer(Modifier.height(8.dp))
                        // Turns on browsing, which replaces this list with the catalogue on the
                        // next recomposition.
                        Button(
                            onClick = { browsing = true },
                            modifier = Modifier.fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary),
                            content = Slots.`lambda$-1928744601`
                        )
                    }
                }
            }
        }
    }
}

/**
 * Its fields are remembered only while the form is composed, and the form leaves composition
 * whenever the pick is cleared, so each picked exercise starts with empty fields.
 */
@Composable
private fun ExerciseLogForm(
    exercise: ExerciseCatalogEntity,
    estimateCalories: (ExerciseCatalogEntity, Int?, Int?, Int?, Double?) -> Int,
    onBack: () -> Unit,
    onLog: (Int?, Int?, Int?, Double?, Int, String?) -> Unit
) {
    var durationText by remember { mutableStateOf("") }
    var setsText by remember { mutableStateOf("") }
    var repsText by remember { mutableStateOf("") }
    var weightText by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    // Only the exact value "DURATION" gives the duration form; any other tracking type gets sets,
    // reps and weight.
    val byDuration = exercise.trackingType == "DURATION"
    // The fields of the other mode are forced to null, so the estimate and the log only ever get
    // the figures that belong to this tracking type. Example: durationText "30" gives duration 30
    // and null sets, reps and weight.
    val duration = if (byDuration) durationText.toIntOrNull() else null
    val sets = if (byDuration) null else setsText.toIntOrNull()
    val reps = if (byDuration) null else repsText.toIntOrNull()
    val weightKg = if (byDuration) null else weightText.toDoubleOrNull()
    // Recomputed on every recomposition, so the estimate follows each keystroke. Unparseable text
    // reaches estimateCalories as null.
    val kcal = estimateCalories(exercise, duration, sets, reps, weightKg)
    val number = KeyboardOptions(keyboardType = KeyboardType.Number)

    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onBack, content = Slots.`lambda$103461484`)
        Text(exercise.name, fontWeight = FontWeight.Bold)
    }
    if (byDuration) {
        OutlinedTextField(durationText, { durationText = it }, Modifier.fillMaxWidth().testTag("log_duration"), label = Slots.`lambda$1697872352`, keyboardOptions = number)
    } else {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            OutlinedTextField(setsText, { setsText = it }, Modifier.weight(1f).testTag("log_sets"), label = Slots.`lambda$2137755789`, keyboardOptions = number)
            OutlinedTextField(repsText, { repsText = it }, Modifier.weight(1f).testTag("log_reps"), label = Slots.`lambda$1371253764`, keyboardOptions = number)
        }
        OutlinedTextField(weightText, { weightText = it }, Modifier.fillMaxWidth().testTag("log_weight"), label = Slots.`lambda$370197893`, keyboardOptions = number)
    }
    OutlinedTextField(notes, { notes = it }, Modifier.fillMaxWidth(), label = Slots.`lambda$1350292741`)
    Text("Est. burn: $kcal kcal", color = gymOrangePrimary, fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 8.dp))
    // The logged kcal is the same value shown in the estimate line. Notes that are blank or only
    // spaces are sent as null.
    Button(
        onClick = { onLog(duration, sets, reps, weightKg, kcal, notes.ifBlank { null }) },
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary)
    ) {
        Text("Log Exercise", color = Color.Black, fontWeight = FontWeight.Bold)
    }
}

/**
 * Nothing is validated except the name. The calorie rates fall back to fixed values when their
 * text does not parse.
 */
@Composable
private fun CustomExerciseForm(
    onCancel: () -> Unit,
    onSave: (String, String, String, Double, Double, String) -> Unit
) {
    var name by remember { mutableStateOf("") }
    // Starts on the first seeded category, "STRENGTH", and on the sets-and-reps tracking type.
    var category by remember { mutableStateOf(exerciseCategories.first()) }
    var trackingType by remember { mutableStateOf("SETS_REPS") }
    var targetMuscle by remember { mutableStateOf("") }
    var kcalPerMinuteText by remember { mutableStateOf("") }
    var kcalPerRepText by remember { mutableStateOf("") }
    val number = KeyboardOptions(keyboardType = KeyboardType.Decimal)

    Row(verticalAlignment = Alignment.CenterVertically) {
        IconButton(onClick = onCancel, content = Slots.`lambda$-669036022`)
        Text("Custom Exercise", fontWeight = FontWeight.Bold)
    }
    OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth().testTag("custom_name"), label = Slots.`lambda$-1227264093`, singleLine = true)
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        items(exerciseCategories) { c -> FilterChip(selected = category == c, onClick = { category = c }, label = { Text(c) }) }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // The chips store the internal tracking values and show friendlier labels, and "DURATION"
        // matches the check in ExerciseLogForm.
        listOf("SETS_REPS" to "Sets & Reps", "DURATION" to "Duration").forEach { (type, label) ->
            FilterChip(selected = trackingType == type, onClick = { trackingType = type }, label = { Text(label) })
        }
    }
    OutlinedTextField(targetMuscle, { targetMuscle = it }, Modifier.fillMaxWidth(), label = Slots.`lambda$40505178`, singleLine = true)
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        OutlinedTextField(kcalPerMinuteText, { kcalPerMinuteText = it }, Modifier.weight(1f), label = Slots.`lambda$-1224854146`, keyboardOptions = number)
        OutlinedTextField(kcalPerRepText, { kcalPerRepText = it }, Modifier.weight(1f), label = Slots.`lambda$-296463801`, keyboardOptions = number)
    }
    Spacer(Modifier.height(8.dp))
    // Example: a blank per-minute field saves 8.0 and a blank per-rep field saves 0.4, while "10"
    // saves 10.0. The target muscle may be blank.
    Button(
        onClick = {
            onSave(name, category, trackingType, kcalPerMinuteText.toDoubleOrNull() ?: 8.0, kcalPerRepText.toDoubleOrNull() ?: 0.4, targetMuscle)
        },
        enabled = name.isNotBlank(),
        modifier = Modifier.fillMaxWidth(),
        colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary),
        content = Slots.`lambda$-2025587591`
    )
}
