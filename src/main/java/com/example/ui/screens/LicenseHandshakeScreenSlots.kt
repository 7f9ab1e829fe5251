/*
 * Slot lambdas for the license handshake screen: the content of a key button and two small link
 * labels.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.neonCyan

/**
 * The icon's contentDescription is null, so accessibility services treat it as decorative and read
 * only the text placed 8dp beside it.
 */
internal val outlinedKeyContent: @Composable RowScope.() -> Unit = {
            Icon(
    imageVector = Icons.Default.Key,
    contentDescription = null,
    modifier = Modifier.size(18.dp),
    tint = gymOrangePrimary
)
Spacer(modifier = Modifier.width(8.dp))
Text(
    text = "I Have a License Key",
    color = gymOrangePrimary,
    fontSize = 14.sp,
    fontWeight = FontWeight.Bold
)
        }

/**
 * Looks the same as buyAccessKeyText but has another name, since two top-level internal vals with
 * one name in this package would clash at compile time.
 */
internal val handshakeBuyAccessKeyText: @Composable RowScope.() -> Unit = {
            Text(text = "Buy Access Key", color = gymOrangePrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }

internal val customerPortalText: @Composable RowScope.() -> Unit = {
            Text(text = "Customer Portal", color = neonCyan, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
