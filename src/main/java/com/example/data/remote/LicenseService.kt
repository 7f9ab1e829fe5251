/*
 * Connects the app to a remote license server over HTTP for license activation, background
 * verification, free-trial checks, deactivation and update checks. Each public suspend method
 * builds a JSON object whose "action" field selects the operation and posts it to one endpoint
 * through a shared OkHttp client, running the blocking call on the IO dispatcher. Responses are
 * read with org.json opt getters, so missing fields fall back to defaults. Caught exceptions
 * become a result object, false or null instead of propagating. The methods share no mutable state
 * and need no call order; only the update check uses the private version comparator.
 */
package com.example.data.remote

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/**
 * Apart from the shared HTTP client, an instance keeps no state between calls, so each method's
 * result depends only on its arguments and the server's reply.
 */
class LicenseService {

    /**
     * LICENSE_SERVER_URL has a getter and no backing field, so LicenseConfig.API_ENDPOINT is read
     * again each time a request is built.
     */
    companion object {
        private const val TAG = "LicenseService"
        // 🔐 Centralized license system endpoint
        val LICENSE_SERVER_URL: String
            get() = LicenseConfig.API_ENDPOINT
    }

    /**
     * A connect may take up to 15 seconds and each read or write up to 20. Going past a limit
     * throws SocketTimeoutException, which activateLicense reports on its own and the other
     * methods fold into their generic catch.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()

    /**
     * Activate a license with the central server.
     */
    suspend fun activateLicense(
        licenseKey: String,
        deviceId: String,
        deviceModel: String,
        appVersion: String = "1.0.0"
    ): LicenseActivationResult = withContext(Dispatchers.IO) {
        // Normalizing before the blank check rejects a key of only spaces without a network call.
        // It also sends " abc-12 " and "ABC-12" to the server as the same "ABC-12".
        val cleanKey = licenseKey.trim().uppercase()
        if (cleanKey.isBlank()) {
            return@withContext LicenseActivationResult(
                success = false,
                message = "License key cannot be empty.",
                error = "License key is blank"
            )
        }

        try {
            // The server routes on "action". verifyLicense, checkTrial and deactivateLicense send
            // subsets of these same keys, so a renamed key must be changed in every method.
            val jsonBody = JSONObject().apply {
                put("action", "activate")
                put("app_slug", "")
                put("app_name", "GymFuel Titan: AI Fitness & Nutrition Tracker")
                put("license_key", cleanKey)
                put("device_id", deviceId)
                put("device_model", deviceModel)
                put("app_version", appVersion)
            }

            val request = Request.Builder()
                .url(LICENSE_SERVER_URL)
                .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
                .build()

            // Blocking execute() is used here because withContext has already moved this block
            // onto Dispatchers.IO. A null body becomes an empty string, which the next check
            // treats as a failure.
            val response = httpClient.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""

            // A 2xx status with an empty body falls to the else branch, so the user can see a
            // message such as "Server error (HTTP 200)".
            if (response.isSuccessful && responseBody.isNotBlank()) {
                // A body that is not valid JSON throws JSONException here. The final catch handles
                // it, and the exception's own message is shown to the user.
                val json = JSONObject(responseBody)
                // Only an explicit true counts as activation; a missing "success" field is treated
                // as a refusal.
                val success = json.optBoolean("success", false)

                if (success) {
                    // Each field has its own default. A bare {"success":true} reply yields the
                    // submitted key, customer "Athlete", tier TITAN_PRO, expiry "Lifetime", an
                    // empty token and one device.
                    val message = json.optString("message", "License activated successfully!")
                    val key = json.optString("license_key", cleanKey)
                    val customerName = json.optString("customer_name", "Athlete")
                    val tier = json.optString("tier", "TITAN_PRO")
                    val expiresAt = json.optString("expires_at", "Lifetime")
                    val token = json.optString("token", "")
                    val maxDevices = json.optInt("max_devices", 1)

                    LicenseActivationResult(
                        success = true,
                        message = message,
                        licenseKey = key,
                        customerName = customerName,
                        tier = tier,
                        expiresAt = expiresAt,
                        token = token,
                        maxDevices = maxDevices
                    )
                } else {
                    // The server's "error" text is used for both the user-facing message and the
                    // error field.
                    val errMsg = json.optString("error", "Invalid license key or device limit reached.")
                    LicenseActivationResult(success = false, message = errMsg, error = errMsg)
                }
            } else {
                LicenseActivationResult(
                    success = false,
                    message = "Server error (HTTP ${response.code}). Please verify internet connection.",
                    error = "HTTP ${response.code}"
                )
            }
        } catch (e: UnknownHostException) {
            // The specific network exceptions are caught before Exception because the first
            // matching catch wins. Moving the generic one up would make these two branches
            // unreachable.
            Log.e(TAG, "No internet connection during activation", e)
            LicenseActivationResult(
                success = false,
                message = "No internet connection. Please connect to Wi-Fi/Mobile Data and try again.",
                error = "Network error"
            )
        } catch (e: SocketTimeoutException) {
            Log.e(TAG, "Timeout during license activation", e)
            LicenseActivationResult(
                success = false,
                message = "Connection timed out. Please check your internet connection.",
                error = "Timeout"
            )
        } catch (e: Exception) {
            // e.message can be null, so the user-facing message falls back to fixed text while the
            // error field may stay null.
            Log.e(TAG, "Error activating license", e)
            LicenseActivationResult(
                success = false,
                message = e.message ?: "Failed to connect to license server.",
                error = e.message
            )
        }
    }

