/*
 * Shows the first-launch licence check: the app name, a short explanation, the device card, an
 * error line when there is one, and three ways forward. Tapping Verify with Server sets the
 * loading flag, clears any old error and launches runLicenseHandshake in the composition's
 * coroutine scope. It passes onVerifyServer and the two state holders, so the outcome comes back
 * as the spinner stopping or a new error message. Entering a key by hand goes straight to the
 * caller's callback. The buy and portal links go through LicenseLinksRow.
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CloudSync
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.remote.LicenseConfig
import com.example.ui.theme.GymDarkBackground
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.TextPrimaryDark
import com.example.ui.theme.TextSecondaryDark
import kotlinx.coroutines.launch

/**
 * First-launch screen while the free trial has not been set up: the trial starts only after one
 * successful check with the license server. A refusal stays on this screen with its message.
 */
@Composable
fun LicenseHandshakeScreen(
    deviceId: String,
    deviceDetails: String,
    onVerifyServer: suspend () -> Pair<Boolean, String?>,
    onEnterLicenseManually: () -> Unit
) {
    // The scope is tied to this composition, so a handshake still running is cancelled if the
    // screen leaves it.
    val scope = rememberCoroutineScope()
    // isLoading and errorMessage are passed to runLicenseHandshake as MutableState objects, not as
    // values, so the coroutine can write its result back after the suspend call.
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    // safeDrawingPadding keeps the content clear of system bars and cutouts; the test tag lets UI
    // tests find the screen.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(GymDarkBackground)
            .safeDrawingPadding()
            .testTag("license_handshake_screen"),
        contentAlignment = Alignment.Center
    ) {
        // The column scrolls so every button can still be reached on short screens or with large
        // font sizes.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null content description marks the icon as decorative, so screen readers skip it.
            Icon(
                imageVector = Icons.Default.CloudSync,
                contentDescription = null,
                modifier = Modifier.size(56.dp),
                tint = GymOrangePrimary
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = LicenseConfig.APP_NAME,
                color = TextPrimaryDark,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = "Connect once to the license server to start your free trial.",
                color = TextSecondaryDark,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Spacer(Modifier.height(20.dp))

            LicenseDeviceCard(deviceId, deviceDetails)
            Spacer(Modifier.height(16.dp))

            // A null message renders neither the text nor its spacer; clearing the message on the
            // next tap removes both.
            errorMessage.value?.let { message ->
                Text(
                    text = message,
                    color = Color(0xFFFF6B6B),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.testTag("handshake_error")
                )
                Spacer(Modifier.height(12.dp))
            }

            // Setting isLoading before launching disables the button in the same frame
            // (LicenseActionButton uses enabled = !isLoading), so a second tap cannot start a
            // second handshake. The old error is cleared so it is not shown while the new check
            // runs.
            LicenseActionButton(text = "Verify with Server", tag = "verify_server_button", isLoading = isLoading.value) {
                isLoading.value = true
                errorMessage.value = null
                scope.launch { runLicenseHandshake(onVerifyServer, isLoading, errorMessage) }
            }
            Spacer(Modifier.height(10.dp))
            // This button is not tied to isLoading, so manual entry stays available while a server
            // check is running.
            OutlinedButton(
                onClick = onEnterLicenseManually,
                shape = RoundedCornerShape(12.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(50.dp),
                content = outlinedKeyContent
            )
            Spacer(Modifier.height(12.dp))
            LicenseLinksRow(handshakeBuyAccessKeyText, customerPortalText)
        }
    }
}
