/*
 * Defines the app's fixed colors as 0xAARRGGBB literals, each with a fully opaque FF alpha byte.
 */
package ru.jalritia.bitcoin_summarizer.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

/**
 * Theme.kt assigns these palette colors into its dark and light schemes.
 */
val EnglishViolet = Color(0xFF44355B)
val DarkPurple = Color(0xFF31263E)
val RaisinBlack = Color(0xFF221E22)
val HunyadiYellow = Color(0xFFECA72C)
val flame = Color(0xFFEE5622)
val green2 = Color(0xFFB1E434)
