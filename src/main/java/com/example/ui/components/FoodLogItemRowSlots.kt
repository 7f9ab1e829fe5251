/*
 * Defines a reusable composable slot value that draws a small, muted delete icon, so a caller can
 * pass it wherever an icon lambda is expected.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.ui.theme.TextMutedDark

/**
 * Fixed at 18dp with a muted tint; screen readers announce it as "Delete item".
 */
internal val deleteItemIcon: @Composable () -> Unit = {
    Icon(
        Icons.Default.DeleteOutline, "Delete item",
        tint = TextMutedDark, modifier = Modifier.size(18.dp)
    )
}
