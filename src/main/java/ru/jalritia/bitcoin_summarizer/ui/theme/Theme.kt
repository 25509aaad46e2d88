/*
 * Wraps content in MaterialTheme with one of two fixed color schemes and the shared Typography;
 * the scheme is chosen by a flag that defaults to the system dark-mode setting.
 */
package ru.jalritia.bitcoin_summarizer.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Shows yellow text on dark purple, but its surface stays near-white with dark onSurface text, so
 * surfaces look the same in both modes.
 */
private val DarkColorScheme = darkColorScheme(
    primary = RaisinBlack,
    onPrimary = HunyadiYellow,
    secondary = DarkPurple,
    onSecondary = HunyadiYellow,
    tertiary = HunyadiYellow,
    onTertiary = DarkPurple,
    background = DarkPurple,
    onBackground = HunyadiYellow,
    surface = Color(0xFFFFFBFE),
    onSurface = Color(0xFF1C1B1F),
)

private val LightColorScheme = lightColorScheme(
    primary = HunyadiYellow,
    onPrimary = RaisinBlack,
    secondary = flame,
    onSecondary = Color.White,
    tertiary = EnglishViolet,
    onTertiary = Color.White,
    background = Color.White,
    onBackground = RaisinBlack,
    surface = Color(0xFFFFFBFE),
    onSurface = Color(0xFF1C1B1F),
)

@Composable
fun BitcoinSummarizerTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // The scheme depends only on darkTheme, so passing false forces the light scheme even when the
    // system is dark.
    val colorScheme = when {
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
