/*
 * Keeps an app's paid license and free-trial status in private shared preferences and publishes it
 * as a StateFlow of LicenseState. Construction runs loadStoredLicense, which picks a path from the
 * stored flags. A paid activation is shown at once from cache and then rechecked in the
 * background. An uninitialised trial waits for a first server handshake, and an initialised trial
 * is judged offline from stored epoch times before a background sync. activate and deactivate are
 * suspend calls that talk to LicenseService and rewrite the same preferences; whichever step sets
 * _licenseState last, often a background coroutine, decides the visible state.
 */
package com.example.data.local

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.util.Log
import com.example.data.remote.LicenseActivationResult
import com.example.data.remote.LicenseService
import com.example.data.remote.LicenseState
import com.example.data.remote.TrialVerificationResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The default scope runs on Dispatchers.IO, so every background check launched here runs off the
 * main thread; passing another scope changes where those checks run and how long they live.
 */
class LicenseManager(
    private val context: Context,
    private val licenseService: LicenseService = LicenseService(),
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {
    private val TAG = "LicenseManager"
    /**
     * All keys below live in this one preferences file; renaming a key leaves values stored under
     * the old name unread.
     */
    private val PREFS_NAME = "gymfuel_license_prefs"
    private val KEY_DEVICE_ID = "hardware_device_id"
    private val KEY_TRIAL_INITIALIZED = "trial_initialized"
    private val KEY_TRIAL_ACTIVE = "cached_trial_active"
    private val KEY_TRIAL_DAYS_LEFT = "trial_days_left"
    private val KEY_TRIAL_EXPIRES_AT = "trial_expires_at"
    /**
     * Trial end as epoch milliseconds; zero means none is stored, which turns off the expiry check
     * in evaluateOfflineTrial.
     */
    private val KEY_TRIAL_EXPIRES_EPOCH = "trial_expires_epoch"
    private val KEY_TRIAL_STARTED_AT = "trial_started_at"
    private val KEY_TRIAL_TOKEN = "trial_token"
    /**
     * Highest wall-clock time, in epoch milliseconds, seen while a trial was active;
     * evaluateOfflineTrial compares the current clock against it.
     */
    private val KEY_TRIAL_LAST_KNOWN_EPOCH = "trial_last_known_epoch"

    /**
     * In loadStoredLicense this flag counts only together with a non-blank KEY_LICENSE_KEY.
     */
    private val KEY_IS_ACTIVATED = "is_activated"
    private val KEY_LICENSE_KEY = "license_key"
    private val KEY_CUSTOMER_NAME = "customer_name"
    private val KEY_TIER = "tier"
    private val KEY_EXPIRES_AT = "expires_at"
    private val KEY_TOKEN = "activation_token"
    private val KEY_MAX_DEVICES = "max_devices"
    private val KEY_LAST_CHECK_TS = "last_check_timestamp"

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Starts as Loading until loadStoredLicense or a background coroutine sets a concrete state;
     * callers only see the read-only view below.
     */
    private val _licenseState = MutableStateFlow<LicenseState>(LicenseState.Loading)
    val licenseState: StateFlow<LicenseState> = _licenseState.asStateFlow()

    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so prefs and
     * _licenseState are ready here; moving this block above them would read uninitialised fields.
     */
    init {
        loadStoredLicense()
    }

    /**
     * Returns a stable device ID, generated once and cached in preferences.
     */
    fun getDeviceId(): String {
        // A stored id wins, so the value is computed once and then reused until preferences are
        // cleared.
        val storedId = prefs.getString(KEY_DEVICE_ID, null)
        if (!storedId.isNullOrBlank()) {
            return storedId
        }
        
        // Try Android ID first
        val androidId = try {
            // Any exception reading the secure setting is treated the same as a missing id.
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            null
        }

        // Fallback to random UUID if ANDROID_ID is missing or the known bad value
        val deviceId = if (androidId.isNullOrBlank() || androidId == "9774d56d682e549c") {
            // A random UUID has 32 hex digits once dashes are removed; keeping the first 16 gives
            // a 16-character id.
            UUID.randomUUID().toString().replace("-", "").take(16)
        } else {
            androidId
        }

        // apply writes to disk asynchronously, but the in-memory preferences hold the value at
        // once, so the next call returns this same id.
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply()
        return deviceId
    }

    /**
     * Returns formatted device info for activation reports.
     */
    fun getDeviceModel(): String {
        val manufacturer = Build.MANUFACTURER ?: "Android"
        // Only the first character is upper-cased: manufacturer "acme" with model "X1" yields
        // "Acme X1 (Android " plus the release string and ")".
        val capitalizedManufacturer = manufacturer.replaceFirstChar { it.uppercase() }
        val model = Build.MODEL ?: "Device"
        return "$capitalizedManufacturer $model (Android ${Build.VERSION.RELEASE})"
    }

    /**
     * Reads the locally stored activation flag synchronously.
     */
    fun isActivated(): Boolean {
        return prefs.getBoolean(KEY_IS_ACTIVATED, false)
    }

    fun getSavedKey(): String? {
        return prefs.getString(KEY_LICENSE_KEY, null)
    }

    /**
     * These getters return the stored value or a fixed default when nothing is stored: PRO,
     * Lifetime and Athlete.
     */
    fun getTier(): String {
        return prefs.getString(KEY_TIER, "PRO") ?: "PRO"
    }

    fun getExpiresAt(): String {
        return prefs.getString(KEY_EXPIRES_AT, "Lifetime") ?: "Lifetime"
    }

    fun getCustomerName(): String {
        return prefs.getString(KEY_CUSTOMER_NAME, "Athlete") ?: "Athlete"
    }

    fun isTrialInitialized(): Boolean {
        return prefs.getBoolean(KEY_TRIAL_INITIALIZED, false)
    }

    /**
     * Check local cache and asynchronously verify with backend if needed.
     */
    fun loadStoredLicense() {
        // The activated path needs both this flag and a non-blank key; otherwise the trial path
        // runs even if the flag is set.
        val isActivated = prefs.getBoolean(KEY_IS_ACTIVATED, false)
        val key = prefs.getString(KEY_LICENSE_KEY, "") ?: ""
        val customerName = prefs.getString(KEY_CUSTOMER_NAME, "Athlete") ?: ""
        val tier = prefs.getString(KEY_TIER, "PRO") ?: ""
        val expiresAt = prefs.getString(KEY_EXPIRES_AT, "Lifetime") ?: ""
        val token = prefs.getString(KEY_TOKEN, "") ?: ""

        if (isActivated && key.isNotBlank()) {
            // Local full license local sanity check
            if (isExpiredLocally(expiresAt)) {
                Log.w(TAG, "Stored license expired locally: $expiresAt")
                // Clearing the flag makes the next load skip the activated branch and fall through
                // to the trial checks.
                prefs.edit().putBoolean(KEY_IS_ACTIVATED, false).apply()
                _licenseState.value = LicenseState.Expired(
                    licenseKey = key,
                    message = "Your GymFuel license expired on $expiresAt. Please renew your plan."
                )
            } else {
                // Return local activated state immediately
                _licenseState.value = LicenseState.Activated(
                    licenseKey = key,
                    customerName = customerName,
                    tier = tier,
                    expiresAt = expiresAt,
                    token = token,
                    isOffline = false
                )
                // Trigger a background verify check to ensure license hasn't been revoked
                performBackgroundVerification(key)
            }
        } else {
            // Check if trial has been initialized
            if (!isTrialInitialized()) {
                // Not initialized -> Show initial loading and perform first-install handshake
                _licenseState.value = LicenseState.Loading
                // The handshake is a suspend call, so it runs on scope; the state stays Loading
                // until it sets Trial, Expired or HandshakeRequired.
                scope.launch {
                    performInitialTrialHandshake()
                }
            } else {
                // Trial already initialized -> evaluate locally first
                evaluateOfflineTrial()
            }
        }
    }

    /**
     * Evaluates the trial status locally using stored UTC/Epoch values.
     * Handles device clock rollback protection and enforces hard end dates.
     */
    fun evaluateOfflineTrial() {
        val now = System.currentTimeMillis()
        // Zero means no earlier observation, which disables the rollback check.
        val lastKnownEpoch = prefs.getLong(KEY_TRIAL_LAST_KNOWN_EPOCH, 0L)
        val expiresEpoch = prefs.getLong(KEY_TRIAL_EXPIRES_EPOCH, 0L)

        // 1. Check for backward clock rollback (with 60-second grace margin)
        if (lastKnownEpoch > 0 && now < lastKnownEpoch - 60000L) {
            // With a last known time of 1,000,000 ms, a reading of 950,000 passes within the
            // 60-second margin while 930,000 counts as rollback; the early return means no
            // background sync is launched.
            Log.w(TAG, "Clock rollback detected! Last known epoch: $lastKnownEpoch, current: $now")
            prefs.edit().putBoolean(KEY_TRIAL_ACTIVE, false).apply()
            _licenseState.value = LicenseState.Expired(
                licenseKey = "",
                message = "Device clock rollback detected. Please restore the correct system date and time or activate a license key.",
                isClockTampered = true
            )
            return
        }

        // 2. Check if trial has expired using epoch ms
        if (expiresEpoch > 0 && now >= expiresEpoch) {
            // Reached only when the clock did not go back; the stored day count is zeroed and,
            // because of the return, no background sync runs.
            Log.i(TAG, "Trial period expired by epoch ($now >= $expiresEpoch)")
            prefs.edit().putBoolean(KEY_TRIAL_ACTIVE, false).putInt(KEY_TRIAL_DAYS_LEFT, 0).apply()
            _licenseState.value = LicenseState.Expired(
                licenseKey = "",
                message = "Your 7-day free trial has expired. Please buy or enter a license key to continue using GymFuel."
            )
            return
        }

        // 3. Active trial. Compute days left locally, rounding up (at least 1).
        var daysLeft = 1
        // Here now is before expiresEpoch, so 36 hours left (129,600,000 ms) is 1.5 days and
        // rounds up to 2, and 1 ms left still gives 1; with no stored epoch the count stays 1.
        if (expiresEpoch > 0) {
            val msLeft = expiresEpoch - now
            daysLeft = ceil(msLeft.toDouble() / (24 * 60 * 60 * 1000.0)).toInt()
            if (daysLeft < 1) daysLeft = 1
        }

        // Remember the latest observed time for rollback detection
        val updatedLastCheckEpoch = max(lastKnownEpoch, now)
        // max keeps the marker from moving backward when the clock reads earlier than the last
        // known time but inside the 60-second margin.
        prefs.edit()
            .putLong(KEY_TRIAL_LAST_KNOWN_EPOCH, updatedLastCheckEpoch)
            .putInt(KEY_TRIAL_DAYS_LEFT, daysLeft)
            .putBoolean(KEY_TRIAL_ACTIVE, true)
            .apply()

        // The local result is published first as offline; performBackgroundTrialSync may later
        // replace it with server values.
        _licenseState.value = LicenseState.Trial(
            daysLeft = daysLeft,
            isOffline = true
        )

        // Perform lightweight background sync to sync remote states if online
        performBackgroundTrialSync()
    }

    /**
     * Perform the initial one-time handshake when the device connects for the first time.
     */
    suspend fun performInitialTrialHandshake(): TrialVerificationResult = withContext(Dispatchers.IO) {
        // withContext moves the work to the IO dispatcher whatever the caller's context, since it
        // reads preferences and calls the network.
        val deviceId = getDeviceId()
        val deviceModel = getDeviceModel()

        val result = licenseService.checkTrial(deviceId, deviceModel)
        // A failed call and an offline reply both leave KEY_TRIAL_INITIALIZED unset, so the next
        // loadStoredLicense tries the handshake again.
        if (!result.success || result.isOffline) {
            // Failed to retrieve trial info. Device offline without initialization -> Enforce handshake requirement.
            Log.w(TAG, "Initial trial handshake failed. One-time internet connection required.")
            _licenseState.value = LicenseState.HandshakeRequired
            // The returned result always marks the handshake as required and offline; the message
            // depends on whether the service reported offline.
            return@withContext TrialVerificationResult(
                success = false,
                trialActive = false,
                daysLeft = 0,
                trialExpiresAt = "",
                trialStartedAt = "",
                trialExpiresEpoch = 0,
                token = "",
                message = if (result.isOffline) "One-time internet connection required to initialize your free trial." else result.error,
                isOffline = true,
                isHandshakeRequired = true
            )
        }

        // Handshake succeeded. Store local UTC epoch timers.
        val now = System.currentTimeMillis()
        // When the server sends no epoch, the end is rebuilt from daysLeft: 7 days gives now plus
        // 604,800,000 ms.
        var realExpiresEpoch = result.trialExpiresEpoch
        if (realExpiresEpoch <= 0L) {
            realExpiresEpoch = now + (result.daysLeft.toLong() * 24L * 60L * 60L * 1000L)
        }

        // Setting the initialised flag and last known epoch together sends later loads to
        // evaluateOfflineTrial, with rollback checks measured from this moment.
        prefs.edit()
            .putBoolean(KEY_TRIAL_INITIALIZED, true)
            .putBoolean(KEY_TRIAL_ACTIVE, result.trialActive)
            .putInt(KEY_TRIAL_DAYS_LEFT, result.daysLeft)
            .putLong(KEY_TRIAL_EXPIRES_EPOCH, realExpiresEpoch)
            .putString(KEY_TRIAL_EXPIRES_AT, result.trialExpiresAt)
            .putString(KEY_TRIAL_STARTED_AT, result.trialStartedAt)
            .putString(KEY_TRIAL_TOKEN, result.token)
            .putLong(KEY_TRIAL_LAST_KNOWN_EPOCH, now)
            .apply()

        // The server's trialActive decides between Trial and Expired; the day count is published
        // exactly as sent.
        if (result.trialActive) {
            _licenseState.value = LicenseState.Trial(
                daysLeft = result.daysLeft,
                isOffline = false
            )
        } else {
            // Server reports the trial as already expired
            _licenseState.value = LicenseState.Expired(
                licenseKey = "",
                message = result.message ?: "Trial period has expired."
            )
        }
        return@withContext result
    }

    /**
     * Blank, Lifetime and Forever, in any letter case, never expire. Each pattern is tried in
     * turn; a parse exception moves on to the next, and the first pattern whose parsed time is
     * before now marks the license expired. Text that no pattern reads counts as not expired.
     */
    private fun isExpiredLocally(expiresAt: String): Boolean {
        if (expiresAt.isBlank() || expiresAt.equals("Lifetime", ignoreCase = true) || expiresAt.equals("Forever", ignoreCase = true)) {
            return false
        }
        // Patterns use the default locale, so month names for the third pattern must match the
        // device language.
        val formats = listOf(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()),
            SimpleDateFormat("d MMM yyyy", Locale.getDefault())
        )
        for (format in formats) {
            try {
                val date = format.parse(expiresAt)
                if (date != null && date.before(Date())) {
                    return true
                }
            } catch (_: Exception) {}
        }
        return false
    }

    /**
     * Activates a license key on this device and persists the result.
     */
    suspend fun activate(licenseKey: String): LicenseActivationResult {
        val deviceId = getDeviceId()
        val deviceModel = getDeviceModel()
        // Fallback used when the package lookup throws or reports no version name.
        var versionName = "1.0.3"
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            versionName = pInfo.versionName ?: "1.0.3"
        } catch (_: Exception) {}

        val result = licenseService.activateLicense(licenseKey, deviceId, deviceModel, versionName)
        // Only a successful result is stored and published; on failure preferences and state stay
        // unchanged and the caller reads the outcome from the returned result.
        if (result.success) {
            // Stores the key and details as the server returned them, and stamps the check time.
            prefs.edit()
                .putBoolean(KEY_IS_ACTIVATED, true)
                .putString(KEY_LICENSE_KEY, result.licenseKey)
                .putString(KEY_CUSTOMER_NAME, result.customerName)
                .putString(KEY_TIER, result.tier)
                .putString(KEY_EXPIRES_AT, result.expiresAt)
                .putString(KEY_TOKEN, result.token)
                .putInt(KEY_MAX_DEVICES, result.maxDevices)
                .putLong(KEY_LAST_CHECK_TS, System.currentTimeMillis())
                .apply()

            _licenseState.value = LicenseState.Activated(
                licenseKey = result.licenseKey,
                customerName = result.customerName,
                tier = result.tier,
                expiresAt = result.expiresAt,
                token = result.token,
                isOffline = false
            )
        }
        return result
    }

    /**
     * Run background network check for key activation status.
     */
    fun performBackgroundVerification(licenseKey: String) {
        scope.launch {
            val deviceId = getDeviceId()
            val verifyResult = licenseService.verifyLicense(licenseKey, deviceId)
            
            // A rejection clears the activation flag and token but keeps the stored key, so the
            // Expired state can still show it.
            if (!verifyResult.success) {
                Log.w(TAG, "Server verification rejected license: ${verifyResult.error} (Status: ${verifyResult.status})")
                // Rejected -> clear the stored activation
                prefs.edit().putBoolean(KEY_IS_ACTIVATED, false).remove(KEY_TOKEN).apply()
                // Expired is chosen when the error text contains "expired" or the status is
                // EXPIRED, ignoring case; any other rejection yields NotActivated.
                if (verifyResult.error?.contains("expired", ignoreCase = true) == true || verifyResult.status.equals("EXPIRED", ignoreCase = true)) {
                    _licenseState.value = LicenseState.Expired(
                        licenseKey = licenseKey,
                        message = verifyResult.error ?: "Your license has expired. Please renew your access."
                    )
                } else {
                    _licenseState.value = LicenseState.NotActivated
                }
            } else if (verifyResult.status != "OFFLINE_CACHED") {
                // Still active online
                prefs.edit()
                    .putBoolean(KEY_IS_ACTIVATED, true)
                    .putString(KEY_TIER, verifyResult.tier)
                    .putString(KEY_EXPIRES_AT, verifyResult.expiresAt)
                    .putLong(KEY_LAST_CHECK_TS, System.currentTimeMillis())
                    .apply()
                
                // Rebuild the state from the stored key, customer name and token
                val storedKey = prefs.getString(KEY_LICENSE_KEY, licenseKey) ?: licenseKey
                // Customer name and token are not taken from the verify reply, so they are read
                // back from preferences.
                val customerName = prefs.getString(KEY_CUSTOMER_NAME, "Athlete") ?: "Athlete"
                val token = prefs.getString(KEY_TOKEN, "") ?: ""
                
                _licenseState.value = LicenseState.Activated(
                    licenseKey = storedKey,
                    customerName = customerName,
                    tier = verifyResult.tier,
                    expiresAt = verifyResult.expiresAt,
                    token = token,
                    isOffline = false
                )
            } else {
                // OFFLINE_CACHED counts as success but changes nothing, so the cached Activated
                // state set by loadStoredLicense stays.
                Log.i(TAG, "Device is offline. Preserving cached active license.")
            }
        }
    }

    /**
     * Run background sync to keep the trial limits accurate if online.
     */
    private fun performBackgroundTrialSync() {
        scope.launch {
            val deviceId = getDeviceId()
            val deviceModel = getDeviceModel()
            val result = licenseService.checkTrial(deviceId, deviceModel)
            // A failed or offline reply is ignored, leaving the locally computed Trial state in
            // place.
            if (result.success && !result.isOffline) {
                if (result.trialActive) {
                    val now = System.currentTimeMillis()
                    val editor = prefs.edit()
                        .putBoolean(KEY_TRIAL_ACTIVE, true)
                        .putInt(KEY_TRIAL_DAYS_LEFT, result.daysLeft)
                    // A zero epoch from the server keeps the stored end time instead of disabling
                    // the expiry check.
                    if (result.trialExpiresEpoch > 0L) {
                        editor.putLong(KEY_TRIAL_EXPIRES_EPOCH, result.trialExpiresEpoch)
                    }
                    editor
                        .putString(KEY_TRIAL_EXPIRES_AT, result.trialExpiresAt)
                        .putString(KEY_TRIAL_TOKEN, result.token)
                        .putLong(KEY_TRIAL_LAST_KNOWN_EPOCH, now)
                        .apply()
                    _licenseState.value = LicenseState.Trial(
                        daysLeft = result.daysLeft,
                        isOffline = false
                    )
                } else {
                    // The server reports the trial as over: days left become zero and Expired
                    // replaces the offline Trial state.
                    prefs.edit().putBoolean(KEY_TRIAL_ACTIVE, false).putInt(KEY_TRIAL_DAYS_LEFT, 0).apply()
                    _licenseState.value = LicenseState.Expired(
                        licenseKey = "",
                        message = result.message ?: "Trial period has expired."
                    )
                }
            }
        }
    }

    /**
     * Deactivates this license from this device.
     */
    suspend fun deactivate(): Boolean {
        val key = prefs.getString(KEY_LICENSE_KEY, "") ?: ""
        val deviceId = getDeviceId()
        // With no stored key the server is not called and the result stays true.
        var success = true
        if (key.isNotBlank()) {
            success = licenseService.deactivateLicense(key, deviceId)
        }
        // Wipe local data
        prefs.edit()
            .putBoolean(KEY_IS_ACTIVATED, false)
            .remove(KEY_LICENSE_KEY)
            .remove(KEY_TOKEN)
            .remove(KEY_TIER)
            .remove(KEY_EXPIRES_AT)
            .apply()
            
        // Local data is wiped whatever the server answered; customer name, device limit and last
        // check time stay in preferences. A device that already started a trial falls back to
        // evaluating it, otherwise the state becomes NotActivated.
        if (isTrialInitialized()) {
            evaluateOfflineTrial()
        } else {
            _licenseState.value = LicenseState.NotActivated
        }
        return success
    }
}
