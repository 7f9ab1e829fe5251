package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.remote.VisualExerciseGuide
import com.example.ui.components.AiVisualExerciseGuideDialog
import com.example.ui.components.ExerciseLogItemContent
import com.example.ui.components.ExerciseTrackerDialog
import com.example.ui.components.GymRoutine
import com.example.ui.components.OneRepMaxAndPrHub
import com.example.ui.components.RoutineCardContent
import com.example.ui.components.RoutineItemContent
import com.example.ui.components.RoutineItemContentType
import com.example.ui.components.RoutineItemKey
import com.example.ui.components.SelectedRoutineToggle
import com.example.ui.theme.gymCardDark
import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.textSecondaryDark
import com.example.ui.viewmodel.GymFuelViewModel

// The routines the app ships, built from the seeded exercise catalogue's names.
private val gymRoutines = listOf(
    GymRoutine("Push Day", "PUSH / PULL / LEGS", "Chest, Shoulders, Triceps", listOf("Barbell Bench Press", "Incline Dumbbell Bench Press", "Overhead Barbell Military Press", "Dumbbell Shoulder Lateral Raises", "Tricep Rope Pushdowns")),
    GymRoutine("Pull Day", "PUSH / PULL / LEGS", "Back, Lats, Biceps", listOf("Conventional Barbell Deadlift", "Pull-Ups (Bodyweight / Weighted)", "Barbell Bent-Over Row", "Lat Pulldown (Cable)", "Barbell Bicep Curls")),
    GymRoutine("Leg Day", "PUSH / PULL / LEGS", "Quadriceps, Glutes, Hamstrings, Calves", listOf("Barbell Back Squat", "Romanian Deadlift (RDL)", "Leg Press Machine", "Leg Extensions & Hamstring Curls", "Standing Calf Raises")),
    GymRoutine("Bodyweight & Core", "CALISTHENICS", "Back, Chest, Core", listOf("Pull-Ups (Bodyweight / Weighted)", "Parallel Bar Dips", "Standard Push-Ups", "Bodyweight Hanging Leg Raises", "Plank Hold")),
    GymRoutine("HIIT Conditioning", "CARDIO", "Full Body, Cardiovascular", listOf("Treadmill Sprint Intervals (HIIT)", "Jump Rope / Speed Skipping", "Heavy Bag Boxing / Kickboxing", "Rowing Machine (Ergometer)"))
)

private val guideMuscleGroups = listOf("Full Body", "Chest", "Back", "Legs", "Shoulders")

/**
 * Exercise tab: Lift Hub, rest timer, the day's logs, routines, the visual workout guide and the
 * PR hub, one scrolling list.
 */
