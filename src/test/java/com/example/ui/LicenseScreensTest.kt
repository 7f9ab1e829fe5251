/*
 * Tests MainActivity's licence screens and LicenseManagementDialog through Compose semantics,
 * using the activity the rule starts and its GymFuelViewModel. Two LicenseServerStubs run for the
 * whole class. The one reporting 1.0.3 as latest is set in gymfuel.license.url before the class
 * and again after every test. The one reporting 1.2.0 is switched to in a single test. Each test
 * first drives the main looper until licenseState leaves Loading; with no stored licence it then
 * sits at HandshakeRequired. The order-0 rule closes and nulls the database singleton once the
 * activity is gone.
 */
package com.example.ui

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import com.example.MainActivity
import com.example.data.local.GymFuelDatabase
import com.example.data.remote.LicenseState
import com.example.stubs.LicenseServerStub
import com.example.ui.components.LicenseManagementDialog
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.GymFuelViewModel
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The licence gate as MainActivity runs it, against the licence stand-in (which refuses every licence). */
@RunWith(RobolectricTestRunner::class)
class LicenseScreensTest {
    /**
     * Order 1 makes this the inner rule, so the activity is torn down before the database rule's
     * after() runs.
     */
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /** After the activity and its view model are gone, the database singleton closes, for a fresh one next test. */
    @get:Rule(order = 0) val freshDatabase = object : ExternalResource() {
        // The open database is closed and INSTANCE is cleared by reflection, so the next test
        // starts with a new database.
        override fun after() = GymFuelDatabase::class.java.getDeclaredField("INSTANCE").run {
            isAccessible = true
            (get(null) as GymFuelDatabase?)?.close()
            set(null, null)
        }
    }
    private lateinit var vm: GymFuelViewModel

    companion object {
        // Reports the installed version (manifest versionName) as the latest one.
        private val server = LicenseServerStub("1.0.3", "", "").start()
        /**
         * This stub reports a newer version with feature text, for the update-available path.
         */
        private val newerServer = LicenseServerStub("1.2.0", "Faster scans", "gymfuel-1.2.0.apk").start()

        @BeforeClass @JvmStatic fun pointAtStandIn() { System.setProperty("gymfuel.license.url", server.url) }

        /**
         * Both stubs are stopped only after the whole class has run.
         */
        @AfterClass @JvmStatic fun stop() { server.stop(); newerServer.stop() }
    }

    @Before fun waitForLicenceCheck() {
        vm = ViewModelProvider(rule.activity)[GymFuelViewModel::class.java]
        // The gate shows its screens only after the startup licence check, so every test waits for
        // licenseState to leave Loading.
        waitFor { vm.licenseState.value !is LicenseState.Loading }
        rule.waitForIdle()
    }

    /**
     * The URL property is reset to the first stub after each test, because one test switches it to
     * newerServer.
     */
    @After fun backToStandIn() { System.setProperty("gymfuel.license.url", server.url) }

    /** Runs the main looper (where the view model's coroutines resume) until [done] holds. */
    private fun waitFor(done: () -> Boolean) = rule.waitUntil(20_000) { ShadowLooper.idleMainLooper(); done() }

