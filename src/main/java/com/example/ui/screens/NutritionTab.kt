/*
 * Builds the nutrition tab from view-model flows. A lazy list holds the shortcut buttons, a
 * section per meal with its logged foods and calorie sum, quick-preset chips and the diet plan
 * card. Below the list come four dialogs, each opened by local state: two boolean flags and two
 * nullable meal names. Dialog callbacks log through view-model calls such as logFood and close by
 * resetting their state. Where the view model holds a pending AI result, it is cleared at the same
 * time so the next opening starts fresh. MealFromWordsDialog and DietPlanCard keep only their own
 * input state and get everything else through parameters.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.remote.DietPlanAiResult
import com.example.data.remote.DietPlanMeal
import com.example.data.remote.MultipleFoodAiResult
import com.example.ui.components.CameraNutritionScanner
import com.example.ui.components.FoodDatabaseDialog
import com.example.ui.components.FoodEntryFields
import com.example.ui.components.FoodEntryState
import com.example.ui.components.FoodLogItemRow
import com.example.ui.components.mealTypes
import com.example.ui.theme.gymCardDark
import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.textSecondaryDark
import com.example.ui.viewmodel.GymFuelViewModel
import com.example.ui.viewmodel.logSingleDietPlanMeal

/**
 * Shown as chips in DietPlanCard. The chosen label is passed verbatim to generateAiDietPlan, and
 * the first entry is the default.
 */
private val dietaryPreferences = listOf("High Protein Standard", "Non-Vegetarian", "Vegetarian", "Vegan", "Keto/Low-Carb")

