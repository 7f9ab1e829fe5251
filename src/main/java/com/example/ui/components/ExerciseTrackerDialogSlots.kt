/*
 * Holds fixed composable lambdas as values, each drawing one icon, label or short icon-and-text
 * row. None takes parameters or reads state, so each draws the same content on every call. Because
 * they live in an object, each lambda instance is created once and reused. Three use a RowScope
 * receiver, so they can only be invoked inside a Row-scoped content slot. Tints come from the
 * theme values gymOrangePrimary and textSecondaryDark, or from Color.Black.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.textSecondaryDark

// Shared, state-free composable content used by the exercise tracker dialog.
object ExerciseTrackerDialogSlots {
    /**
     * Four Close-icon slots exist: this one and those announced as Clear, Back and Cancel. Their
     * contentDescription values differ, so screen readers name a different action for each. The
     * Back and Cancel icons pass no tint and keep Icon's default color.
     */
    internal val `lambda$-2047746520`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Close", tint = textSecondaryDark)
    }

    /**
     * The RowScope receiver limits this title to Row-scoped slots, such as a button's content.
     */
    internal val `lambda$-1928744601`: @Composable RowScope.() -> Unit = {
        Text("Browse & Log Exercises", color = Color.Black, fontWeight = FontWeight.Bold)
    }

    /**
     * At 18.dp this icon is smaller than the 24.dp Material icon default.
     */
    internal val `lambda$-1396984490`: @Composable () -> Unit = {
        Icon(
            Icons.Default.Delete,
            contentDescription = "Delete",
            modifier = Modifier.size(18.dp),
            tint = textSecondaryDark
        )
    }

    internal val `lambda$-400832820`: @Composable () -> Unit = {
        Text("Search bench press, squats, running, HIIT...")
    }

    /**
     * A null contentDescription marks this icon as decorative, so accessibility services skip it.
     */
    internal val `lambda$1181519245`: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = null, tint = gymOrangePrimary)
    }

    internal val `lambda$-296427450`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Clear", tint = textSecondaryDark)
    }

    /**
     * The icon, a 4.dp gap and the label sit side by side in the caller's Row. maxLines = 1 keeps
     * the 11.sp label on one line in a narrow row.
     */
    internal val `lambda$-306885875`: @Composable RowScope.() -> Unit = {
        Icon(
            Icons.Default.AddCircle,
            contentDescription = null,
            modifier = Modifier.size(15.dp),
            tint = gymOrangePrimary
        )
        Spacer(Modifier.width(4.dp))
        Text(
            "Add Custom",
            color = gymOrangePrimary,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }

    internal val `lambda$103461484`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Back")
    }

    /**
     * These Text slots set no color or style, so they use the surrounding LocalContentColor and
     * LocalTextStyle.
     */
    internal val `lambda$1697872352`: @Composable () -> Unit = {
        Text("Duration (Minutes)")
    }

    internal val `lambda$2137755789`: @Composable () -> Unit = {
        Text("Sets")
    }

    internal val `lambda$1371253764`: @Composable () -> Unit = {
        Text("Reps / Set")
    }

    internal val `lambda$370197893`: @Composable () -> Unit = {
        Text("Weight (kg)")
    }

    internal val `lambda$1350292741`: @Composable () -> Unit = {
        Text("Notes (e.g. Felt strong, RPE 8)")
    }

    internal val `lambda$-669036022`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Cancel")
    }

    internal val `lambda$-1227264093`: @Composable () -> Unit = {
        Text("Exercise Name (e.g. Incline Cable Flyes)")
    }

    internal val `lambda$40505178`: @Composable () -> Unit = {
        Text("Target Muscles (e.g. Upper Chest, Delts)")
    }

    /**
     * The default ranges in these two labels are display text only; nothing here computes with
     * them.
     */
    internal val `lambda$-1224854146`: @Composable () -> Unit = {
        Text("Estimated Calories / Minute (default: ~8-12)")
    }

    internal val `lambda$-296463801`: @Composable () -> Unit = {
        Text("Estimated Calories / Rep (default: ~0.4-0.8)")
    }

    /**
     * With maxLines = 1 and Ellipsis, a label too wide for its row is cut short with an ellipsis
     * instead of wrapping.
     */
    internal val `lambda$-2025587591`: @Composable RowScope.() -> Unit = {
        Text(
            "Save to Exercise Library",
            color = Color.Black,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
