/*
 * Seven top-level composable lambda instances, each drawing one fixed icon or text label with
 * hard-coded size, color and content description. No block reads parameters or state, so each
 * instance is created once when the file loads and can be passed as a slot argument wherever that
 * content is needed. The instances do not depend on each other, so no call order applies. Editing
 * a tint or size here changes it at every place the instance is used.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.textMutedDark
import com.example.ui.theme.textSecondaryDark
import com.example.ui.theme.waterCyan

// Shared, stateless composable lambdas used by the manual water log dialog.
internal val closeIconLambda = composableLambdaInstance(
    key = -1723180165,
    tracked = false,
    block = @Composable {
        // At 18.dp this is the largest sized icon here. It is also the only one tinted with the
        // secondary color rather than the muted one.
        Icon(Icons.Default.Close, contentDescription = "Close", modifier = Modifier.size(18.dp), tint = textSecondaryDark)
    },
)

internal val decreaseIconLambda = composableLambdaInstance(
    key = 1627782436,
    tracked = false,
    block = @Composable {
        // No size modifier, so Icon's default size applies. The tint is read from the current
        // MaterialTheme, so it follows the theme at the call site. The 50ml in the description is
        // only text; this block applies no step.
        Icon(Icons.Default.Remove, contentDescription = "Decrease 50ml", tint = MaterialTheme.colorScheme.onSurface)
    },
)

internal val amountPlaceholderLambda = composableLambdaInstance(
    key = 835600072,
    tracked = false,
    block = @Composable {
        // Fixed sample text, not derived from any amount.
        Text(text = "e.g. 350", color = textMutedDark, fontSize = 16.sp)
    },
)

internal val mlSuffixLambda = composableLambdaInstance(
    key = -1885309927,
    tracked = false,
    block = @Composable {
        Text(text = "ml", color = waterCyan, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    },
)

internal val clearIconLambda = composableLambdaInstance(
    key = 1842782914,
    tracked = false,
    block = @Composable {
        // Uses the same Close glyph as the close icon, so the smaller size, muted tint and "Clear"
        // description are what set the two apart.
        Icon(Icons.Default.Close, contentDescription = "Clear", modifier = Modifier.size(16.dp), tint = textMutedDark)
    },
)

internal val increaseIconLambda = composableLambdaInstance(
    key = 35868621,
    tracked = false,
    block = @Composable {
        // Mirrors the decrease icon with the Add glyph, but uses the fixed accent tint instead of
        // the theme's onSurface.
        Icon(Icons.Default.Add, contentDescription = "Increase 50ml", tint = waterCyan)
    },
)

internal val deleteEntryIconLambda = composableLambdaInstance(
    key = 437723896,
    tracked = false,
    block = @Composable {
        Icon(Icons.Default.DeleteOutline, contentDescription = "Delete entry", modifier = Modifier.size(15.dp), tint = textMutedDark)
    },
)
