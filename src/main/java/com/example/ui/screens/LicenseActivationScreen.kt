/*
 * Builds the license key form: a key field with a paste button, an Activate button, the current
 * error or success message, and the device card. The key, the loading flag and both messages are
 * remembered MutableState objects. Pressing Activate clears the messages, sets loading and
 * launches runLicenseActivation in a coroutine tied to the composition. That call receives
 * onActivate and those state objects, so anything it writes into them recomposes the form.
 * isTrialExpired only changes the icon and texts, and a non-null onDismiss adds a close button.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.VpnKey
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.remote.LicenseConfig
import com.example.ui.theme.GymDarkBackground
import com.example.ui.theme.GymDarkSurfaceBorder
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.ProteinGreen
import com.example.ui.theme.TextPrimaryDark
import com.example.ui.theme.TextSecondaryDark
import kotlinx.coroutines.launch

/**
 * Key entry, used full screen (no license, expired) and as the in-app dialog (onDismiss set).
 * A refused or blank key shows the message onActivate returns; success shows its message and then
 * closes through onDismiss, when there is one.
 */
@Composable
fun LicenseActivationScreen(
    deviceId: String,
    deviceDetails: String,
    initialKey: String = "",
    dynamicErrorMessage: String? = null,
    isTrialExpired: Boolean = false,
    onDismiss: (() -> Unit)? = null,
    onActivate: suspend (String) -> Pair<Boolean, String?>,
    onContactAdmin: () -> Unit
) {
    val clipboard = LocalClipboardManager.current
    // This scope is cancelled when the screen leaves the composition, which also cancels an
    // activation still in progress, for example when the dialog is closed during the request.
    val scope = rememberCoroutineScope()
    // initialKey and dynamicErrorMessage are read only on the first composition. Later changes to
    // those parameters do not reach the field or the message while this screen stays composed.
    val inputKey = remember { mutableStateOf(initialKey) }
    val isLoading = remember { mutableStateOf(false) }
    val successMessage = remember { mutableStateOf<String?>(null) }
    val errorMessage = remember { mutableStateOf(dynamicErrorMessage) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(GymDarkBackground)
            .safeDrawingPadding()
            .testTag("license_activation_screen")
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Full-screen use passes no onDismiss, so no close button is drawn there.
            if (onDismiss != null) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterEnd) {
                    IconButton(onClick = onDismiss, modifier = Modifier.testTag("activation_close"), content = closeText)
                }
            }
            // Expired access shows a lock, otherwise a key; the title and subtitle below switch on
            // the same flag.
            Icon(
                imageVector = if (isTrialExpired) Icons.Default.Lock else Icons.Default.VpnKey,
                contentDescription = null,
                modifier = Modifier.size(52.dp),
                tint = GymOrangePrimary
            )
            Spacer(Modifier.height(14.dp))
            Text(
                text = if (isTrialExpired) "Access Expired" else "Activate GymFuel",
                color = TextPrimaryDark,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = if (isTrialExpired) "Enter a license key to keep using ${LicenseConfig.APP_NAME}."
                else "Enter your license key to unlock ${LicenseConfig.APP_NAME}.",
                color = TextSecondaryDark,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(20.dp))

            // Characters capitalization only asks the soft keyboard for capitals, so pasted or
            // hardware-typed text keeps its case. The paste button replaces the whole field with
            // the clipboard text and changes nothing when the clipboard holds no text.
            OutlinedTextField(
                value = inputKey.value,
                onValueChange = { inputKey.value = it },
                placeholder = monospaceHintText,
                singleLine = true,
                textStyle = TextStyle(color = TextPrimaryDark, fontSize = 15.sp, fontFamily = FontFamily.Monospace),
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                trailingIcon = {
                    IconButton(
                        onClick = { clipboard.getText()?.let { inputKey.value = it.text } },
                        content = pasteKeyIcon
                    )
                },
                colors = OutlinedTextFieldDefaults.colors(
                    focusedBorderColor = GymOrangePrimary,
                    unfocusedBorderColor = GymDarkSurfaceBorder,
                    cursorColor = GymOrangePrimary
                ),
                shape = RoundedCornerShape(12.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("license_key_input")
            )
            Spacer(Modifier.height(12.dp))

            // Error and success are separate states. Activate clears both before a new attempt,
            // and if both are set the error is drawn above the success message.
            errorMessage.value?.let { message ->
                Text(
                    text = message,
                    color = Color(0xFFFF6B6B),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.testTag("activation_error")
                )
                Spacer(Modifier.height(10.dp))
            }
            successMessage.value?.let { message ->
                Text(
                    text = message,
                    color = ProteinGreen,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.testTag("activation_success")
                )
                Spacer(Modifier.height(10.dp))
            }

            // Order matters here: loading is set and old messages are dropped before the coroutine
            // starts. The button therefore gets isLoading at once, and a stale message never
            // appears beside the new result.
            LicenseActionButton(text = "Activate License", tag = "activate_button", isLoading = isLoading.value) {
                isLoading.value = true
                errorMessage.value = null
                successMessage.value = null
                scope.launch {
                    // The state objects themselves are passed, not their current values, so
                    // whatever runLicenseActivation writes into them recomposes this form while
                    // the coroutine runs.
                    runLicenseActivation(
                        onActivate = onActivate,
                        onSuccessActivated = { onDismiss?.invoke() },
                        inputKeyState = inputKey,
                        isLoadingState = isLoading,
                        successMessageState = successMessage,
                        errorMessageState = errorMessage
                    )
                }
            }
            Spacer(Modifier.height(12.dp))
            LicenseLinksRow(buyAccessKeyText, findBoughtKeyText)
            Spacer(Modifier.height(16.dp))

            // This screen only passes deviceId and deviceDetails on for display and does not use
            // them itself.
            LicenseDeviceCard(deviceId, deviceDetails)
            // The caller handles help requests through onContactAdmin.
            TextButton(onClick = onContactAdmin) {
                Text(text = "Need help? Contact admin", color = TextSecondaryDark, fontSize = 12.sp)
            }
        }
    }
}