/**
 * Nutrition tab: the Scan and Food DB shortcuts, the selected day's food by meal (each meal with
 * AI describe and manual add), quick presets and the AI diet plan.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun NutritionTab(viewModel: GymFuelViewModel) {
    // Each collected flow triggers a recomposition when it emits, so the list and dialogs always
    // reflect the view model's current values.
    val foods by viewModel.foodsForSelectedDate.collectAsState()
    val userProfile by viewModel.userProfile.collectAsState()
    val isAiScanning by viewModel.isAiScanning.collectAsState()
    val scanResult by viewModel.scanResult.collectAsState()
    val foodCatalogResults by viewModel.foodCatalogResults.collectAsState()
    val foodSearchQuery by viewModel.foodSearchQuery.collectAsState()
    val selectedFoodCategory by viewModel.selectedFoodCategory.collectAsState()
    val isAiPromptEstimating by viewModel.isAiPromptEstimating.collectAsState()
    val aiPromptResult by viewModel.aiPromptResult.collectAsState()
    val dietPlanResult by viewModel.dietPlanResult.collectAsState()
    val isGeneratingDietPlan by viewModel.isGeneratingDietPlan.collectAsState()

    // The two flags open the scanner and food database dialogs. These are plain remembered state,
    // so they reset if the tab leaves the composition.
    var showScanner by remember { mutableStateOf(false) }
    var showFoodDb by remember { mutableStateOf(false) }
    // A non-null value both opens the dialog and names the meal it belongs to; for example,
    // "Lunch" opens manual add for Lunch.
    var manualAddMeal by remember { mutableStateOf<String?>(null) }
    var describeMeal by remember { mutableStateOf<String?>(null) }

    // Meals outside the usual list (a diet plan's "Evening Recovery Snack") get their own section.
    val meals = (mealTypes + foods.map { it.mealType }).distinct()

    // The list and the dialogs below are siblings, so an open dialog sits over the list without
    // replacing it.
    LazyColumn(
        modifier = Modifier.fillMaxSize().testTag("nutrition_tab"),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    onClick = { showScanner = true },
                    modifier = Modifier.weight(1f),
                    colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary),
                    content = scanContent
                )
                // The weights split the row equally between the two shortcuts.
                OutlinedButton(onClick = { showFoodDb = true }, modifier = Modifier.weight(1f), content = foodDbContent)
            }
        }
        // Sections follow the order of meals: the standard mealTypes first, then any other meal
        // type in the order its first food appears. A standard meal with no foods still gets a
        // header showing 0 kcal.
        meals.forEach { meal ->
            val mealFoods = foods.filter { it.mealType == meal }
            // The header key is unique because meals is distinct; LazyColumn throws on duplicate
            // keys.
            item(key = "meal-$meal") {
                Row(modifier = Modifier.fillMaxWidth().padding(top = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(meal, modifier = Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
                    // The header total sums only this meal's foods; for example, 300 and 250 kcal
                    // show as "550 kcal".
                    Text("${mealFoods.sumOf { it.calories }} kcal", color = textSecondaryDark, fontSize = 12.sp)
                    // Storing the meal name opens the matching dialog further down.
                    IconButton(onClick = { describeMeal = meal }, content = aiIcon)
                    IconButton(onClick = { manualAddMeal = meal }, content = manualAddIcon)
                }
            }
            // Keying rows by food id keeps each row's identity when another food is deleted, so
            // the remaining rows do not swap state. A food appears only under the section whose
            // name equals its mealType.
            items(mealFoods, key = { it.id }) { food ->
                FoodLogItemRow(food = food, onDelete = viewModel::deleteFood)
            }
        }
        item {
            Column {
                Text("Quick Presets", modifier = Modifier.padding(top = 12.dp), color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // A tap logs the preset at once, with no confirmation step.
                    viewModel.gymPresets.forEach { preset ->
                        AssistChip(onClick = { viewModel.logPreset(preset) }, label = { Text("${preset.name} • ${preset.calories} kcal") })
                    }
                }
            }
        }
        item {
            // The card only raises events; the plan and the generating flag come from the view
            // model. onLogMeal is a reference to the imported extension logSingleDietPlanMeal.
            DietPlanCard(
                plan = dietPlanResult,
                isGenerating = isGeneratingDietPlan,
                onGenerate = viewModel::generateAiDietPlan,
                onApply = viewModel::applyDietPlanToMacroGoals,
                onLogAll = viewModel::logAllDietPlanMealsToDiary,
                onLogMeal = viewModel::logSingleDietPlanMeal,
                onClear = viewModel::clearDietPlanResult
            )
        }
    }

    // The scanner receives the current scan result and AI key. The empty trailing lambda on
    // scanLabelWithAi means this screen does nothing further when a scan finishes.
    if (showScanner) {
        CameraNutritionScanner(
            isScanning = isAiScanning,
            scanResult = scanResult,
            customApiKey = userProfile.customApiKey,
            onImageCaptured = { bitmap -> viewModel.scanLabelWithAi(bitmap) {} },
            onLogFood = { name, calories, protein, carbs, fat, servingSize, mealType ->
                viewModel.logFood(
                    name = name, mealType = mealType, calories = calories, proteinGrams = protein, carbsGrams = carbs,
                    fatGrams = fat, servingSize = servingSize, source = if (scanResult != null) "AI_SCAN" else "MANUAL"
                )
                viewModel.clearScanResult()
                showScanner = false
            },
            onSaveApiKey = viewModel::saveCustomApiKey,
            onScanAgain = viewModel::clearScanResult,
            onDismiss = {
                viewModel.clearScanResult()
                showScanner = false
            }
        )
    }

    if (showFoodDb) {
        FoodDatabaseDialog(
            foods = foodCatalogResults,
            searchQuery = foodSearchQuery,
            selectedCategory = selectedFoodCategory.takeUnless { it == "All" },
            onSearchQueryChange = viewModel::setFoodSearchQuery,
            onCategorySelected = viewModel::setFoodCategory,
            onLogFood = viewModel::logFoodFromCatalog,
            onAddCustomFood = viewModel::addCustomFoodToDatabase,
            onDismiss = { showFoodDb = false }
        )
    }

    // The dialog exists only while manualAddMeal is set. remember(meal) gives each meal a fresh
    // FoodEntryState, and closing drops the state entirely.
    manualAddMeal?.let { meal ->
        val entry = remember(meal) { FoodEntryState() }
        AlertDialog(
            onDismissRequest = { manualAddMeal = null },
            title = { Text("$meal: Manual add") },
            text = { Column { FoodEntryFields(entry) } },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.logFood(
                        name = entry.name, mealType = meal, calories = entry.calories.toIntOrNull() ?: 0,
                        proteinGrams = entry.protein.toDoubleOrNull() ?: 0.0, carbsGrams = entry.carbs.toDoubleOrNull() ?: 0.0,
                        fatGrams = entry.fat.toDoubleOrNull() ?: 0.0, servingSize = entry.servingSize
                    )
                    manualAddMeal = null
                }) { Text("Log Food") }
            },
            dismissButton = { TextButton(onClick = { manualAddMeal = null }) { Text("Cancel") } }
        )
    }

    // Estimation and logging both carry this meal's name. On log, every returned item is logged
    // separately with source "AI_PROMPT" before the shared result is cleared.
    describeMeal?.let { meal ->
        MealFromWordsDialog(
            mealType = meal,
            isEstimating = isAiPromptEstimating,
            result = aiPromptResult,
            onEstimate = { prompt -> viewModel.estimateMealWithPrompt(prompt, meal) },
            onLog = { result ->
                result.items.forEach { item ->
                    viewModel.logFood(
                        name = item.foodName, mealType = meal, calories = item.calories, proteinGrams = item.proteinGrams,
                        carbsGrams = item.carbsGrams, fatGrams = item.fatGrams, servingSize = item.servingSize,
                        source = "AI_PROMPT", notes = item.notes
                    )
                }
                viewModel.clearAiPromptResult()
                describeMeal = null
            },
            onDismiss = {
                viewModel.clearAiPromptResult()
                describeMeal = null
            }
        )
    }
}

/**
 * Meal from words: the description goes to the estimate, whose items are then shown and logged.
 */
