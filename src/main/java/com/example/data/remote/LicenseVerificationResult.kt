/*
 * Carries a license check outcome: status, tier, expiry text, optional error and an offline flag.
 */
package com.example.data.remote

data class LicenseVerificationResult(
    val success: Boolean,
    val status: String = "ACTIVE",
    val tier: String = "PRO",
    val expiresAt: String = "Lifetime",
    val error: String? = null,
    val isOffline: Boolean = false
)
