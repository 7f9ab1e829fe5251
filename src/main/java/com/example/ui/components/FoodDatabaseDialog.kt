/*
 * Shows a large catalogue dialog that switches between three views kept in local state: the
 * searchable, category-filtered list, the portion view for one tapped item, and the custom-food
 * form. The caller owns the search text, the category and the foods list. The dialog only reports
 * changes through callbacks and renders foods exactly as given, applying no filtering of its own.
 * Tapping a row stores it as the selected food. Going back or logging clears it, and saving or
 * cancelling a custom food closes the form, each returning to the list. Icons and labels come from
 * FoodDatabaseDialogSlots.
 */
package com.example.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.runtime.mutableDoubleStateOf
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
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.local.FoodCatalogEntity
import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.textSecondaryDark
import com.example.ui.components.FoodDatabaseDialogSlots as Slots

/**
 * The categories the seeded catalogue files its foods under.
 */
internal val foodCategories = listOf(
    "Proteins & Meats", "Seafood & Fish", "Dairy & Eggs", "Legumes & Plant Proteins", "Gym Supplements",
    "Carbs & Grains", "Bakery & Breads", "Fruits & Berries", "Vegetables & Greens", "Healthy Fats & Nuts",
    "Snacks & Treats", "Meals & Fast Food", "Beverages & Drinks", "Condiments & Sauces"
)

/**
 * Choices offered by FoodPortionView. The picked value scales the displayed totals and is passed
 * to onLogFood as is. Chip selection uses ==, which matches because the view's portion only ever
 * holds 1.0 or one of these exact values.
 */
private val portionMultipliers = listOf(0.5, 1.0, 1.5, 2.0)

