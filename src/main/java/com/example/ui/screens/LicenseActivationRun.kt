package com.example.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// ============================================================================
// runLicenseActivation — top-level wrapper that runs the activation
// follow-through in scope: read the entered key, call onActivate, stop
// the loading spinner, surface error or success, and on success wait
// 800 ms before invoking onSuccessActivated().
// ============================================================================

internal suspend fun runLicenseActivation(
    onActivate: suspend (String) -> Pair<Boolean, String?>,
    onSuccessActivated: () -> Unit,
    inputKeyState: MutableState<String>,
    isLoadingState: MutableState<Boolean>,
    successMessageState: MutableState<String?>,
    errorMessageState: MutableState<String?>,
) {
    // The key is read once, as the call begins.
    val (success, message) = onActivate(inputKeyState.value)
    // Cleared before branching, so the spinner stops on failure as well as success.
    isLoadingState.value = false
    if (!success) {
        errorMessageState.value = message
    } else {
        successMessageState.value = message
        // Keeps the success message visible 800 ms; cancellation here skips onSuccessActivated.
        delay(800)
        onSuccessActivated()
    }
}
