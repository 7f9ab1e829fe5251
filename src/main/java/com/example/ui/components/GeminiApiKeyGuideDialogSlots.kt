/*
 * Defines fixed composable slot values (icons, text labels and button contents) that a caller can
 * pass into Material 3 slot parameters instead of building them inline. None of the lambdas holds
 * state. Two of them take RowScope, so they can only go into row-scoped slots such as a button's
 * content.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.NeonCyan
import com.example.ui.theme.TextSecondaryDark

/**
 * Close icon in the secondary text color; screen readers announce it as "Close".
 */
internal val closeIcon: @Composable () -> Unit =
    { Icon(Icons.Default.Close, "Close", tint = TextSecondaryDark) }

/**
 * Plain text with no style of its own, so it takes the typography of the slot it is placed in.
 */
internal val apiKeyTitle: @Composable () -> Unit = { Text("Gemini API Key (AIzaSy...)") }

internal val pasteHint: @Composable () -> Unit = { Text("Paste your AIzaSy... key here") }

/**
 * Paste icon in the accent cyan, sized at 18dp like the other icons in this file.
 */
internal val pasteIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ContentPaste, "Paste", modifier = Modifier.size(18.dp), tint = NeonCyan)
}

/**
 * The icon's description is null, so the label text is what gets announced. The black tint and
 * black text need a light container color behind them to stay readable.
 */
internal val openInNewButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.AutoMirrored.Filled.OpenInNew, null, modifier = Modifier.size(18.dp), tint = Color.Black)
    Spacer(Modifier.width(8.dp))
    Text("Open Google AI Studio (Get Key)", color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.Black)
}

/**
 * Same icon and label layout as the button content above, but with a 6dp gap instead of 8dp.
 */
internal val saveButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Check, null, modifier = Modifier.size(18.dp), tint = Color.Black)
    Spacer(Modifier.width(6.dp))
    Text("Save & Activate", color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.Black)
}
