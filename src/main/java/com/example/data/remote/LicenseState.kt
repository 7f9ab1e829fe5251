/*
 * Closed set of license states: Loading, NotActivated and HandshakeRequired are singletons with no
 * data, while Activated, Trial and Expired carry details, so a when over LicenseState can cover
 * every case without an else branch.
 */
package com.example.data.remote

sealed class LicenseState {
    object Loading : LicenseState()
    data class Activated(
        val licenseKey: String,
        val customerName: String,
        val tier: String,
        val expiresAt: String,
        val token: String,
        val isOffline: Boolean = false
    ) : LicenseState()

    data class Trial(
        val daysLeft: Int,
        val isOffline: Boolean = false
    ) : LicenseState()

    data class Expired(
        val licenseKey: String,
        val message: String,
        val isClockTampered: Boolean = false
    ) : LicenseState()

    object NotActivated : LicenseState()
    
    object HandshakeRequired : LicenseState()
}
