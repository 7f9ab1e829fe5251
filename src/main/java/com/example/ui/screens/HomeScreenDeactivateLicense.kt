package com.example.ui.screens

import com.example.ui.viewmodel.GymFuelViewModel

// ============================================================================
// Home screen deactivate-license helper.
//
// Wraps the ViewModel's licence deactivation call.
// ============================================================================
suspend fun runLicenseDeactivation(viewModel: GymFuelViewModel) {
    // Suspends until the ViewModel call returns; call it from a coroutine scope.
    viewModel.deactivateLicense()
}
