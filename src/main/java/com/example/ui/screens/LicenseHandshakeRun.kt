package com.example.ui.screens

import androidx.compose.runtime.MutableState

// ============================================================================
// runLicenseHandshake — top-level wrapper that runs the handshake
// follow-through in scope: await onConnectHandshake, stop the loading
// spinner, surface error on failure.
// ============================================================================

internal suspend fun runLicenseHandshake(
    onConnectHandshake: suspend () -> Pair<Boolean, String?>,
    isLoadingState: MutableState<Boolean>,
    errorMessageState: MutableState<String?>,
) {
    val (success, message) = onConnectHandshake()
    // The spinner stops whatever the outcome.
    isLoadingState.value = false
    // On success the error state is left untouched, so an earlier message stays.
    if (!success) errorMessageState.value = message
}
