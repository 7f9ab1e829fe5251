/*
 * Holds fixed Compose slot contents for a food search and custom-food entry dialog: close, clear
 * and search icons, a search placeholder, labels for name, serving, brand, calorie and macro
 * fields, and the bodies of an add button and a save button. Each value is a stored composable
 * lambda with no parameters and no state, so it is built once when the object is first used and
 * the same instance can be handed to every recomposition. Callers pass these values as icon,
 * placeholder, label or content slots of Material 3 components.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.Close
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

/**
 * All members are internal, so only code in the same module can use them. The two members typed
 * RowScope.() -> Unit need a row receiver, which a Material 3 Button content slot provides; they
 * cannot fill a plain () -> Unit slot. Icons with a null contentDescription are skipped by
 * accessibility services, while the ones described as Close, Clear, Back and Cancel are announced.
 * The Back and Cancel icons set no tint, so they take the surrounding content color instead of
 * textSecondaryDark.
 */
object FoodDatabaseDialogSlots {

    /**
     * Close icon of the dialog header
     */
    internal val `lambda$_421331437`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Close", tint = textSecondaryDark)
    }

    /**
     * Search field placeholder Text
     */
    internal val `lambda$_1548730405`: @Composable () -> Unit = {
        Text("Search chicken, whey, eggs, rice, etc...")
    }

    /**
     * Search Icon
     */
    internal val `lambda$846320412`: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = null, tint = gymOrangePrimary)
    }

    /**
     * Clear X Icon
     */
    internal val `lambda$_1946317227`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Clear", tint = textSecondaryDark)
    }

    /**
     * "Add Custom" button content
     */
    internal val `lambda$_715386245`: @Composable RowScope.() -> Unit = {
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

    /**
     * Back icon
     */
    internal val `lambda$1034810781`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Back")
    }

    /**
     * Cancel icon
     */
    internal val `lambda$523116323`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Cancel")
    }

    /**
     * Food name field label
     */
    internal val `lambda$1634544554`: @Composable () -> Unit = {
        Text("Food Name (e.g. My Custom Mass Gainer)")
    }

    /**
     * Serving size field label
     */
    internal val `lambda$_1215644717`: @Composable () -> Unit = {
        Text("Serving Size (e.g. 1 scoop / 150g)")
    }

    /**
     * Brand field label
     */
    internal val `lambda$_1608643662`: @Composable () -> Unit = {
        Text("Brand (Optional)")
    }

    /**
     * Calories field label
     */
    internal val `lambda$_2001642607`: @Composable () -> Unit = {
        Text("Calories (kcal)")
    }

    /**
     * Protein field label
     */
    internal val `lambda$44005454`: @Composable () -> Unit = {
        Text("Protein (g)")
    }

    /**
     * Carbs field label
     */
    internal val `lambda$510046839`: @Composable () -> Unit = {
        Text("Carbs (g)")
    }

    /**
     * Fat field label
     */
    internal val `lambda$_2074269610`: @Composable () -> Unit = {
        Text("Fat (g)")
    }

    /**
     * "Save to Food Database" button content
     */
    internal val `lambda$_1706179692`: @Composable RowScope.() -> Unit = {
        Text(
            "Save to Food Database",
            color = Color.Black,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