    /**
     * Silent background verification of license.
     */
    suspend fun verifyLicense(
        licenseKey: String,
        deviceId: String
    ): LicenseVerificationResult = withContext(Dispatchers.IO) {
        // Uses the same normalization as activateLicense, so a key stored in either form verifies
        // identically.
        val cleanKey = licenseKey.trim().uppercase()
        if (cleanKey.isBlank()) {
            return@withContext LicenseVerificationResult(success = false, error = "Blank key")
        }

        try {
            val jsonBody = JSONObject().apply {
                put("action", "verify")
                put("app_slug", "")
                put("app_name", "GymFuel Titan: AI Fitness & Nutrition Tracker")
                put("license_key", cleanKey)
                put("device_id", deviceId)
            }

            val request = Request.Builder()
                .url(LICENSE_SERVER_URL)
                .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
                .build()

            val response = httpClient.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""

            // Unlike activation, a non-2xx status or an empty body does not count against the
            // license.
            if (response.isSuccessful && responseBody.isNotBlank()) {
                val json = JSONObject(responseBody)
                val success = json.optBoolean("success", false)
                if (success) {
                    val status = json.optString("status", "ACTIVE")
                    val tier = json.optString("tier", "TITAN_PRO")
                    val expiresAt = json.optString("expires_at", "Lifetime")

                    LicenseVerificationResult(
                        success = true,
                        status = status,
                        tier = tier,
                        expiresAt = expiresAt
                    )
                } else {
                    // On an explicit refusal, status is empty unless the server supplies one, so
                    // callers should not rely on it being set.
                    val status = json.optString("status", "")
                    val errMsg = json.optString("error", "Verification failed")
                    LicenseVerificationResult(
                        success = false,
                        status = status,
                        error = errMsg
                    )
                }
            } else {
                // Server error. Allow graceful offline caching to remain valid
                LicenseVerificationResult(success = true, status = "OFFLINE_CACHED", isOffline = true)
            }
        } catch (e: Exception) {
            // Any exception, whether no network, a timeout or unparsable JSON, is reported as
            // success with status OFFLINE_CACHED. Callers must check isOffline to tell a real
            // server confirmation from an unreachable server.
            Log.w(TAG, "Background verification exception (offline mode allowed): ${e.message}")
            LicenseVerificationResult(success = true, status = "OFFLINE_CACHED", isOffline = true)
        }
    }

