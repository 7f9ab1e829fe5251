/*
 * Renders a license and device dialog from a LicenseState and callbacks, plus a separate unbind
 * confirmation dialog. The status text and colour and the detail lines depend on the state's
 * subtype. Device details, update checking and the two external links appear for every state. Two
 * remembered flags link the dialogs: the unbind button sets showUnbindConfirmDialog, and the
 * confirm button sets isUnbinding before launching unbindLicense in the composition's coroutine
 * scope with both flags and onDismiss. While isUnbinding is true, the confirmation ignores dismiss
 * requests and disables both of its buttons.
 */
package com.example.ui.components

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.example.data.remote.LicenseConfig
import com.example.data.remote.LicenseState
import com.example.ui.components.LicenseManagementDialogSlots as Slots
import com.example.ui.theme.GymCardDark
import com.example.ui.theme.GymDarkBackground
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.NeonCyan
import com.example.ui.theme.ProteinGreen
import com.example.ui.theme.TextPrimaryDark
import com.example.ui.theme.TextSecondaryDark
import kotlinx.coroutines.launch

/**
 * License and device details for whatever the license state is. An activated device can be
 * unbound (after a confirmation); any other state offers the activation dialog instead.
 */
@Composable
fun LicenseManagementDialog(
    config: LicenseState,
    deviceId: String,
    deviceModel: String,
    currentAppVersion: String,
    isCheckingUpdate: Boolean,
    onDismiss: () -> Unit,
    onCheckUpdate: () -> Unit,
    onDeactivateLicense: suspend () -> Boolean,
    onActivateLicense: () -> Unit
) {
    // The context starts the external link intents and is passed to unbindLicense. The scope comes
    // from rememberCoroutineScope, so work launched on it is cancelled when this composable leaves
    // the composition. Both flags are remembered, so they survive recomposition but start again at
    // false when the dialog is composed anew.
    val context = LocalContext.current
    val clipboard = LocalClipboardManager.current
    val scope = rememberCoroutineScope()
    val isUnbinding = remember { mutableStateOf(false) }
    val showUnbindConfirmDialog = remember { mutableStateOf(false) }

    // Picks the label and colour together as a Pair. For example, a Trial with daysLeft 3 and
    // isOffline true gives "Free Trial: 3 days left (offline)" in GymOrangePrimary. Any subtype
    // not matched here falls to "Not activated".
    val (status, statusColor) = when (config) {
        is LicenseState.Activated -> "Activated${if (config.isOffline) " (offline)" else ""}" to ProteinGreen
        is LicenseState.Trial -> "Free Trial: ${config.daysLeft} days left${if (config.isOffline) " (offline)" else ""}" to GymOrangePrimary
        is LicenseState.Expired -> "Expired" to Color(0xFFFF6B6B)
        else -> "Not activated" to TextSecondaryDark
    }

    // Back presses and taps outside the card call onDismiss. The caller decides whether this
    // composable is present at all, so nothing here hides the dialog by itself.
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            color = GymCardDark,
            shape = RoundedCornerShape(20.dp),
            modifier = Modifier
                .fillMaxWidth()
                .testTag("license_management_dialog")
        ) {
            // The scroll modifier comes before the padding, so the padding scrolls with the
            // content and every button stays reachable on short screens.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "License & Device",
                        color = TextPrimaryDark,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.weight(1f)
                    )
                    // Uses the same onDismiss as the dialog's own dismiss request.
                    IconButton(onClick = onDismiss, content = Slots.`lambda$929468871`)
                }
                Text(
                    text = status,
                    color = statusColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.testTag("license_status")
                )
                Spacer(Modifier.height(12.dp))

                Surface(color = GymDarkBackground, shape = RoundedCornerShape(12.dp), modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        // Only Activated and Expired add lines. For Expired, the key line is
                        // skipped when the key is blank, but the message always shows. Every other
                        // state goes straight to the device lines.
                        when (config) {
                            is LicenseState.Activated -> {
                                DetailLine("License Key", config.licenseKey)
                                DetailLine("Licensed To", config.customerName)
                                DetailLine("Tier", config.tier)
                                DetailLine("Expires", config.expiresAt)
                            }
                            is LicenseState.Expired -> {
                                if (config.licenseKey.isNotBlank()) DetailLine("License Key", config.licenseKey)
                                Text(text = config.message, color = TextSecondaryDark, fontSize = 12.sp)
                            }
                            else -> {}
                        }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The weight makes the ID take the width left after the 32.dp copy
                            // button, so a long ID wraps instead of pushing the button out. The
                            // button copies the raw deviceId string, not its label.
                            Box(modifier = Modifier.weight(1f)) { DetailLine("Device ID", deviceId, monospace = true) }
                            IconButton(
                                onClick = { clipboard.setText(AnnotatedString(deviceId)) },
                                modifier = Modifier.size(32.dp),
                                content = Slots.`lambda$829819594`
                            )
                        }
                        DetailLine("Device", deviceModel)
                        DetailLine("App Version", currentAppVersion)
                    }
                }
                Spacer(Modifier.height(14.dp))

                // An activated device never calls onDeactivateLicense from here directly; the
                // button only opens the confirmation. Every other state calls onActivateLicense
                // straight away.
                if (config is LicenseState.Activated) {
                    OutlinedButton(
                        onClick = { showUnbindConfirmDialog.value = true },
                        shape = RoundedCornerShape(12.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("unbind_button"),
                        content = Slots.`lambda$_711694340`
                    )
                } else {
                    Button(
                        onClick = onActivateLicense,
                        colors = ButtonDefaults.buttonColors(containerColor = GymOrangePrimary),
                        shape = RoundedCornerShape(12.dp),
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("activate_license_button"),
                        content = Slots.`lambda$1866959230`
                    )
                }
                Spacer(Modifier.height(8.dp))
                // Disabled while isCheckingUpdate is true, so onCheckUpdate can't be called again
                // until the caller clears the flag. The spinner shows for the same period.
                OutlinedButton(
                    onClick = onCheckUpdate,
                    enabled = !isCheckingUpdate,
                    shape = RoundedCornerShape(12.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("check_update_button")
                ) {
                    if (isCheckingUpdate) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = NeonCyan, strokeWidth = 2.dp)
                        Spacer(Modifier.width(8.dp))
                    }
                    Text(text = "Check for Updates", color = NeonCyan, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                }
                HorizontalDivider(modifier = Modifier.padding(vertical = 10.dp), color = GymDarkBackground)
                // Each link builds an ACTION_VIEW intent from a LicenseConfig URL and starts it
                // with the composition's context, leaving the choice of app to the system.
                Row(horizontalArrangement = Arrangement.SpaceEvenly, modifier = Modifier.fillMaxWidth()) {
                    TextButton(
                        onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(LicenseConfig.BUY_LICENSE_URL))) },
                        content = Slots.`lambda$_1258078064`
                    )
                    TextButton(
                        onClick = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(LicenseConfig.CUSTOMER_PORTAL_URL))) },
                        content = Slots.`lambda$773771705`
                    )
                }
            }
        }
    }

    // Composed after the license Dialog as a sibling rather than inside it, so its own window
    // opens above the license card while the card stays in place.
    if (showUnbindConfirmDialog.value) {
        AlertDialog(
            onDismissRequest = { if (!isUnbinding.value) showUnbindConfirmDialog.value = false },
            containerColor = GymCardDark,
            title = Slots.`lambda$791593915`,
            text = Slots.`lambda$657011226`,
            confirmButton = {
                TextButton(
                    onClick = {
                        isUnbinding.value = true
                        scope.launch {
                            // isUnbinding was set before this launch, so on the next recomposition
                            // both buttons are disabled and dismiss requests are ignored, even
                            // before the coroutine starts. unbindLicense receives the callback,
                            // the context, onDismiss and both state holders.
                            unbindLicense(onDeactivateLicense, context, onDismiss, isUnbinding, showUnbindConfirmDialog)
                        }
                    },
                    enabled = !isUnbinding.value,
                    modifier = Modifier.testTag("confirm_unbind_button")
                ) {
                    // The spinner takes the place of the label for as long as isUnbinding is true.
                    if (isUnbinding.value) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), color = Color(0xFFFF6B6B), strokeWidth = 2.dp)
                    } else {
                        Text(text = "Unbind", color = Color(0xFFFF6B6B), fontWeight = FontWeight.Bold)
                    }
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showUnbindConfirmDialog.value = false },
                    enabled = !isUnbinding.value,
                    content = Slots.`lambda$_29730720`
                )
            }
        )
    }
}

/**
 * Stacks a small secondary label over its value. Only the device ID line passes monospace as true.
 */
@Composable
private fun DetailLine(label: String, value: String, monospace: Boolean = false) {
    Column {
        Text(text = label, color = TextSecondaryDark, fontSize = 11.sp)
        Text(
            text = value,
            color = TextPrimaryDark,
            fontSize = 13.sp,
            fontFamily = if (monospace) FontFamily.Monospace else FontFamily.Default
        )
    }
}
