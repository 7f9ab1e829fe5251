/*
 * Renders one logged food as a row with a delete action, and provides the meal picker chips used
 * when logging. The top-level mealTypes list feeds both these chips and the portion view in the
 * food database dialog.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.local.FoodItemEntity
import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.textSecondaryDark

/**
 * The meals a food can be logged to, in the order the day's log shows them.
 */
internal val mealTypes = listOf("Breakfast", "Lunch", "Dinner", "Snack", "Pre-Workout", "Post-Workout")

/**
 * One logged food: name, serving and macros, with a delete button that passes the row's id.
 */
@Composable
fun FoodLogItemRow(food: FoodItemEntity, onDelete: (Long) -> Unit) {
    // The text column, the calorie figure and the delete button sit side by side, centred
    // vertically.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column the space left by the calories and the button, so a
        // long name is ellipsized instead of pushing them off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                food.name,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Macros are formatted to one decimal in the default locale. Calories are shown
            // separately on the right.
            Text(
                "${food.servingSize} • P ${"%.1f".format(food.proteinGrams)}g • C ${"%.1f".format(food.carbsGrams)}g • F ${"%.1f".format(food.fatGrams)}g",
                color = textSecondaryDark,
                fontSize = 12.sp
            )
        }
        Text("${food.calories} kcal", color = gymOrangePrimary, fontWeight = FontWeight.Bold, fontSize = 13.sp)
        // Passes only the entity's id, so the caller removes the item by key. The icon is the
        // shared deleteItemIcon content.
        IconButton(onClick = { onDelete(food.id) }, content = deleteItemIcon)
    }
}

/**
 * Chips for picking the meal a food goes to.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun MealTypeChips(selected: String, onSelect: (String) -> Unit) {
    // Single selection: a chip is on only when its name equals selected, so a value that is not in
    // mealTypes leaves every chip off.
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        mealTypes.forEach { meal ->
            FilterChip(selected = meal == selected, onClick = { onSelect(meal) }, label = { Text(meal) })
        }
    }
}
