/*
 * Draws one card of figures for a DaySummary: calories first, then a line with burned and net
 * calories, then protein, carbs and fat side by side with equal widths, then water. SummaryFigure
 * does the work for every figure: it rounds the value and the goal to whole numbers for the text
 * and turns their ratio into a bar fill clamped to the range 0 to 1. Every figure and the burned
 * line carries a test tag built from a fixed prefix, so UI tests can find them.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.GymCardDark
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.ProteinGreen
import com.example.ui.theme.TextPrimaryDark
import com.example.ui.theme.TextSecondaryDark
import com.example.ui.theme.WaterCyan
import com.example.ui.theme.carbsAmber
import com.example.ui.theme.fatRose
import com.example.ui.viewmodel.DaySummary
import kotlin.math.roundToInt

/**
 * The selected day's intake against its goals: calories with the burned and net figures, the
 * three macros and water. Each bar is full at the goal; the figures go on past it.
 */
@Composable
fun DaySummaryCard(summary: DaySummary, modifier: Modifier = Modifier) {
    Card(
        modifier = modifier.fillMaxWidth().testTag("day_summary_card"),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = GymCardDark)
    ) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Calorie and water counts are turned into Doubles so all figures share the one
            // SummaryFigure signature.
            SummaryFigure("Calories", "calories", summary.totalCalories.toDouble(), summary.calorieGoal.toDouble(), "kcal", GymOrangePrimary)
            Text(
                text = "Burned ${summary.totalCaloriesBurned} kcal · Net ${summary.netCalories} kcal",
                color = TextSecondaryDark,
                fontSize = 12.sp,
                modifier = Modifier.testTag("summary_burned")
            )
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each macro column takes weight 1f, so the three figures split the row's width
                // equally whatever their text length.
                SummaryFigure("Protein", "protein", summary.totalProtein, summary.proteinGoal, "g", ProteinGreen, Modifier.weight(1f))
                SummaryFigure("Carbs", "carbs", summary.totalCarbs, summary.carbsGoal, "g", carbsAmber, Modifier.weight(1f))
                SummaryFigure("Fat", "fat", summary.totalFat, summary.fatGoal, "g", fatRose, Modifier.weight(1f))
            }
            SummaryFigure("Water", "water", summary.totalWaterMl.toDouble(), summary.waterGoalMl.toDouble(), "ml", WaterCyan)
        }
    }
}

/**
 * Example: value 2600 and goal 2000 show "2600 / 2000 kcal", and the ratio 1.3 is clamped to a
 * full bar. A goal of 0 or less shows an empty bar instead of dividing by it. A negative value
 * also clamps to empty.
 */
@Composable
private fun SummaryFigure(
    label: String,
    tag: String,
    value: Double,
    goal: Double,
    unit: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier) {
        Text(text = label, color = color, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        // roundToInt rounds halves up, so 72.5 g shows as 73. The tag becomes, for example,
        // "summary_protein".
        Text(
            text = "${value.roundToInt()} / ${goal.roundToInt()} $unit",
            color = TextPrimaryDark,
            fontSize = 12.sp,
            modifier = Modifier.testTag("summary_$tag")
        )
        LinearProgressIndicator(
            progress = { if (goal > 0) (value / goal).toFloat().coerceIn(0f, 1f) else 0f },
            modifier = Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(3.dp)),
            color = color,
            trackColor = Color(0xFF1E2836)
        )
    }
}
