/*
 * Launches MainActivity under Robolectric with api.base.url pointing at CryptoApiStub, and checks
 * what the screen shows by polling its texts. An online run checks the served figures, the layout
 * below the top bar and the statistics.txt snapshot. An online run followed by an offline one
 * checks that the snapshot is shown with a no-connection dialog. An offline first launch checks
 * that OK finishes the activity.
 */
package ru.jalritia.bitcoin_summarizer

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.google.gson.Gson
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CryptoApiStub

/** The Crypto screen online and offline, with the API at the stubs/ stand-in. */
@RunWith(RobolectricTestRunner::class)
class CryptoScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Starts CryptoApiStub and publishes its address before launch; an offline run stops it again,
     * so the same address then refuses connections.
     */
    private fun launch(apiReachable: Boolean): ActivityScenario<MainActivity> {
        System.setProperty("api.base.url", CryptoApiStub.start())
        if (!apiReachable) CryptoApiStub.stop()
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Polls the semantics tree for up to 20 seconds; the substring match finds the text inside a
     * longer message.
     */
    private fun waitForText(text: String) = compose.waitUntil(20_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** The chart, the ticker and the global figures are all shown once no section is loading. */
    private fun waitUntilLoaded() = compose.waitUntil(20_000) {
        compose.onAllNodesWithText("Загрузка...").fetchSemanticsNodes().isEmpty()
    }

    private fun assertServedFiguresShown() {
        // These are exact texts, with line breaks and spaces; 2734 is the active cryptocurrencies
        // count, as the snapshot check below ties it to activeCryptocurrencies.
        compose.onNodeWithText("Текущая цена: \n $ 97423.18\n").assertExists()
        compose.onNodeWithText("Изменение курса за: \n Сутки: -1.84% \n Неделю: 3.27%\n").assertExists()
        compose.onNodeWithText("Всего тикеров: \n 2734\n").assertExists()
        compose.onNodeWithText("Процент доминации Биткоина: \n 56.53%\n").assertExists()
    }

    @Test
    fun onlineShowsTheServedFiguresAndSavesTheSnapshot() {
        launch(apiReachable = true).use { scenario ->
            waitUntilLoaded()
            compose.onNodeWithText("Данные о Биткоине").assertExists()
            compose.onNodeWithText("Глобальные данные").assertExists()
            assertServedFiguresShown()
            // The body starts below the top bar, not under it.
            val barBottom = compose.onNodeWithContentDescription("Меню").getUnclippedBoundsInRoot().bottom
            // Y grows downward, so a top at or below the button's bottom means the two do not
            // overlap.
            assertTrue(compose.onNodeWithText("Индекс страха/жадности").getUnclippedBoundsInRoot().top >= barBottom)
            // onActivity runs the block on the main thread and returns after it, so the file is
            // read after loading has finished.
            scenario.onActivity { activity ->
                val json = activity.openFileInput("statistics.txt").reader().readText()
                val saved = Gson().fromJson(json, StatisticsFull::class.java)
                val days = saved.FGI_list.map { it.timestamp.toLong() }
                // The 30 days asked for, oldest first as the chart draws them, ending today.
                assertEquals(30, days.size)
                // The stub serves newest first, so this passes only if the saved list is in the
                // reverse of the served order.
                assertEquals(days.sorted(), days)
                // The stub's first entry is today at 00:00 UTC in epoch seconds.
                assertEquals(LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toEpochSecond(), days.last())
                assertEquals("97423.18", saved.tickerData.priceUsd)
                assertEquals("2734", saved.globalData.activeCryptocurrencies)
            }
        }
    }

    @Test
    fun offlineShowsTheSnapshotOfTheLastOnlineRun() {
        // The first run writes the snapshot, and app files persist into the second launch within
        // the same test.
        launch(apiReachable = true).use { waitUntilLoaded() }
        launch(apiReachable = false).use {
            waitForText("Отсутствует интернет-подключение")
            // Offline, loading still ends because the sections are filled from the snapshot.
            waitUntilLoaded()
            assertServedFiguresShown()
            compose.onNodeWithText("OK").performClick()
            // OK dismisses only the dialog; the Crypto screen stays.
            compose.onAllNodesWithText("Отсутствует интернет-подключение", substring = true).assertCountEquals(0)
            compose.onNodeWithText("Данные о Биткоине").assertExists()
        }
    }

    @Test
    fun offlineOnFirstLaunchAsksForInternetAndOkClosesTheApp() {
        launch(apiReachable = false).use { scenario ->
            waitForText("При первом подключении необходимо подключение к интернету!")
            compose.onNodeWithText("OK").performClick()
            // Lets the finish triggered by OK take effect before isFinishing is checked.
            compose.waitForIdle()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
    }
}
