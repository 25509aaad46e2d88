/*
 * Names the app's screens; the drawer compares it to pick its selected entry.
 */
package ru.jalritia.bitcoin_summarizer

enum class ScreenKey {
    Crypto,
    About,
    Learn
}