@Composable
fun ExerciseTab(viewModel: GymFuelViewModel) {
    val exerciseLogs by viewModel.exerciseLogsForSelectedDate.collectAsState()
    val catalog by viewModel.exerciseCatalogResults.collectAsState()
    val searchQuery by viewModel.exerciseSearchQuery.collectAsState()
    val selectedCategory by viewModel.selectedExerciseCategory.collectAsState()
    val personalRecords by viewModel.personalRecords.collectAsState()
    val workoutGuide by viewModel.visualWorkoutGuide.collectAsState()
    val isGeneratingGuide by viewModel.isGeneratingVisualGuide.collectAsState()
    val selectedGuide by viewModel.selectedVisualExerciseGuide.collectAsState()
    val restSeconds by viewModel.restTimerSeconds.collectAsState()
    val isRestActive by viewModel.isRestTimerActive.collectAsState()

    var showLiftHub by remember { mutableStateOf(false) }
    var showGuideDialog by remember { mutableStateOf(false) }
    val selectedRoutine = remember { mutableStateOf<GymRoutine?>(null) }
    var guideGoal by remember { mutableStateOf("") }
    var guideMuscleGroup by remember { mutableStateOf(guideMuscleGroups.first()) }

    // A log opens the current program's guide of the same name, or a guide of its name alone.
    val openGuide: (String) -> Unit = { name ->
        val log = exerciseLogs.firstOrNull { it.exerciseName == name }
        viewModel.selectVisualExerciseGuide(
            workoutGuide?.exercises?.firstOrNull { it.exerciseName.equals(name, ignoreCase = true) }
                ?: VisualExerciseGuide(exerciseName = name, category = log?.category ?: "STRENGTH", targetGoal = workoutGuide?.goalDirection ?: "General Fitness")
        )
        showGuideDialog = true
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp).testTag("exercise_tab"),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        item {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Training", modifier = Modifier.weight(1f), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                OutlinedButton(onClick = { showLiftHub = true }, content = workoutContent)
            }
        }

        item {
            Card(shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = gymCardDark)) {
                Column(modifier = Modifier.fillMaxWidth().padding(14.dp)) {
                    Text("Rest Timer", color = Color.White, fontWeight = FontWeight.Bold)
                    Text(
                        "%d:%02d".format(restSeconds / 60, restSeconds % 60),
                        color = if (isRestActive) gymOrangePrimary else textSecondaryDark,
                        style = MaterialTheme.typography.headlineMedium,
                        modifier = Modifier.testTag("rest_timer_time")
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button(onClick = { viewModel.startRestTimer() }, colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary)) {
                            Text("Start 90s", color = Color.Black, fontWeight = FontWeight.Bold)
                        }
                        OutlinedButton(onClick = { viewModel.addRestTimerSeconds() }) { Text("+30s") }
                        if (isRestActive) TextButton(onClick = { viewModel.cancelRestTimer() }) { Text("Cancel") }
                    }
                }
            }
        }

        item { Text("Today's Lifts", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold) }
        if (exerciseLogs.isEmpty()) {
            item { Text("No exercises logged yet. Open the Lift Hub to log one.", color = textSecondaryDark) }
        } else {
            val logItem = ExerciseLogItemContent(exerciseLogs, openGuide, viewModel::deleteExercise)
            items(exerciseLogs.size, key = { exerciseLogs[it].id }) { index -> logItem(this, index) }
        }

        item {
            Text("Routines", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.padding(top = 6.dp)) {
                val routineItem = RoutineItemContent(gymRoutines, selectedRoutine)
                items(
                    gymRoutines.size,
                    key = RoutineItemKey({ it.name }, gymRoutines),
                    contentType = RoutineItemContentType({ null }, gymRoutines)
                ) { index -> routineItem(this, index) }
            }
        }
        selectedRoutine.value?.let { routine ->
            item {
                // Tapping the open routine closes it again.
                Card(
                    onClick = SelectedRoutineToggle(routine, selectedRoutine),
                    modifier = Modifier.fillMaxWidth().testTag("selected_routine"),
                    shape = RoundedCornerShape(14.dp),
                    colors = CardDefaults.cardColors(containerColor = gymCardDark)
                ) {
                    with(RoutineCardContent(routine)) { Content() }
                    routine.exercises.forEach { Text("• $it", color = Color.White, modifier = Modifier.padding(start = 12.dp, bottom = 4.dp)) }
                }
            }
        }

        item {
            Card(shape = RoundedCornerShape(14.dp), colors = CardDefaults.cardColors(containerColor = gymCardDark)) {
                Column(modifier = Modifier.fillMaxWidth().padding(14.dp)) {
                    Text("Visual Workout Guide", color = Color.White, fontWeight = FontWeight.Bold)
                    OutlinedTextField(guideGoal, { guideGoal = it }, Modifier.fillMaxWidth().testTag("guide_goal"), label = { Text("Goal (blank: profile goal)") }, singleLine = true)
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        items(guideMuscleGroups) { group ->
                            FilterChip(selected = guideMuscleGroup == group, onClick = { guideMuscleGroup = group }, label = { Text(group) })
                        }
                    }
                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        Button(
                            onClick = {
                                if (guideGoal.isBlank()) viewModel.generateVisualWorkoutGuide(targetMuscleGroup = guideMuscleGroup)
                                else viewModel.generateVisualWorkoutGuide(targetGoal = guideGoal.trim(), targetMuscleGroup = guideMuscleGroup)
                            },
                            enabled = !isGeneratingGuide,
                            colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary)
                        ) { Text("Generate", color = Color.Black, fontWeight = FontWeight.Bold) }
                        OutlinedButton(onClick = { viewModel.loadDefaultVisualWorkoutGuide() }) { Text("Default") }
                        TextButton(onClick = { viewModel.clearVisualWorkoutGuide() }) { Text("Clear") }
                    }
                    if (isGeneratingGuide) LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    val guide = workoutGuide
                    if (guide == null) {
                        Text("No guide loaded.", color = textSecondaryDark)
                    } else {
                        Text(guide.programTitle, color = gymOrangePrimary, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 6.dp))
                        Text(guide.overview, color = textSecondaryDark, style = MaterialTheme.typography.bodySmall)
                        guide.exercises.forEach { exercise ->
                            Text(
                                (if (exercise == selectedGuide) "▶ " else "• ") + exercise.exerciseName,
                                color = Color.White,
                                modifier = Modifier.fillMaxWidth().clickable {
                                    viewModel.selectVisualExerciseGuide(exercise)
                                    showGuideDialog = true
                                }.padding(vertical = 6.dp)
                            )
                        }
                        if (guide.coachTitanSummaryNotes.isNotBlank()) Text(guide.coachTitanSummaryNotes, color = textSecondaryDark, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }

        item {
            OneRepMaxAndPrHub(
                personalRecords = personalRecords,
                onLogPr = { name, weightKg, reps, notes -> viewModel.logPersonalRecord(name, weightKg, reps, notes) },
                onDeletePr = viewModel::deletePersonalRecord,
                modifier = Modifier.fillParentMaxHeight()
            )
        }
    }

    if (showLiftHub) {
        ExerciseTrackerDialog(
            logs = exerciseLogs,
            catalog = catalog,
            searchQuery = searchQuery,
            selectedCategory = selectedCategory,
            onSearchQueryChange = viewModel::setExerciseSearchQuery,
            onCategorySelected = viewModel::setExerciseCategory,
            estimateCalories = { exercise, duration, sets, reps, weightKg -> viewModel.estimateCaloriesForExercise(exercise, duration, sets, reps, weightKg) },
            onLogExercise = { name, category, duration, sets, reps, weightKg, kcal, notes ->
                viewModel.logExercise(name, category, duration, sets, reps, weightKg, kcal, notes)
            },
            onDeleteExercise = viewModel::deleteExercise,
            onCreateCustomExercise = { name, category, trackingType, kcalPerMinute, kcalPerRep, targetMuscle ->
                viewModel.createCustomExercise(name, category, trackingType, kcalPerMinute, kcalPerRep, targetMuscle)
            },
            onOpenVisualGuide = openGuide,
            onDismiss = { showLiftHub = false }
        )
    }

    val guide = selectedGuide
    if (showGuideDialog && guide != null) {
        AiVisualExerciseGuideDialog(guide = guide, onDismiss = { showGuideDialog = false })
    }
}
