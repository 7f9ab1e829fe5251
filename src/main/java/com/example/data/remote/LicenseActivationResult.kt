/*
 * Outcome of a license activation; unset fields default to empty text, "Lifetime" expiry and one
 * device.
 */
package com.example.data.remote

data class LicenseActivationResult(
    val success: Boolean,
    val message: String,
    val licenseKey: String = "",
    val customerName: String = "",
    val tier: String = "",
    val expiresAt: String = "Lifetime",
    val token: String = "",
    val maxDevices: Int = 1,
    val error: String? = null
)
