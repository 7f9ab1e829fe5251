/*
 * Holds the result of a trial verification. Only success is required; every other field falls back
 * to false, zero, an empty string or null.
 */
package com.example.data.remote

data class TrialVerificationResult(
    val success: Boolean,
    val trialActive: Boolean = false,
    val daysLeft: Int = 0,
    val secondsLeft: Int = 0,
    val trialStartedAt: String = "",
    val trialExpiresAt: String = "",
    val trialExpiresEpoch: Long = 0L,
    val token: String = "",
    val message: String? = null,
    val error: String? = null,
    val isOffline: Boolean = false,
    val isHandshakeRequired: Boolean = false
)
