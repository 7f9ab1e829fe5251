/*
 * Presents update details from an AppUpdateInfo in an alert dialog and hands the download link to
 * the system. Back presses, outside taps and Later all route to the same onDismiss. The body
 * scrolls so long feature notes fit, and each optional section appears only when its text is not
 * blank.
 */
package com.example.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.remote.AppUpdateInfo
import com.example.ui.theme.GymCardDark
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.NeonCyan
import com.example.ui.theme.TextPrimaryDark
import com.example.ui.theme.TextSecondaryDark

/**
 * A newer version reported by the update check. Download opens its link in the browser and leaves
 * the dialog up; Later closes it.
 */
@Composable
fun AppUpdateDialog(updateInfo: AppUpdateInfo, onDismiss: () -> Unit) {
    // Read during composition because startActivity in the download click handler needs a Context.
    val context = LocalContext.current
    // onDismissRequest covers back presses and taps outside the dialog, sending them to the same
    // onDismiss as Later.
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = GymCardDark,
        modifier = Modifier.testTag("app_update_dialog"),
        icon = { Icon(imageVector = Icons.Default.SystemUpdate, contentDescription = null, tint = NeonCyan) },
        title = { Text(text = "Update Available", color = TextPrimaryDark, fontWeight = FontWeight.Bold) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text(text = updateInfo.appName, color = TextPrimaryDark, fontWeight = FontWeight.Bold)
                // Both versions get a v prefix, so "1.4.0" and "1.5.0" read "v1.4.0 → v1.5.0".
                Text(
                    text = "v${updateInfo.currentVersion} → v${updateInfo.latestVersion}",
                    color = GymOrangePrimary,
                    fontWeight = FontWeight.Bold
                )
                // The What's new heading and the notes appear together or not at all.
                if (updateInfo.features.isNotBlank()) {
                    Text(text = "What's new", color = TextSecondaryDark, fontSize = 12.sp)
                    Text(text = updateInfo.features, color = TextPrimaryDark, fontSize = 13.sp)
                }
                // The size and requirement lines are each dropped when blank, so an update with
                // neither shows only the name, versions and notes.
                if (updateInfo.fileSize.isNotBlank()) {
                    Text(text = "Size: ${updateInfo.fileSize}", color = TextSecondaryDark, fontSize = 12.sp)
                }
                if (updateInfo.minRequirements.isNotBlank()) {
                    Text(text = "Requires: ${updateInfo.minRequirements}", color = TextSecondaryDark, fontSize = 12.sp)
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.downloadUrl))) },
                colors = ButtonDefaults.buttonColors(containerColor = GymOrangePrimary, contentColor = Color.Black)
            ) {
                // The click handler wraps downloadUrl in an ACTION_VIEW intent, so whichever app
                // handles that link opens it.
                Text(text = "Download Update", fontWeight = FontWeight.Bold)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(text = "Later", color = TextSecondaryDark)
            }
        }
    )
}
