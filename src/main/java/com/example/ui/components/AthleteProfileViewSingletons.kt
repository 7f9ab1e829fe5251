/*
 * Holds reusable Compose content lambdas for an athlete profile form: field labels, leading icons,
 * a paste icon and the contents of chips and buttons. Each value is built once, when the object is
 * first used, and stays a single instance. Callers therefore pass the same lambda on every
 * recomposition rather than creating a new one each time. The lambdas with a RowScope receiver can
 * run only inside a row-based slot, such as a Material button's content, so their icon, spacer and
 * text sit side by side. Colors come from the app theme, except the black button content and the
 * delete icon's literal tint.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.GymYellowAccent
import com.example.ui.theme.NeonCyan
import com.example.ui.theme.TextPrimaryDark

object AthleteProfileViewSingletons {
    /**
     * The 16 dp icon, then a 6 dp Spacer, then 12 sp text; the Spacer alone sets the gap between
     * icon and text.
     */
    val localPhotoLabel: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.PhotoLibrary, contentDescription = null, modifier = Modifier.size(16.dp), tint = GymOrangePrimary)
        Spacer(modifier = Modifier.width(6.dp))
        Text("Local Photo", color = TextPrimaryDark, fontSize = 12.sp)
    }
    val avatarBadgeLabel: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.AutoAwesome, contentDescription = null, modifier = Modifier.size(16.dp), tint = GymYellowAccent)
        Spacer(modifier = Modifier.width(6.dp))
        Text("Avatar Badge", color = TextPrimaryDark, fontSize = 12.sp)
    }
    /**
     * Unlike the decorative icons, which pass null, this one gives a contentDescription so
     * accessibility services can announce a control that shows only an icon. Its tint is a fixed
     * ARGB literal, not a theme color.
     */
    val deletePhotoIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Delete, contentDescription = "Delete Photo", tint = Color(0xFFFF5252), modifier = Modifier.size(18.dp))
    }
    val fullNameLabel: @Composable () -> Unit = { Text("Full Name / Lifter Handle") }
    val personIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Person, contentDescription = null, tint = GymOrangePrimary)
    }
    val ageLabel: @Composable () -> Unit = { Text("Age") }
    val heightLabel: @Composable () -> Unit = { Text("Height (cm)") }
    val straightenIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Straighten, contentDescription = null, tint = GymOrangePrimary)
    }
    val weightLabel: @Composable () -> Unit = { Text("Weight (kg)") }
    val monitorWeightIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.MonitorWeight, contentDescription = null, tint = GymOrangePrimary)
    }
    val targetGoalWeightLabel: @Composable () -> Unit = { Text("Target Goal Weight (kg)") }
    val fitnessCenterIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.FitnessCenter, contentDescription = null, tint = GymYellowAccent)
    }
    val lifterBioLabel: @Composable () -> Unit = { Text("Lifter Bio & Creed") }
    /**
     * Label for the API key text field; the next value is that field's placeholder.
     */
    val geminiApiKeyLabel: @Composable () -> Unit = { Text("Gemini API Key") }
    /**
     * A text field shows its placeholder only while the field is empty, so this never mixes with
     * typed input.
     */
    val apiKeyPlaceholderText: @Composable () -> Unit = { Text("AIzaSy...") }
    /**
     * Like the delete icon, it carries a contentDescription, so it can serve as an action that
     * shows only an icon.
     */
    val pasteIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.ContentPaste, contentDescription = "Paste", tint = NeonCyan, modifier = Modifier.size(18.dp))
    }
    /**
     * The content is black, with a 14 dp icon, a 4 dp gap and 11 sp heavy text. Whether it reads
     * well depends on the container color the calling button supplies.
     */
    val getFreeKeyGuideButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Info, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.Black)
        Spacer(modifier = Modifier.width(4.dp))
        Text("Get Free Key Guide", color = Color.Black, fontSize = 11.sp, fontWeight = FontWeight.Black)
    }
    /**
     * Only the button's look lives here; saving happens in the caller's onClick, whatever the text
     * says.
     */
    val saveProfileButtonContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Filled.Save, contentDescription = null, tint = Color.Black)
        Spacer(modifier = Modifier.width(8.dp))
        Text("Save Profile to Local Storage", color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}
