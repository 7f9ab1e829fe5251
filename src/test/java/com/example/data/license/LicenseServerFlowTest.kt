/*
 * Drives LicenseManager and LicenseService against a LicenseServerStub on the loopback interface.
 * Before each test the stub starts with a fixed latest version, feature text and relative download
 * path. Its URL goes into the gymfuel.license.url system property, which is cleared again
 * afterwards. Tests write the gymfuel_license_prefs SharedPreferences directly, then build a
 * LicenseManager. Some states are decided in its constructor, so licenseState.value can be read at
 * once; others need awaitState to wait out a background server call. Across these tests the stub
 * refuses the trial handshake, activation, verification and unbind, and the assertions pin down
 * how the manager reports and stores each refusal.
 */
package com.example.data.license

import android.app.Application
import android.content.Context
import com.example.data.local.LicenseManager
import com.example.data.remote.LicenseService
import com.example.data.remote.LicenseState
import com.example.stubs.LicenseServerStub
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner

/**
 * The licence flow as the app builds it (LicenseManager(application) with its own LicenseService), against the
 * licence server stand-in on a free loopback port, or against a closed port for the offline branches.
 */
@RunWith(RobolectricTestRunner::class)
class LicenseServerFlowTest {
    /**
     * This is a getter, so every access reads the current test's Robolectric application rather
     * than one captured earlier.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * This is the preferences file LicenseManager uses. The keys written below must match the ones
     * it reads.
     */
    private val prefs get() = app.getSharedPreferences("gymfuel_license_prefs", Context.MODE_PRIVATE)
    private lateinit var server: LicenseServerStub

    @Before
    fun startStandIn() {
        // start() returns the running stub with "1.2.0" as its latest version. The update test
        // expects the relative download path to be joined to the stub's base URL.
        server = LicenseServerStub("1.2.0", "Faster sync", "download.php?app=gymfuel").start()
        // The property redirects LicenseService to this stub. It must be set before any manager or
        // service makes a call.
        System.setProperty(URL_PROPERTY, server.url)
    }

    @After
    fun stopStandIn() {
        // The property is cleared first, so no later call is sent to a stopped stub.
        System.clearProperty(URL_PROPERTY)
        server.stop()
    }

    /**
     * first(done) returns the current value at once if it already matches, otherwise it suspends
     * until a matching value arrives. The 15-second timeout turns a state that never settles into
     * a failure.
     */
    private fun LicenseManager.awaitState(done: (LicenseState) -> Boolean): LicenseState =
        runBlocking { withTimeout(15_000) { licenseState.first(done) } }

    /**
     * commit() writes synchronously, so a LicenseManager built right after this call sees the
     * seeded licence.
     */
    private fun seedLicence(expiresAt: String) {
        prefs.edit().putBoolean("is_activated", true).putString("license_key", "GF-1234")
            .putString("tier", "TITAN_PRO").putString("expires_at", expiresAt).commit()
    }

    @Test
    fun firstStartWithoutTrialNeedsHandshakeAndRetryReportsRefusal() {
        val manager = LicenseManager(app)
        // With no stored licence and no trial, the state settles on HandshakeRequired once it
        // leaves Loading.
        assertEquals(LicenseState.HandshakeRequired, manager.awaitState { it != LicenseState.Loading })

        // The retried handshake is refused. The message names this device's id and model, taken
        // from the manager itself.
        val retry = runBlocking { manager.performInitialTrialHandshake() }
        assertFalse(retry.success)
        assertEquals(
            "No free trial is granted to device ${manager.getDeviceId()} (${manager.getDeviceModel()}).",
            retry.message
        )
        // A refused handshake leaves the state unchanged and marks no trial as initialised.
        assertEquals(LicenseState.HandshakeRequired, manager.licenseState.value)
        assertFalse(manager.isTrialInitialized())
    }

    @Test
    fun activationReportsServerRefusalAndBlankKey() {
        val manager = LicenseManager(app)
        manager.awaitState { it != LicenseState.Loading }

        // The key goes in padded and lower-case, and the refusal quotes "GF-7781". That shows the
        // key was trimmed and upper-cased before it was checked.
        val refused = runBlocking { manager.activate(" gf-7781 ") }
        assertFalse(refused.success)
        assertEquals("License key GF-7781 is not valid for GymFuel Titan: AI Fitness & Nutrition Tracker.", refused.error)
        assertFalse(manager.isActivated())
        // A refused activation stores no key and leaves the state as it was.
        assertNull(manager.getSavedKey())
        assertEquals(LicenseState.HandshakeRequired, manager.licenseState.value)

        val blank = runBlocking { manager.activate("   ") }
        assertFalse(blank.success)
        // An all-space key fails with its own message rather than the server's refusal text.
        assertEquals("License key cannot be empty.", blank.message)
    }

    @Test
    fun storedLicenceRefusedOnVerifyAndUnbindClearsItLocally() {
        seedLicence("Lifetime")
        val manager = LicenseManager(app)
        // The background verification is refused: the activation flag goes, the key stays.
        assertEquals(LicenseState.NotActivated, manager.awaitState { it !is LicenseState.Activated })
        assertFalse(manager.isActivated())
        assertEquals("GF-1234", manager.getSavedKey())

        // The server refuses the unbind (HTTP 403); the local licence is wiped all the same.
        assertFalse(runBlocking { manager.deactivate() })
        // Only the key is removed after unbinding. Tier and expiry reads still return values.
        assertNull(manager.getSavedKey())
        assertEquals("PRO", manager.getTier())
        assertEquals("Lifetime", manager.getExpiresAt())
        assertEquals(LicenseState.NotActivated, manager.licenseState.value)
    }

