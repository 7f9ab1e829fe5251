/*
 * One shared composable lambda that draws an 18.dp rotate-left icon with the secondary tint,
 * described as "Undo water". It differs from the urination undo icon only in that description, so
 * the two stay distinct for screen readers.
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

internal val undoWaterIconLambda = composableLambdaInstance(
    key = 1851589387,
    tracked = false,
    block = @Composable {
        Icon(Icons.AutoMirrored.Filled.RotateLeft, contentDescription = "Undo water", modifier = Modifier.size(18.dp), tint = textSecondaryDark)
    },
)
