/*
 * Gates the whole app on the license state exposed by the view model, collecting several of its
 * state flows and switching between a loading spinner, handshake, activation and home screens.
 * Data flows one way: the view model publishes state, and this code reads it and sends user
 * actions back as view-model calls such as activateLicense or performInitialHandshake. Only the
 * choice between the handshake screen and manual key entry is held locally. Toasts and the
 * activation, license-management and update dialogs are drawn on top of whichever gated screen is
 * showing, each driven by its own flag.
 */
package com.example

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.example.data.remote.LicenseState
import com.example.ui.components.AppUpdateDialog
import com.example.ui.components.LicenseManagementDialog
import com.example.ui.screens.HomeScreen
import com.example.ui.screens.LicenseActivationScreen
import com.example.ui.screens.LicenseHandshakeScreen
import com.example.ui.theme.GymDarkBackground
import com.example.ui.theme.GymOrangePrimary
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.GymFuelViewModel

class MainActivity : ComponentActivity() {
    /**
     * The viewModels delegate creates the view model lazily on first access and scopes it to this
     * activity, so the state survives configuration changes such as rotation.
     */
    private val viewModel: GymFuelViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge is switched on before setContent, so the composed screens are laid out
        // behind the system bars from the first frame.
        enableEdgeToEdge()
        setContent {
            MyApplicationTheme {
                val context = LocalContext.current
                // Each collectAsState subscribes to a view-model flow for as long as this
                // composition is alive, and a new emitted value recomposes the readers below.
                val licenseState by viewModel.licenseState.collectAsState()
                val userMessage by viewModel.userMessage.collectAsState()
                val showInAppActivationDialog by viewModel.showInAppActivationDialog.collectAsState()
                val appUpdateInfo by viewModel.appUpdateInfo.collectAsState()
                val isCheckingUpdate by viewModel.isCheckingUpdate.collectAsState()
                val showLicenseManagementDialog by viewModel.showLicenseManagementDialog.collectAsState()
                
                // This flag uses remember rather than rememberSaveable, so it resets to false on
                // recreation. It is declared outside AnimatedContent, so it keeps its last value
                // if the license state leaves HandshakeRequired and later returns.
                var showHandshakePrompt by remember { mutableStateOf(false) }

                // Show toast when userMessage changes
                LaunchedEffect(userMessage) {
                    // The effect is keyed on the message value and restarts only when that value
                    // changes, so the same text sent twice in a row shows one toast unless it is
                    // cleared in between. A null value shows nothing.
                    userMessage?.let {
                        Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    }
                }

                // Pick the screen for the current license state
                AnimatedContent(
                    targetState = licenseState,
                    transitionSpec = { fadeIn() togetherWith fadeOut() },
                    label = "license_gate"
                ) { state ->
                    when (state) {
                        is LicenseState.Loading -> {
                            // The full-screen dark box keeps the background solid while the state
                            // is still being resolved, avoiding a blank frame during the fade.
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .background(GymDarkBackground),
                                contentAlignment = Alignment.Center
                            ) {
                                CircularProgressIndicator(
                                    modifier = Modifier.size(36.dp),
                                    color = GymOrangePrimary,
                                    strokeWidth = 3.dp
                                )
                            }
                        }
                        
                        is LicenseState.HandshakeRequired -> {
                            // Choosing manual entry flips the local flag to show the key form.
                            // Either its dismiss or contact-admin action flips it back to the
                            // handshake screen without touching the view model.
                            if (showHandshakePrompt) {
                                LicenseActivationScreen(
                                    deviceId = viewModel.deviceId,
                                    deviceDetails = viewModel.deviceModel,
                                    isTrialExpired = false,
                                    onDismiss = { showHandshakePrompt = false },
                                    onActivate = { key ->
                                        viewModel.activateLicense(key)
                                    },
                                    onContactAdmin = { showHandshakePrompt = false }
                                )
                            } else {
                                // The handshake screen hands verification to
                                // performInitialHandshake. The license state it produces then
                                // decides which branch is composed next.
                                LicenseHandshakeScreen(
                                    deviceId = viewModel.deviceId,
                                    deviceDetails = viewModel.deviceModel,
                                    onVerifyServer = {
                                        viewModel.performInitialHandshake()
                                    },
                                    onEnterLicenseManually = {
                                        showHandshakePrompt = true
                                    }
                                )
                            }
                        }
                        
                        is LicenseState.Trial -> {
                            // Trial and Activated both lead to the home screen. Since they are
                            // different target states, a change from one to the other still runs
                            // the fade transition.
                            HomeScreen(viewModel = viewModel)
                        }
                        
                        is LicenseState.Activated -> {
                            HomeScreen(viewModel = viewModel)
                        }
                        
                        is LicenseState.Expired -> {
                            // The expired branch pre-fills the key carried in the state and shows
                            // its message as the error. Its contact-admin action is empty, so it
                            // does nothing here.
                            LicenseActivationScreen(
                                deviceId = viewModel.deviceId,
                                deviceDetails = viewModel.deviceModel,
                                initialKey = state.licenseKey,
                                dynamicErrorMessage = state.message,
                                isTrialExpired = true,
                                onActivate = { key ->
                                    viewModel.activateLicense(key)
                                },
                                onContactAdmin = { }
                            )
                        }
                        
                        is LicenseState.NotActivated -> {
                            // The not-activated branch passes no onDismiss, so this screen offers
                            // no way back from activation except activating.
                            LicenseActivationScreen(
                                deviceId = viewModel.deviceId,
                                deviceDetails = viewModel.deviceModel,
                                isTrialExpired = false,
                                onActivate = { key ->
                                    viewModel.activateLicense(key)
                                },
                                onContactAdmin = { }
                            )
                        }
                    }
                }

                // In-app activation dialog
                if (showInAppActivationDialog) {
                    // Setting dismissOnClickOutside to false means the dialog closes only on back
                    // press or through its own callbacks, and each route calls
                    // closeInAppActivationDialog so the view-model flag stays in step.
                    // usePlatformDefaultWidth is false, so the content is not held to the
                    // platform's default dialog width.
                    Dialog(
                        onDismissRequest = { viewModel.closeInAppActivationDialog() },
                        properties = DialogProperties(
                            usePlatformDefaultWidth = false,
                            dismissOnBackPress = true,
                            dismissOnClickOutside = false
                        )
                    ) {
                        LicenseActivationScreen(
                            deviceId = viewModel.deviceId,
                            deviceDetails = viewModel.deviceModel,
                            isTrialExpired = false,
                            onDismiss = { viewModel.closeInAppActivationDialog() },
                            onActivate = { key ->
                                viewModel.activateLicense(key)
                            },
                            onContactAdmin = { viewModel.closeInAppActivationDialog() }
                        )
                    }
                }

                // License management dialog
                if (showLicenseManagementDialog) {
                    // The management dialog gets the current license state as its config, and the
                    // spinner flag tracks update checks. Its update check passes
                    // showSuccessMessage as true, so a result message can be shown even when no
                    // update is found.
                    LicenseManagementDialog(
                        config = licenseState,
                        deviceId = viewModel.deviceId,
                        deviceModel = viewModel.deviceModel,
                        currentAppVersion = viewModel.currentAppVersion,
                        isCheckingUpdate = isCheckingUpdate,
                        onDismiss = { viewModel.closeLicenseManagementDialog() },
                        onCheckUpdate = { viewModel.checkForUpdates(showSuccessMessage = true) },
                        onDeactivateLicense = { viewModel.deactivateLicense() },
                        onActivateLicense = { viewModel.openInAppActivationDialog() }
                    )
                }

                // App update dialog, shown when an update is available
                appUpdateInfo?.let { info ->
                    if (info.isUpdateAvailable) {
                        // The update dialog appears only when the info is non-null and reports an
                        // update available. Closing it goes through dismissUpdateDialog, so the
                        // view model decides whether it reappears.
                        AppUpdateDialog(
                            updateInfo = info,
                            onDismiss = { viewModel.dismissUpdateDialog() }
                        )
                    }
                }
            }
        }
    }
}