    /**
     * Check or initialize the free trial on selected device id.
     */
    suspend fun checkTrial(
        deviceId: String,
        deviceModel: String
    ): TrialVerificationResult = withContext(Dispatchers.IO) {
        // No blank check is made on deviceId, so an empty id is sent to the server as is.
        try {
            val jsonBody = JSONObject().apply {
                put("action", "check_trial")
                put("app_slug", "")
                put("app_name", "GymFuel Titan: AI Fitness & Nutrition Tracker")
                put("device_id", deviceId)
                put("device_model", deviceModel)
            }

            val request = Request.Builder()
                .url(LICENSE_SERVER_URL)
                .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
                .build()

            val response = httpClient.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""

            if (response.isSuccessful && responseBody.isNotBlank()) {
                val json = JSONObject(responseBody)
                val success = json.optBoolean("success", false)
                if (success) {
                    // Without these fields the trial reads as inactive with zero days and seconds
                    // left and an expiry epoch of 0.
                    val trialActive = json.optBoolean("trial_active", false)
                    val daysLeft = json.optInt("days_left", 0)
                    val secondsLeft = json.optInt("seconds_left", 0)
                    val trialStartedAt = json.optString("trial_started_at", "")
                    val trialExpiresAt = json.optString("trial_expires_at", "")
                    val trialExpiresEpoch = json.optLong("trial_expires_epoch", 0L)
                    val token = json.optString("token", "")
                    // The default message follows trialActive: a reply of
                    // {"success":true,"trial_active":true} gives "Trial is active.", and omitting
                    // trial_active gives "Trial has expired.".
                    val message = json.optString("message", if (trialActive) "Trial is active." else "Trial has expired.")

                    TrialVerificationResult(
                        success = true,
                        trialActive = trialActive,
                        daysLeft = daysLeft,
                        secondsLeft = secondsLeft,
                        trialStartedAt = trialStartedAt,
                        trialExpiresAt = trialExpiresAt,
                        trialExpiresEpoch = trialExpiresEpoch,
                        token = token,
                        message = message,
                        isOffline = false
                    )
                } else {
                    val errMsg = json.optString("error", "Trial check failed")
                    // A refusal from the server sets isOffline false, while an unreachable server
                    // below sets it true. Both report success false, so no offline trial is
                    // granted, unlike verifyLicense.
                    TrialVerificationResult(success = false, trialActive = false, error = errMsg, isOffline = false)
                }
            } else {
                // Server error; report as offline
                TrialVerificationResult(success = false, trialActive = false, isOffline = true, error = "HTTP ${response.code}")
            }
        } catch (e: Exception) {
            // The exception message, possibly null, becomes the error so callers can log or show
            // it.
            Log.w(TAG, "Trial background verification exception: ${e.message}")
            TrialVerificationResult(success = false, trialActive = false, isOffline = true, error = e.message)
        }
    }

    /**
     * Deactivate license. Returns true if successful.
     */
    suspend fun deactivateLicense(licenseKey: String, deviceId: String): Boolean = withContext(Dispatchers.IO) {
        // The result depends only on the HTTP status; the body is never read. The key is
        // normalized as in the other methods but is not checked for blankness.
        try {
            val jsonBody = JSONObject().apply {
                put("action", "deactivate")
                put("app_slug", "")
                put("license_key", licenseKey.trim().uppercase())
                put("device_id", deviceId)
            }

            val request = Request.Builder()
                .url(LICENSE_SERVER_URL)
                .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
                .build()

            val response = httpClient.newCall(request).execute()
            response.isSuccessful
        } catch (e: Exception) {
            Log.e(TAG, "Error deactivating license", e)
            false
        }
    }