    @Test
    fun storedStateDecidesStartLocally() {
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val day = 24 * 60 * 60 * 1000L
        seedLicence("2020-01-01")
        // An expiry date in the past is handled in the constructor, so value is already Expired
        // with no waiting. The cast fails the test for any other state.
        val expired = LicenseManager(app).licenseState.value as LicenseState.Expired
        assertEquals("GF-1234", expired.licenseKey)
        assertTrue(expired.message.contains("2020-01-01"))
        // Expiry writes is_activated as false. The default of true means only a stored false
        // passes this check.
        assertFalse(prefs.getBoolean("is_activated", true))

        // trial() wipes all preferences, stores only the trial keys, and returns the state a new
        // manager computes from them.
        fun trial(lastKnown: Long, expires: Long): LicenseState {
            prefs.edit().clear().putBoolean("trial_initialized", true).putLong("trial_last_known_epoch", lastKnown)
                .putLong("trial_expires_epoch", expires).commit()
            return LicenseManager(app).licenseState.value
        }
        val now = System.currentTimeMillis()
        // The last-known time is two hours ahead of now, so the clock seems to have gone back. The
        // trial counts as Expired and tampered even though three days remain.
        assertTrue((trial(now + 2 * 60 * 60 * 1000L, now + 3 * day) as LicenseState.Expired).isClockTampered)
        // The trial expired 1 ms ago and the last-known time is 1 s ago, so it is plainly expired
        // and not tampered.
        assertFalse((trial(now - 1000L, now - 1L) as LicenseState.Expired).isClockTampered)
        // 36 hours left rounds up to 2 days; the refused background sync leaves the local state.
        assertEquals(LicenseState.Trial(daysLeft = 2, isOffline = true), trial(now, now + 36 * 60 * 60 * 1000L))
    }

    @Test
    fun updateCheckFollowsVersionComparisonAndJoinsDownloadToBase() {
        val service = LicenseService()
        // The installed "1.0.0" is older than the stub's "1.2.0", so an update is reported,
        // carrying the stub's version and feature text.
        val update = runBlocking { service.checkAppUpdate("gymfuel", "1.0.0") }!!
        assertTrue(update.isUpdateAvailable)
        assertEquals("1.2.0", update.latestVersion)
        assertEquals("Faster sync", update.features)
        // The download URL is the server base plus "/" plus the relative path the stub returns.
        assertEquals("${server.url}/download.php?app=gymfuel", update.downloadUrl)

        // An equal version reports no update.
        assertFalse(runBlocking { service.checkAppUpdate("gymfuel", "1.2.0") }!!.isUpdateAvailable)
        // Numeric parts: 1.10.0 is newer than 1.2.0.
        assertFalse(runBlocking { service.checkAppUpdate("gymfuel", "1.10.0") }!!.isUpdateAvailable)
    }

    @Test
    fun unreachableServerTakesEachOfflineBranch() {
        // Binding to port 0 takes a free loopback port, and use closes the socket at once.
        // Connections to that port are then refused, which drives the unreachable-server branches.
        val closedPort = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        System.setProperty(URL_PROPERTY, "http://127.0.0.1:$closedPort")

        val fresh = LicenseManager(app)
        // Even when unreachable, a fresh manager ends up in HandshakeRequired and does not fail to
        // leave Loading.
        assertEquals(LicenseState.HandshakeRequired, fresh.awaitState { it != LicenseState.Loading })
        assertEquals(
            "One-time internet connection required to initialize your free trial.",
            runBlocking { fresh.performInitialTrialHandshake() }.message
        )
        // An offline activation fails and does not mark the device as activated.
        assertFalse(runBlocking { fresh.activate("GF-1234") }.success)
        assertFalse(fresh.isActivated())
        // The update check returns null when it cannot reach the server, rather than reporting "no
        // update".
        assertNull(runBlocking { LicenseService().checkAppUpdate("gymfuel", "1.0.0") })

        // A stored licence stays in force while verification can't reach the server.
        seedLicence("Lifetime")
        val stored = LicenseManager(app)
        // Offline verification still reports success, with isOffline set and status
        // "OFFLINE_CACHED".
        val verify = runBlocking { LicenseService().verifyLicense("GF-1234", stored.getDeviceId()) }
        assertTrue(verify.success && verify.isOffline)
        assertEquals("OFFLINE_CACHED", verify.status)
        assertTrue(stored.licenseState.value is LicenseState.Activated)
        // deactivate reports false when the server cannot be reached, yet the stored key is
        // cleared anyway.
        assertFalse(runBlocking { stored.deactivate() })
        assertNull(stored.getSavedKey())
    }

    private companion object {
        /**
         * A single name is shared by setup, teardown and the offline test, so all three touch the
         * same property.
         */
        const val URL_PROPERTY = "gymfuel.license.url"
    }
}
