/*
 * Defines reusable Compose content lambdas for a nutrition-scanner screen: button bodies,
 * standalone icons and text-field labels. The lambdas take no parameters and keep no state, so
 * callers can pass them in any order. Those typed as RowScope extensions match the content slot of
 * Material3 buttons, which lay their children out in a row. The plain () -> Unit lambdas fit icon
 * and label slots.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.neonCyan
import com.example.ui.theme.textSecondaryDark

/**
 * Holding each lambda in an object val creates it once, so every caller and every recomposition
 * passes the same instance.
 */
object CameraNutritionScannerComposables {
    /**
     * This lambda emits only text, but the RowScope receiver still lets it go straight into a
     * button's row-typed content slot.
     */
    val grantCameraAccessButton: @Composable RowScope.() -> Unit = {
        Text(
            text = "Grant Camera Access",
            color = Color.Black,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The content description lets screen readers announce this icon-only control.
     */
    val closeScannerIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Close scanner", tint = Color.White)
    }

    val pickImageIcon: @Composable () -> Unit = {
        Icon(Icons.Default.PhotoLibrary, contentDescription = "Pick image from gallery", tint = Color.White)
    }

    /**
     * The icon's null content description marks it as decorative, because the text beside it
     * already labels the button.
     */
    val scanFoodAgainButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Refresh, contentDescription = null, modifier = Modifier.size(18.dp), tint = Color.Black)
        Spacer(modifier = Modifier.width(8.dp))
        Text("Scan Food Again", color = Color.Black, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }

    val enterManualTextButton: @Composable RowScope.() -> Unit = {
        Text("Enter Custom Food Manually", color = textSecondaryDark, fontSize = 12.sp)
    }

    val mealNameLabel: @Composable () -> Unit = {
        Text("Meal / Food Name")
    }

    val caloriesLabel: @Composable () -> Unit = {
        Text("Calories (kcal)")
    }

    val proteinLabel: @Composable () -> Unit = {
        Text("Protein (g)")
    }

    val carbsLabel: @Composable () -> Unit = {
        Text("Carbs (g)")
    }

    val fatsLabel: @Composable () -> Unit = {
        Text("Fats (g)")
    }

    val servingSizeLabel: @Composable () -> Unit = {
        Text("Serving Size")
    }

    /**
     * One line, no soft wrap and an ellipsis keep the label on a single row and cut off
     * overflowing text instead of wrapping it.
     */
    val scanAgainOutlinedButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Refresh, contentDescription = null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            "Scan Again",
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
    }

    /**
     * Unlike the white close icon above, this one uses the secondary text tint.
     */
    val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Close", tint = textSecondaryDark)
    }

    val geminiApiKeyLabel: @Composable () -> Unit = {
        Text("Gemini API Key (AIzaSy...)")
    }

    /**
     * The 18 dp size is smaller than the icon's default size.
     */
    val pasteIcon: @Composable () -> Unit = {
        Icon(Icons.Default.ContentPaste, contentDescription = "Paste", modifier = Modifier.size(18.dp), tint = neonCyan)
    }

    /**
     * The black icon and black text match the other filled buttons in this object.
     */
    val saveAndActivateButton: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = Color.Black)
        Spacer(modifier = Modifier.width(6.dp))
        Text("Save & Activate", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Black)
    }
}
