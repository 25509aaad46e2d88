// The start command's launcher (see README), not a test: Robolectric plays Android's part,
// creating the real App and launching MainActivity from the manifest, with the API at the stubs/
// stand-in unless -Dapi.base.url names another address. It lets the screen settle, prints the
// texts on screen and saves target/screen.png. The test command never runs it.
package ru.jalritia.bitcoin_summarizer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import stubs.CryptoApiStub

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // An explicit -Dapi.base.url wins, and the local server starts only when none is given.
        if (System.getProperty("api.base.url").isNullOrEmpty()) {
            System.setProperty("api.base.url", CryptoApiStub.start())
        }
        println("API: " + System.getProperty("api.base.url"))
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitUntil(30_000) {
                // A shown dialog also ends the wait, so a run with the API unreachable captures
                // the dialog.
                compose.onAllNodesWithText("Загрузка...").fetchSemanticsNodes().isEmpty() ||
                    compose.onAllNodes(isDialog()).fetchSemanticsNodes().isNotEmpty()
            }
            compose.waitForIdle()
            println("Texts on screen:")
            // hasText with an empty substring matches every node that has text. The unmerged tree
            // keeps each Text separate instead of merged into its parent.
            compose.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
                .flatMap { it.config[SemanticsProperties.Text] }
                .forEach { println("  " + it.text.replace("\n", "\n  ")) }
            scenario.onActivity { activity ->
                val screen = activity.window.decorView
                // The bitmap matches the decor view: w360dp-h640dp at xhdpi, which is 2x, gives
                // 720 × 1280 pixels.
                val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                screen.draw(canvas)
                // A dialog has a window of its own: dim the screen and draw it centred on top.
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
                    canvas.drawColor(Color.argb(128, 0, 0, 0))
                    // For example, a 600 px wide dialog on the 720 px screen is shifted 60 px
                    // right.
                    canvas.translate((screen.width - dialog.width) / 2f, (screen.height - dialog.height) / 2f)
                    dialog.draw(canvas)
                }
                val png = File("target/screen.png")
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screen saved to " + png.absolutePath)
            }
        }
        // When -Dapi.base.url was given, the server never started and stop() does nothing.
        CryptoApiStub.stop()
    }
}
