/*
 * One shared composable lambda that draws a fixed 18.dp rotate-left icon with the secondary tint
 * and an "Undo urination" description. It captures no parameters or state, so this single instance
 * can be reused as a slot argument.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.RotateLeft
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.ui.theme.textSecondaryDark

internal val undoUrinationIconLambda = composableLambdaInstance(
    key = -1366061785,
    tracked = false,
    block = @Composable {
        Icon(Icons.AutoMirrored.Filled.RotateLeft, contentDescription = "Undo urination", modifier = Modifier.size(18.dp), tint = textSecondaryDark)
    },
)
