package com.example.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.ui.theme.TextSecondaryDark

/**
 * The small delete glyph the history rows put inside their 28dp delete buttons.
 */
@Composable
fun DeleteIcon() {
    Icon(
        imageVector = Icons.Default.Delete,
        contentDescription = "Delete",
        modifier = Modifier.size(16.dp),
        tint = TextSecondaryDark
    )
}
