/*
 * Renders the navigation drawer's content: a title, a divider and two entries, Crypto and About,
 * with the entry matching screenKey drawn as selected. Tapping an unselected entry swaps the
 * current screen through the shared router on App.INSTANCE. Tapping the selected one does nothing,
 * so the fragment already shown is not rebuilt.
 */
package ru.jalritia.bitcoin_summarizer

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.NavigationDrawerItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun MyHamburgerModal(screenKey: ScreenKey) {
    // The sheet uses primary and onPrimary colors so unselected items read against it, while the
    // selected item switches to tertiary colors.
    ModalDrawerSheet (
        drawerContainerColor = MaterialTheme.colorScheme.primary,
        drawerContentColor = MaterialTheme.colorScheme.onPrimary
    ){
        Text("Bitcoin summarizer",Modifier.padding(16.dp),fontSize = 24.sp)
        HorizontalDivider()
        // The click lambda is remembered per screenKey, so recompositions reuse it and it is
        // rebuilt only when the shown screen changes.
        NavigationDrawerItem(
            label = { Text(text = "Crypto") },
            selected = (screenKey == ScreenKey.Crypto),
            onClick = remember(screenKey) {
                {
                    // Skips the replace when Crypto is already shown; with screenKey Crypto this
                    // tap is a no-op.
                    if (screenKey != ScreenKey.Crypto) {
                        App.INSTANCE.router.replaceScreen(Screens.Crypto)
                    }
                }
            },
            colors = NavigationDrawerItemDefaults.colors(
                selectedContainerColor = MaterialTheme.colorScheme.tertiary,
                selectedTextColor = MaterialTheme.colorScheme.onTertiary,
                unselectedTextColor = MaterialTheme.colorScheme.onPrimary
            )
        )
        NavigationDrawerItem(
            label = {Text(text = "About")},
            selected = (screenKey == ScreenKey.About),
            onClick = remember(screenKey) {
                {
                    if(screenKey != ScreenKey.About){
                        App.INSTANCE.router.replaceScreen(Screens.About)
                    }
                }
            },
            colors = NavigationDrawerItemDefaults.colors(
                selectedContainerColor = MaterialTheme.colorScheme.tertiary,
                selectedTextColor = MaterialTheme.colorScheme.onTertiary,
                unselectedTextColor = MaterialTheme.colorScheme.onPrimary
            )
        )

    }
}
