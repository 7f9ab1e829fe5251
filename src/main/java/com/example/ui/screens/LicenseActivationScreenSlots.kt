/*
 * Slot lambdas for the license activation screen: a close glyph, a placeholder hint for the key
 * field, a paste icon and two link-style labels. Each is a stateless top-level composable value,
 * so the screen only passes them into its slots.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.neonCyan
import com.example.ui.theme.textSecondaryDark

internal val closeText: @Composable () -> Unit = {
            Text(text = "✕", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }

/**
 * Uses a half-opacity copy of the secondary text color. Monospace gives each X the same width, so
 * the grouped key layout shows evenly spaced.
 */
internal val monospaceHintText: @Composable () -> Unit = {
            Text(
                text = "GFUEL-XXXX-XXXX-XXXX",
                color = textSecondaryDark.copy(alpha = 0.5f),
                fontSize = 14.sp,
                fontFamily = FontFamily.Monospace
            )
        }

internal val pasteKeyIcon: @Composable () -> Unit = {
            Icon(imageVector = Icons.Default.ContentPaste, contentDescription = "Paste Key", modifier = Modifier.size(20.dp), tint = neonCyan)
        }

/**
 * This label and findBoughtKeyText are both 12sp bold and differ only in text and color. The
 * RowScope receiver lets them sit directly in a button's content slot.
 */
internal val buyAccessKeyText: @Composable RowScope.() -> Unit = {
            Text(text = "Buy Access Key", color = gymOrangePrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }

internal val findBoughtKeyText: @Composable RowScope.() -> Unit = {
            Text(text = "Find My Bought Key", color = neonCyan, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
