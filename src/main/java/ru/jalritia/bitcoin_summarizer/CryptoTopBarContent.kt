/*
 * Draws a centred Material 3 top app bar whose menu button opens or closes a navigation drawer.
 * The scroll behaviour, coroutine scope and drawer state all come from the caller, so the bar
 * reacts to the caller's scrolling and drives the caller's drawer. Content must be called from a
 * composable context.
 */
package ru.jalritia.bitcoin_summarizer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DrawerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CryptoTopBarContent(
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState
) {

    @Composable
    fun Content() {

        // Primary is used for both the resting and the scrolled container, so the bar keeps the
        // same colour when content scrolls beneath it.
        val colors = TopAppBarDefaults.topAppBarColors(
            containerColor = MaterialTheme.colorScheme.primary,
            scrolledContainerColor = MaterialTheme.colorScheme.primary,
            navigationIconContentColor = MaterialTheme.colorScheme.onPrimary,
            titleContentColor = MaterialTheme.colorScheme.onPrimary,
            actionIconContentColor = MaterialTheme.colorScheme.onPrimary
        )

        CenterAlignedTopAppBar(
            title = { Text(text = "История Биткоина") },
            navigationIcon = {
                IconButton(onClick = {
                    // Toggle the navigation drawer
                    scope.launch {
                        // DrawerState.open and close are suspend functions, so they run in a
                        // coroutine launched from the caller's scope.
                        if (drawerState.isClosed) drawerState.open()
                        else drawerState.close()
                    }
                }
                ) {
                    Icon(Icons.Filled.Menu, contentDescription = "Меню")
                }
            },
            colors = colors,
            scrollBehavior = scrollBehavior
        )
    }
}
