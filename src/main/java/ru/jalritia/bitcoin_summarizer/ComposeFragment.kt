package ru.jalritia.bitcoin_summarizer

import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDrawerState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import ru.jalritia.bitcoin_summarizer.ui.theme.BitcoinSummarizerTheme

/**
 * A screen on layout fragment_compose_view whose ComposeView shows content in the app's theme.
 */
abstract class ComposeFragment(private val content: @Composable () -> Unit) :
    Fragment(R.layout.fragment_compose_view) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the layout has no compose_view. setContent runs on every onViewCreated,
        // so a recreated view gets its content again.
        view.findViewById<ComposeView>(R.id.compose_view)!!.setContent {
            BitcoinSummarizerTheme(content = content)
        }
    }
}

/**
 * The About screen: the About body under the drawer and top bar.
 */
class AboutFragment : ComposeFragment({
    /**
     * screenBody receives the Scaffold's inner padding, so the About body starts below the top
     * bar.
     */
    DrawerScreen(ScreenKey.About, AboutComposables.screenBody)
})

/**
 * The Learn screen: nothing routes to it and it has no body of its own, only the drawer and top bar.
 */
class LearnFragment : ComposeFragment({ DrawerScreen(ScreenKey.Learn) { } })

/**
 * The drawer, marking screenKey, around a Scaffold whose top bar's menu button opens it.
 */
@Composable
fun DrawerScreen(screenKey: ScreenKey, content: @Composable (PaddingValues) -> Unit) {
    // With enterAlways, the top bar slides away as the body scrolls up and returns on any scroll
    // down. The nestedScroll on the Scaffold feeds it the body's scroll.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    // This scope is bound to the composition and handed with drawerState to the top bar, because
    // opening or closing a drawer is a suspend call.
    val scope = rememberCoroutineScope()
    ModalNavigationDrawer(drawerState = drawerState, drawerContent = { MyHamburgerModal(screenKey) }) {
        Scaffold(
            modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
            topBar = { CryptoTopBarContent(scrollBehavior, scope, drawerState).Content() },
            content = content
        )
    }
}
