/*
 * Supplies fixed Compose content lambdas for a profile dialog's close and delete icons, text field
 * labels and leading icons, a placeholder, and button rows. Each entry is a val on a Kotlin
 * object, so its lambda is created once when the object is first used, and every caller gets that
 * same instance on each recomposition. Entries typed RowScope.() -> Unit fit button content slots,
 * where the row places icon, spacer and text side by side. Plain () -> Unit entries fill label,
 * icon and placeholder slots. None takes parameters, so they can be read in any order.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FitnessCenter
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.MonitorWeight
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.gymOrangePrimary
import com.example.ui.theme.gymYellowAccent
import com.example.ui.theme.neonCyan
import com.example.ui.theme.textPrimaryDark
import com.example.ui.theme.textSecondaryDark
import com.example.ui.theme.titanGold

// Stateless composable content shared by the profile hub dialog.
internal object ProfileHubDialogSlots {

    /**
     * The "Close" contentDescription lets accessibility services announce this icon, unlike the
     * decorative icons below, which pass null.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            tint = textSecondaryDark
        )
    }

    /**
     * The 16.dp icon and 6.dp spacer sit beside the 12.sp text in the row given by the receiver
     * scope; the icon's description is null because the text already names the action.
     */
    internal val pickPhotoButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.PhotoLibrary,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = gymOrangePrimary
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "Pick Photo", color = textPrimaryDark, fontSize = 12.sp)
    }

    /**
     * Uses the same 16.dp icon, 6.dp gap and 12.sp text as pickPhotoButtonContent, differing only
     * in icon, tint and wording, so the two buttons match when shown together.
     */
    internal val badgeButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.AutoAwesome,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = gymYellowAccent
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "Badge", color = textPrimaryDark, fontSize = 12.sp)
    }

    /**
     * Being icon-only, it carries its own description, since no text describes it; its tint is a
     * fixed color literal rather than a theme color.
     */
    internal val deletePhotoIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Delete Photo",
            modifier = Modifier.size(18.dp),
            tint = Color(0xFFFF5252)
        )
    }

    /**
     * Label lambdas set no color or size, so they take whatever text style the hosting field
     * applies.
     */
    internal val nameLabel: @Composable () -> Unit = {
        Text(text = "Lifter Name / Handle")
    }

    /**
     * Leading icons pass null descriptions because the field label already says what to enter.
     */
    internal val nameLeadingIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Person, contentDescription = null, tint = gymOrangePrimary)
    }


    internal val ageLabel: @Composable () -> Unit = {
        Text(text = "Age")
    }

    /**
     * The unit appears only in the label text; nothing here converts or checks the entered value.
     */
    internal val heightLabel: @Composable () -> Unit = {
        Text(text = "Height (cm)")
    }

    internal val heightLeadingIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Straighten, contentDescription = null, tint = gymOrangePrimary)
    }

    internal val weightLabel: @Composable () -> Unit = {
        Text(text = "Weight (kg)")
    }


    internal val weightLeadingIcon: @Composable () -> Unit = {
        Icon(Icons.Default.MonitorWeight, contentDescription = null, tint = gymOrangePrimary)
    }

    internal val goalWeightLabel: @Composable () -> Unit = {
        Text(text = "Target Goal Weight (kg)")
    }

    /**
     * Uses the yellow accent tint, unlike the orange of the other leading icons, which sets the
     * goal field apart.
     */
    internal val goalWeightLeadingIcon: @Composable () -> Unit = {
        Icon(Icons.Default.FitnessCenter, contentDescription = null, tint = gymYellowAccent)
    }

    internal val bioLabel: @Composable () -> Unit = {
        Text(text = "Lifter Motto / Bio")
    }

    /**
     * FontWeight is written fully qualified because this file doesn't import it; the 11.sp size
     * matches checkUpdatesButtonContent.
     */
    internal val manageLicenseButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "Manage License", color = titanGold, fontSize = 11.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
    }

    internal val checkUpdatesButtonContent: @Composable RowScope.() -> Unit = {
        Text(text = "Check Updates", color = neonCyan, fontSize = 11.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
    }

    internal val apiKeyLabel: @Composable () -> Unit = {
        Text(text = "Gemini API Key")
    }

    /**
     * Only hint text; nothing here reads, checks or stores the key.
     */
    internal val apiKeyPlaceholder: @Composable () -> Unit = {
        Text(text = "AIzaSy...")
    }


    /**
     * Icon-only, so it gives its own description; its 18.dp size matches deletePhotoIcon.
     */
    internal val pasteIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ContentPaste,
            contentDescription = "Paste",
            modifier = Modifier.size(18.dp),
            tint = neonCyan
        )
    }

    /**
     * The black icon and text rely on the caller's container color for contrast; the 14.dp icon
     * and 4.dp gap make this the most compact button row.
     */
    internal val keyGuideButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Info, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.Black)
        Spacer(modifier = Modifier.width(4.dp))
        Text("Get Free Key Guide", color = Color.Black, fontSize = 11.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Black)
    }

    /**
     * The icon has no size modifier, so it takes the Icon default size, paired with an 8.dp gap
     * and 15.sp text, the largest of these buttons.
     */
    internal val saveButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Save, contentDescription = null, tint = Color.Black)
        Spacer(modifier = Modifier.width(8.dp))
        Text("Save Profile & Update Targets", color = Color.Black, fontSize = 15.sp, fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
    }
}