/**
 * Food DB: search and browse the catalogue, open an item to log it with a portion and a meal, or
 * add a custom food. A null category means every category.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FoodDatabaseDialog(
    foods: List<FoodCatalogEntity>,
    searchQuery: String,
    selectedCategory: String?,
    onSearchQueryChange: (String) -> Unit,
    onCategorySelected: (String?) -> Unit,
    onLogFood: (FoodCatalogEntity, String, Double) -> Unit,
    onAddCustomFood: (name: String, category: String, calories: Int, protein: Double, carbs: Double, fat: Double, servingSize: String, brand: String?) -> Unit,
    onDismiss: () -> Unit
) {
    // While non-null this takes priority over the form and the list. The back button and a
    // completed log both set it back to null.
    var selectedFood by remember { mutableStateOf<FoodCatalogEntity?>(null) }
    // Only takes effect while no food is selected, because the when below checks selectedFood
    // first.
    var showCustomForm by remember { mutableStateOf(false) }

    // Turning off the platform default width lets the Surface size itself at 95% of the window's
    // width and 90% of its height, instead of the narrower standard dialog width.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(
            modifier = Modifier.fillMaxWidth(0.95f).fillMaxHeight(0.9f),
            shape = RoundedCornerShape(20.dp),
            color = MaterialTheme.colorScheme.surface
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                // Copied into a local val so it can be smart cast to non-null, which a delegated
                // var does not allow. The lambdas below also keep this exact item.
                val food = selectedFood
                when {
                    food != null -> FoodPortionView(
                        food = food,
                        onBack = { selectedFood = null },
                        onLog = { meal, portion ->
                            onLogFood(food, meal, portion)
                            selectedFood = null
                        }
                    )
                    // Pre-selects the active category chip, or the first category when the list is
                    // on All (null). Example: while browsing Seafood & Fish, the form opens with
                    // that chip on.
                    showCustomForm -> CustomFoodForm(
                        initialCategory = selectedCategory ?: foodCategories.first(),
                        onCancel = { showCustomForm = false },
                        onSave = { name, category, calories, protein, carbs, fat, serving, brand ->
                            onAddCustomFood(name, category, calories, protein, carbs, fat, serving, brand)
                            showCustomForm = false
                        }
                    )
                    else -> {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                "Food Database",
                                modifier = Modifier.weight(1f),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = FontWeight.Bold,
                                fontSize = 18.sp
                            )
                            // Opens the custom form. The button content is the shared AddCircle
                            // icon and Add Custom text slot.
                            TextButton(onClick = { showCustomForm = true }, content = Slots.`lambda$_715386245`)
                            IconButton(onClick = onDismiss, content = Slots.`lambda$_421331437`)
                        }
                        // The field is controlled: each keystroke goes to the caller, and the
                        // field shows only the searchQuery passed back in. The clear button exists
                        // only while the query is non-empty, and it sends an empty string.
                        OutlinedTextField(
                            value = searchQuery,
                            onValueChange = onSearchQueryChange,
                            modifier = Modifier.fillMaxWidth(),
                            singleLine = true,
                            placeholder = Slots.`lambda$_1548730405`,
                            leadingIcon = Slots.`lambda$846320412`,
                            trailingIcon = if (searchQuery.isNotEmpty()) {
                                { IconButton(onClick = { onSearchQueryChange("") }, content = Slots.`lambda$_1946317227`) }
                            } else null
                        )
                        // Horizontal scrolling keeps all fifteen chips, All plus the fourteen
                        // categories, on one line.
                        Row(
                            modifier = Modifier.horizontalScroll(rememberScrollState()).padding(vertical = 6.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            // All is selected exactly when the category is null. Tapping a chip
                            // that is already selected reports the same value again rather than
                            // deselecting it.
                            FilterChip(selected = selectedCategory == null, onClick = { onCategorySelected(null) }, label = { Text("All") })
                            foodCategories.forEach { category ->
                                FilterChip(
                                    selected = category == selectedCategory,
                                    onClick = { onCategorySelected(category) },
                                    label = { Text(category) }
                                )
                            }
                        }
                        // weight(1f) gives the list only the height left below the header, search
                        // field and chips, so it scrolls inside the dialog.
                        LazyColumn(modifier = Modifier.weight(1f).testTag("food_db_results")) {
                            // Keying rows by id keeps each row's identity when the list changes.
                            // Ids must be unique within foods, because LazyColumn rejects
                            // duplicate keys.
                            items(foods, key = { it.id }) { item ->
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable { selectedFood = item }
                                        .padding(vertical = 8.dp)
                                ) {
                                    Text(item.name, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.SemiBold)
                                    // Shows the stored per-serving values unformatted, unlike the
                                    // portion view, which rounds macros to one decimal.
                                    Text(
                                        "${item.calories} kcal • P ${item.proteinGrams}g • C ${item.carbsGrams}g • F ${item.fatGrams}g • ${item.servingSize}",
                                        color = textSecondaryDark,
                                        fontSize = 12.sp
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * The opened catalogue item: a portion multiplier and a meal, then log.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun FoodPortionView(food: FoodCatalogEntity, onBack: () -> Unit, onLog: (String, Double) -> Unit) {
    // Starts at one serving. State is remembered inside this view, so it resets each time the user
    // returns to the list and opens an item.
    var portion by remember { mutableDoubleStateOf(1.0) }
    // Defaults to the first meal in mealTypes.
    var meal by remember { mutableStateOf(mealTypes.first()) }
    // Vertical scrolling keeps the chips and the log button reachable on short windows.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Goes back to the list without logging, using the Close icon slot described as Back.
            IconButton(onClick = onBack, content = Slots.`lambda$1034810781`)
            Text(food.name, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold, fontSize = 17.sp)
        }
        // The brand line appears only when the item has a brand.
        food.brand?.let { Text(it, color = textSecondaryDark, fontSize = 12.sp) }
        // Every value is multiplied by the portion. Calories are truncated by toInt, and macros
        // are formatted to one decimal in the default locale. Example: 155 kcal and 31.0 g protein
        // at 1.5x gives 232.5, shown as 232 kcal and P 46.5g.
        Text(
            "${(food.calories * portion).toInt()} kcal • P ${"%.1f".format(food.proteinGrams * portion)}g • " +
                "C ${"%.1f".format(food.carbsGrams * portion)}g • F ${"%.1f".format(food.fatGrams * portion)}g",
            color = gymOrangePrimary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(vertical = 8.dp)
        )
        // The serving text is not scaled. It describes the 1.0x amount.
        Text(food.servingSize, color = textSecondaryDark, fontSize = 12.sp)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            portionMultipliers.forEach { multiplier ->
                FilterChip(selected = multiplier == portion, onClick = { portion = multiplier }, label = { Text("${multiplier}x") })
            }
        }
        // Uses the same meal chips and mealTypes list as the food log rows.
        MealTypeChips(selected = meal, onSelect = { meal = it })
        // Only the meal and the raw multiplier are passed on. The scaled totals shown above are
        // not.
        Button(
            onClick = { onLog(meal, portion) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary)
        ) {
            Text("Log Food", color = Color.Black, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * The "Add Custom" form; numbers that do not parse count as zero.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CustomFoodForm(
    initialCategory: String,
    onCancel: () -> Unit,
    onSave: (String, String, Int, Double, Double, Double, String, String?) -> Unit
) {
    // Every field is kept as a raw string and parsed only when saving, so partial input such as
    // "12." can be typed freely.
    var name by remember { mutableStateOf("") }
    var servingSize by remember { mutableStateOf("") }
    var brand by remember { mutableStateOf("") }
    var calories by remember { mutableStateOf("") }
    var protein by remember { mutableStateOf("") }
    var carbs by remember { mutableStateOf("") }
    var fat by remember { mutableStateOf("") }
    // Seeded once from initialCategory. remember has no key, so a later change to that parameter
    // does not reset it.
    var category by remember { mutableStateOf(initialCategory) }
    // Shared by the four numeric fields. It only chooses the keyboard and does not block other
    // characters, such as pasted letters.
    val number = KeyboardOptions(keyboardType = KeyboardType.Decimal)
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Leaves the form without calling onSave.
            IconButton(onClick = onCancel, content = Slots.`lambda$523116323`)
            Text("Add Custom", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold, fontSize = 17.sp)
        }
        // Name, serving size and brand are passed on exactly as typed, with no trimming or
        // emptiness check here.
        OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = Slots.`lambda$1634544554`, singleLine = true)
        OutlinedTextField(servingSize, { servingSize = it }, Modifier.fillMaxWidth(), label = Slots.`lambda$_1215644717`, singleLine = true)
        OutlinedTextField(brand, { brand = it }, Modifier.fillMaxWidth(), label = Slots.`lambda$_1608643662`, singleLine = true)
        OutlinedTextField(calories, { calories = it }, Modifier.fillMaxWidth(), label = Slots.`lambda$_2001642607`, singleLine = true, keyboardOptions = number)
        OutlinedTextField(protein, { protein = it }, Modifier.fillMaxWidth(), label = Slots.`lambda$44005454`, singleLine = true, keyboardOptions = number)
        OutlinedTextField(carbs, { carbs = it }, Modifier.fillMaxWidth(), label = Slots.`lambda$510046839`, singleLine = true, keyboardOptions = number)
        OutlinedTextField(fat, { fat = it }, Modifier.fillMaxWidth(), label = Slots.`lambda$_2074269610`, singleLine = true, keyboardOptions = number)
        // Single choice among the catalogue categories. Tapping a chip replaces the current
        // category.
        FlowRow(modifier = Modifier.padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            foodCategories.forEach { c ->
                FilterChip(selected = c == category, onClick = { category = c }, label = { Text(c) })
            }
        }
        Button(
            onClick = {
                onSave(
                    name, category, calories.toIntOrNull() ?: 0, protein.toDoubleOrNull() ?: 0.0,
                    carbs.toDoubleOrNull() ?: 0.0, fat.toDoubleOrNull() ?: 0.0, servingSize, brand
                )
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = gymOrangePrimary),
            content = Slots.`lambda$_1706179692`
        )
    }
}
