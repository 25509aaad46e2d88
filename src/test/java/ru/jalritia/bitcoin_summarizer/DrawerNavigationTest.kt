/*
 * Runs MainActivity under Robolectric with CryptoApiStub up, launching it afresh in @Before and
 * closing it in @After, so each test starts on the Crypto screen. Each test opens the drawer
 * through the top bar's menu button and checks which items are visible and selected. It also reads
 * the fragment in R.id.container to see which screen is shown and whether that fragment was
 * replaced.
 */
package ru.jalritia.bitcoin_summarizer

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.fragment.app.Fragment
import androidx.test.core.app.ActivityScenario
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CryptoApiStub

/** The drawer that the top bar's menu button opens, switching the Crypto and About screens. */
@RunWith(RobolectricTestRunner::class)
class DrawerNavigationTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun launch() {
        // The Crypto screen fetches at launch, so the stub is started before the activity.
        System.setProperty("api.base.url", CryptoApiStub.start())
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    @After
    fun close() = scenario.close()

    /** The open drawer covers the menu button, so it is pressed as accessibility presses it. */
    private fun pressMenu() {
        compose.onNodeWithContentDescription("Меню").performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun shownFragment(): Fragment? {
        var fragment: Fragment? = null
        // onActivity runs the block before it returns, so fragment is already set at the return.
        scenario.onActivity { fragment = it.supportFragmentManager.findFragmentById(R.id.container) }
        return fragment
    }

    @Test
    fun menuButtonOpensAndClosesTheDrawer() {
        pressMenu()
        // The drawer marks the shown screen's item as selected; at launch that is Crypto.
        compose.onNodeWithText("Crypto").assertIsDisplayed().assertIsSelected()
        compose.onNodeWithText("About").assertIsDisplayed().assertIsNotSelected()
        pressMenu()
        compose.onNodeWithText("About").assertIsNotDisplayed()
    }

    @Test
    fun aboutReplacesCryptoAndCryptoComesBack() {
        pressMenu()
        compose.onNodeWithText("About").performClick()
        for (text in listOf("Репозиторий проекта", "Ссылка на репозиторий", "Авторы", "Используемый API", "Ссылка на API")) {
            compose.onNodeWithText(text).assertExists()
        }
        // A count of zero means the Crypto body is gone from the tree, not just hidden behind
        // About.
        compose.onAllNodesWithText("Данные о Биткоине").assertCountEquals(0)
        assertTrue(shownFragment() is AboutFragment)
        pressMenu()
        // The selection follows the shown screen, so About is now selected.
        compose.onNodeWithText("About").assertIsSelected()
        compose.onNodeWithText("Crypto").performClick()
        compose.onNodeWithText("Данные о Биткоине").assertExists()
        assertTrue(shownFragment() is CryptoFragment)
    }

    @Test
    fun tappingTheShownScreensItemKeepsThatScreen() {
        val crypto = shownFragment()
        pressMenu()
        compose.onNodeWithText("Crypto").performClick()
        compose.waitForIdle()
        // The same instance means tapping the shown screen's item neither recreates nor replaces
        // its fragment.
        assertSame(crypto, shownFragment())

        compose.onNodeWithText("About").performClick()
        compose.waitForIdle()
        // About has replaced Crypto here, so this is the instance the repeated tap must keep.
        val about = shownFragment()
        pressMenu()
        compose.onNodeWithText("About").performClick()
        compose.waitForIdle()
        assertSame(about, shownFragment())
    }
}