    /**
     * Check for app updates from the central server API.
     * Sends a POST request with action="check_update" and parses JSON response.
     *
     * @param appSlug App short slug for routing the check
     * @param currentVersion Local app version code/name to compare
     * @return AppUpdateInfo containing update and details, or null on failure
     */
    suspend fun checkAppUpdate(
        appSlug: String = "",
        currentVersion: String
    ): AppUpdateInfo? = withContext(Dispatchers.IO) {
        // currentVersion is not sent; the server returns only its latest version, and the
        // comparison is done locally.
        try {
            val jsonBody = JSONObject().apply {
                put("action", "check_update")
                put("app_slug", appSlug)
            }

            val request = Request.Builder()
                .url(LICENSE_SERVER_URL)
                .post(jsonBody.toString().toRequestBody("application/json".toMediaType()))
                .build()

            val response = httpClient.newCall(request).execute()
            val responseBody = response.body?.string() ?: ""

            if (response.isSuccessful && responseBody.isNotBlank()) {
                val json = JSONObject(responseBody)
                val success = json.optBoolean("success", false)
                if (success) {
                    // Trimmed here so padded values compare correctly; a blank version later makes
                    // isVersionGreater return false.
                    val latestVersion = json.optString("latest_version", "").trim()
                    val appName = json.optString("app_name", "GymFuel Titan")
                    var downloadUrl = json.optString("download_url", "")
                    val features = json.optString("features", "")
                    val fileSize = json.optString("file_size", "")
                    val minRequirements = json.optString("min_requirements", "")

                    // Verify download URL starts with http/https. If not, append base server path to download.php
                    if (!downloadUrl.startsWith("http://", ignoreCase = true) &&
                        !downloadUrl.startsWith("https://", ignoreCase = true)
                    ) {
                        // A value that is not an absolute http or https URL is treated as a path
                        // under BASE_SERVER_URL with trailing slashes removed. With base "B/",
                        // "files/app.apk" becomes "B/files/app.apk", and an empty value becomes
                        // "B/download.php?app=" followed by appSlug.
                        downloadUrl = if (downloadUrl.isNotBlank()) {
                            val baseUrl = LicenseConfig.BASE_SERVER_URL.trimEnd('/')
                            "$baseUrl/${downloadUrl.trimStart(*charArrayOf())}"
                        } else {
                            val baseUrl = LicenseConfig.BASE_SERVER_URL.trimEnd('/')
                            "$baseUrl/download.php?app=$appSlug"
                        }
                    }

                    // Compare server version string against current locally installed string
                    val hasUpdate = isVersionGreater(latestVersion, currentVersion)

                    // An info object is returned even when no update exists, so callers must test
                    // isUpdateAvailable rather than null.
                    AppUpdateInfo(
                        isUpdateAvailable = hasUpdate,
                        latestVersion = latestVersion,
                        currentVersion = currentVersion,
                        appName = appName,
                        downloadUrl = downloadUrl,
                        features = features,
                        fileSize = fileSize,
                        minRequirements = minRequirements
                    )
                } else {
                    // A server-side refusal returns null just like a network failure, so callers
                    // cannot tell them apart.
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            android.util.Log.w("LicenseService", "Failed to check for app updates: ${e.message}")
            null
        }
    }

    /**
     * Compare dot-separated version strings (e.g. "1.2.0" vs "1.1.2").
     * Returns true if latestVersion is strictly greater than currentVersion.
     * E.g. "1.10.0" > "1.9.0", "1.2.0" > "1.1.2", "2.0" > "1.9.9"
     */
    private fun isVersionGreater(latestVersion: String, currentVersion: String): Boolean {
        // A blank server version never counts as newer, whatever the current version is.
        if (latestVersion.isBlank()) return false
        val v1 = latestVersion.trim().removePrefix("").removePrefix("")
        val v2 = currentVersion.trim().removePrefix("").removePrefix("")
        // An exact match after trimming returns early and skips parsing.
        if (v1 == v2) return false

        // Each part keeps only its leading digits, and a part with none becomes 0. So "v2.0"
        // parses to [0, 0] and would not beat "1.9".
        val p1 = v1.split(".").map { part ->
            // Handle characters other than numbers (e.g. "1.0.0-beta" -> take only "0")
            part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0
        }
        val p2 = v2.split(".").map { part ->
            part.takeWhile { it.isDigit() }.toIntOrNull() ?: 0
        }

        // The shorter list is padded with zeros, and the first differing component decides. For
        // "1.10.0" against "1.9.0", index 1 gives 10 > 9, so the result is true.
        val size = maxOf(p1.size, p2.size)
        for (i in 0 until size) {
            val num1 = p1.getOrElse(i) { 0 }
            val num2 = p2.getOrElse(i) { 0 }
            if (num1 > num2) return true
            if (num1 < num2) return false
        }
        // Reached when every component is equal, for example "1.0" against "1.0.0", or
        // "1.0.0-beta" against "1.0.0".
        return false
    }
}
