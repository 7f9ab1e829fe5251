package com.example

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.lifecycle.ViewModelProvider
import com.example.data.remote.LicenseState
import com.example.stubs.LicenseServerStub
import com.example.ui.viewmodel.GymFuelViewModel
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command, not a test (surefire's default patterns skip it): `mvn -o test -Dtest=StartApp`.
 * Starts the licence stand-in, points the app at it, launches MainActivity, waits for the licence
 * check, then prints the licence state and the texts on screen and writes target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    companion object {
        private val server = LicenseServerStub(System.getProperty("latestVersion", "1.0.3"), "", "").start()
            .also { System.setProperty("gymfuel.license.url", it.url) }
    }

    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        val vm = ViewModelProvider(rule.activity)[GymFuelViewModel::class.java]
        rule.waitUntil(30_000) { vm.licenseState.value !is LicenseState.Loading }
        rule.waitForIdle()

        println("Licence server stand-in: ${server.url}")
        val state = vm.licenseState.value
        println("Licence state: ${"$state".takeUnless { '@' in it } ?: state::class.simpleName}")
        println("Texts on screen:")
        rule.onAllNodes(isRoot()).fetchSemanticsNodes().forEach { printTexts(it) }

        val root = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Window (${root.width}x${root.height}) written to ${png.absolutePath}")
        server.stop()
    }

    private fun printTexts(node: SemanticsNode) {
        val texts = node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf("[$it]") }
            ?: node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()
        texts.filter { it.isNotBlank() }.forEach { println("  $it") }
        node.children.forEach { printTexts(it) }
    }
}