@Composable
private fun MealFromWordsDialog(
    mealType: String,
    isEstimating: Boolean,
    result: MultipleFoodAiResult?,
    onEstimate: (String) -> Unit,
    onLog: (MultipleFoodAiResult) -> Unit,
    onDismiss: () -> Unit
) {
    // The prompt lives inside the dialog, so it is lost when the dialog closes.
    var prompt by remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("$mealType: AI describe") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                OutlinedTextField(
                    value = prompt,
                    onValueChange = { prompt = it },
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("e.g. 3 eggs, 2 slices of toast and a banana") }
                )
                if (isEstimating) LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = gymOrangePrimary)
                // The totals come from the result as given, not summed from the items shown above
                // them.
                result?.let {
                    it.items.forEach { item ->
                        Text(
                            "${item.foodName} (${item.servingSize}): ${item.calories} kcal, ${item.proteinGrams}g P",
                            fontSize = 13.sp
                        )
                    }
                    Text("Total: ${it.totalCalories} kcal, ${it.totalProteinGrams}g P", color = gymOrangePrimary, fontWeight = FontWeight.Bold)
                }
            }
        },
        confirmButton = {
            if (result != null) {
                TextButton(onClick = { onLog(result) }) { Text("Log All") }
            } else {
                TextButton(onClick = { onEstimate(prompt) }, enabled = !isEstimating) { Text("Estimate") }
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

/**
 * AI diet plan: preference and meal count, generate, then the plan with its actions.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun DietPlanCard(
    plan: DietPlanAiResult?,
    isGenerating: Boolean,
    onGenerate: (String, Int) -> Unit,
    onApply: (DietPlanAiResult) -> Unit,
    onLogAll: (DietPlanAiResult) -> Unit,
    onLogMeal: (DietPlanMeal) -> Unit,
    onClear: () -> Unit
) {
    // The defaults are the first preference and 4 meals. Both are remembered inside the card, so
    // they survive recomposition while the card stays in the list.
    var preference by remember { mutableStateOf(dietaryPreferences.first()) }
    var mealCount by remember { mutableIntStateOf(4) }
    Card(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        colors = CardDefaults.cardColors(containerColor = gymCardDark)
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text("AI Diet Plan", color = Color.White, fontWeight = FontWeight.Bold)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                dietaryPreferences.forEach { p ->
                    FilterChip(selected = p == preference, onClick = { preference = p }, label = { Text(p) })
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                (3..5).forEach { n ->
                    FilterChip(selected = n == mealCount, onClick = { mealCount = n }, label = { Text("$n meals") })
                }
            }
            // The current preference and meal count are read at click time; the button is disabled
            // while a plan is being generated.
            Button(
                onClick = { onGenerate(preference, mealCount) },
                enabled = !isGenerating,
                colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary)
            ) {
                Text("Generate Plan", color = Color.Black, fontWeight = FontWeight.Bold)
            }
            if (isGenerating) LinearProgressIndicator(modifier = Modifier.fillMaxWidth(), color = gymOrangePrimary)
            // The plan section is shown only while a plan is held; Clear hides it through onClear.
            plan?.let {
                Text(it.planTitle, color = gymOrangePrimary, fontWeight = FontWeight.Bold)
                Text(it.conditionComparison.assessmentSummary, color = textSecondaryDark, fontSize = 12.sp)
                Text(
                    "${it.macroTargets.targetCalories} kcal • P ${it.macroTargets.proteinGrams}g • C ${it.macroTargets.carbsGrams}g • " +
                        "F ${it.macroTargets.fatGrams}g • ${it.macroTargets.waterLiters} L water",
                    color = Color.White,
                    fontSize = 13.sp
                )
                Text(it.strategyExplanation, color = textSecondaryDark, fontSize = 12.sp)
                it.meals.forEach { meal ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text("${meal.mealType} • ${meal.mealCalories} kcal", color = Color.White, fontWeight = FontWeight.SemiBold)
                            Text(meal.timingRecommendation, color = textSecondaryDark, fontSize = 11.sp)
                            meal.items.forEach { item ->
                                Text("${item.foodName} (${item.portion})", color = textSecondaryDark, fontSize = 12.sp)
                            }
                        }
                        // Each meal row logs only that meal, while Log All Meals below passes the
                        // whole plan.
                        TextButton(onClick = { onLogMeal(meal) }) { Text("Log Meal", color = gymOrangePrimary) }
                    }
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Apply to Goals sends the whole plan, from which the view model takes the
                    // macro targets.
                    OutlinedButton(onClick = { onApply(it) }) { Text("Apply to Goals") }
                    OutlinedButton(onClick = { onLogAll(it) }) { Text("Log All Meals") }
                    TextButton(onClick = onClear) { Text("Clear") }
                }
            }
        }
    }
}
