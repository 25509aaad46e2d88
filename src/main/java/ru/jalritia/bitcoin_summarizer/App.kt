package ru.jalritia.bitcoin_summarizer

import android.app.Application
import com.github.terrakok.cicerone.Cicerone

/**
 * Holds the app's one Cicerone: screens navigate through router, MainActivity attaches its
 * navigator to navigatorHolder.
 */
class App : Application() {
    private val cicerone = Cicerone.create()
    val router get() = cicerone.router
    val navigatorHolder get() = cicerone.getNavigatorHolder()

    override fun onCreate() {
        super.onCreate()
        INSTANCE = this
    }

    companion object {
        /**
         * Set in onCreate. Reading it before Application.onCreate has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var INSTANCE: App
    }
}