    /**
     * This waits until at least one node with the tag exists in the semantics tree.
     */
    private fun waitForTag(tag: String) = waitFor { rule.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

    @Test fun handshakeRefusalIsShown() {
        assertEquals(LicenseState.HandshakeRequired, vm.licenseState.value)
        // The handshake is refused, and the screen stays on the handshake page with the refusal
        // text under handshake_error.
        rule.onNodeWithTag("verify_server_button").performClick()
        waitForTag("handshake_error")
        rule.onNodeWithTag("handshake_error").assertTextContains("No free trial is granted to device", substring = true)
        rule.onNodeWithTag("license_handshake_screen").assertExists()
        assertEquals(LicenseState.HandshakeRequired, vm.licenseState.value)
    }

    @Test fun activationShowsBlankKeyAndRefusalThenGoesBack() {
        rule.onNodeWithText("I Have a License Key").performClick()
        rule.onNodeWithTag("activate_button").performClick()
        waitForTag("activation_error")
        // An empty key field produces this error text without leaving the activation dialog.
        rule.onNodeWithTag("activation_error").assertTextEquals("License key is blank")

        // The key is typed in lower case, and the refusal quotes it upper-cased.
        rule.onNodeWithTag("license_key_input").performTextInput("gfuel-abcd-1234-wxyz")
        rule.onNodeWithTag("activate_button").performClick()
        // activation_error already exists from the blank-key error, so waiting for the tag would
        // pass at once. The wait is on the refusal text instead.
        waitFor { rule.onAllNodesWithText("is not valid", substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithTag("activation_error").assertTextContains("License key GFUEL-ABCD-1234-WXYZ is not valid", substring = true)
        assertEquals(LicenseState.HandshakeRequired, vm.licenseState.value)

        rule.onNodeWithTag("activation_close").performClick()
        // Closing the activation dialog returns to the handshake screen, because the state is
        // still HandshakeRequired.
        rule.onNodeWithTag("license_handshake_screen").assertExists()
    }

    @Test fun managementDialogOpensActivationAndChecksUpdates() {
        // Opening the dialog changes view model state, so it runs on the UI thread.
        rule.runOnUiThread { vm.openLicenseManagementDialog() }
        rule.onNodeWithTag("license_status").assertTextEquals("Not activated")
        // The ancestor check limits the match to the management dialog, so a device id shown
        // elsewhere would not satisfy it.
        rule.onNode(hasText(vm.deviceId) and hasAnyAncestor(hasTestTag("license_management_dialog"))).assertExists()

        rule.onNodeWithTag("check_update_button").performScrollTo().performClick()
        // The first stub reports 1.0.3 as the latest version, so the result is an up-to-date toast
        // and no update info is stored.
        waitFor { ShadowToast.getTextOfLatestToast() == "GymFuel is up to date (v1.0.3)!" }
        assertNull(vm.appUpdateInfo.value)

        // The server now reports a newer version: the update dialog shows it and Later closes it.
        System.setProperty("gymfuel.license.url", newerServer.url)
        rule.onNodeWithTag("check_update_button").performScrollTo().performClick()
        waitForTag("app_update_dialog")
        // The update dialog shows the installed version and the newer one joined by an arrow, plus
        // the feature text.
        rule.onNodeWithText("v1.0.3 → v1.2.0").assertExists()
        rule.onNodeWithText("Faster scans").assertExists()
        // "Later" closes the dialog and clears appUpdateInfo.
        rule.onNodeWithText("Later").performClick()
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithTag("app_update_dialog").fetchSemanticsNodes().isEmpty())
        assertNull(vm.appUpdateInfo.value)

        // The activate button opens the in-app activation dialog and sets its flag on the view
        // model.
        rule.onNodeWithTag("activate_license_button").performScrollTo().performClick()
        rule.onNodeWithTag("activation_close").assertExists()
        assertTrue(vm.showInAppActivationDialog.value)
    }

    @Test fun unbindConfirmsDeactivatesAndCloses() {
        var dismissed = false
        // The standalone dialog shows an Activated licence purely as display input, while the view
        // model's own state stays independent of it.
        rule.activity.setContent {
            MyApplicationTheme {
                LicenseManagementDialog(
                    config = LicenseState.Activated("GFUEL-AAAA-BBBB-CCCC", "Athlete", "PRO", "Lifetime", "token"),
                    deviceId = vm.deviceId,
                    deviceModel = vm.deviceModel,
                    currentAppVersion = vm.currentAppVersion,
                    isCheckingUpdate = false,
                    onDismiss = { dismissed = true },
                    onCheckUpdate = {},
                    onDeactivateLicense = { vm.deactivateLicense() },
                    onActivateLicense = {}
                )
            }
        }
        rule.onNodeWithTag("license_status").assertTextContains("Activated")
        rule.onNodeWithText("GFUEL-AAAA-BBBB-CCCC").assertExists()
        rule.onNodeWithTag("unbind_button").performScrollTo().performClick()
        rule.onNodeWithText("Unbind Device?").assertExists()
        // Confirming the unbind calls deactivateLicense. The dialog's onDismiss fires, a success
        // toast is shown, and the view model's state becomes NotActivated.
        rule.onNodeWithTag("confirm_unbind_button").performClick()
        waitFor { dismissed }
        assertEquals("Device unlinked successfully.", ShadowToast.getTextOfLatestToast())
        assertEquals(LicenseState.NotActivated, vm.licenseState.value)
    }
}
