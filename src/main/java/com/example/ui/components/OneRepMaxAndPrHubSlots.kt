/*
 * Holds fixed Compose content blocks for a personal-record screen: field labels, button contents,
 * an empty-state card, a delete icon and a blank spacer item. Each block is a val in this object,
 * so it is created once and the same instance can be passed on every recomposition. `lambda-5`
 * builds its card from `lambda-4`, so the two must change together. The receivers (RowScope,
 * ColumnScope, LazyItemScope) decide which slot each block fits.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MilitaryTech
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.gymCardDark
import com.example.ui.theme.textSecondaryDark

// Held in an object: SupplementStackTrackerSlots.kt declares the same `lambda-N` names.
internal object OneRepMaxAndPrHubSlots {

/**
 * This shows the same text as `lambda-12`, but the two are separate values, so editing one label
 * leaves the other unchanged.
 */
internal val `lambda-1`: @Composable () -> Unit = { Text("Weight (kg)") }

internal val `lambda-2`: @Composable () -> Unit = { Text("Reps Done") }

/**
 * The RowScope receiver fits row-content slots such as a button's. It lays out a 16dp icon, a 4dp
 * gap and 12sp bold text from left to right, all in black.
 */
internal val `lambda-3`: @Composable RowScope.() -> Unit = {
    Icon(imageVector = Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.Black)
    androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(4.dp))
    Text(text = "Add PR", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold)
}

/**
 * The inner Column applies 20dp padding and centres the 32dp icon, a 6dp gap, a bold title and an
 * 11sp hint across the card's full width.
 */
internal val `lambda-4`: @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxWidth().padding(20.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(imageVector = Icons.Filled.MilitaryTech, contentDescription = null, modifier = Modifier.size(32.dp), tint = textSecondaryDark)
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(6.dp))
        Text(text = "No Personal Records Saved", color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.Bold)
        Text(text = "Log your Bench, Squat, or Deadlift 1RM milestones", color = textSecondaryDark, fontSize = 11.sp)
    }
}

/**
 * `lambda-4` can be Card's content only because it is a ColumnScope lambda. The LazyItemScope
 * receiver lets this card be emitted as a list item.
 */
internal val `lambda-5`: @Composable LazyItemScope.() -> Unit = {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = gymCardDark),
        content = `lambda-4`
    )
}

/**
 * This icon sets a contentDescription, while the add icon passes null, so accessibility services
 * can announce this icon-only control.
 */
internal val `lambda-6`: @Composable () -> Unit = { Icon(imageVector = Icons.Filled.Delete, contentDescription = "Delete PR", modifier = Modifier.size(16.dp), tint = textSecondaryDark) }

/**
 * This adds an empty list item 80dp tall, leaving room below the preceding items.
 */
internal val `lambda-7`: @Composable LazyItemScope.() -> Unit = { androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(80.dp)) }

internal val `lambda-8`: @Composable RowScope.() -> Unit = { Text(text = "Save PR", color = Color.Black, fontWeight = FontWeight.Bold) }

internal val `lambda-9`: @Composable RowScope.() -> Unit = { Text(text = "Cancel") }

/**
 * The title and the field labels that follow are plain default-styled Text, apart from the bold
 * title.
 */
internal val `lambda-10`: @Composable () -> Unit = { Text(text = "Log New Personal Record", fontWeight = FontWeight.Bold) }

internal val `lambda-11`: @Composable () -> Unit = { Text(text = "Exercise") }

internal val `lambda-12`: @Composable () -> Unit = { Text(text = "Weight (kg)") }

internal val `lambda-13`: @Composable () -> Unit = { Text(text = "Reps") }

internal val `lambda-14`: @Composable () -> Unit = { Text(text = "Notes (e.g. paused, beltless)") }
}
