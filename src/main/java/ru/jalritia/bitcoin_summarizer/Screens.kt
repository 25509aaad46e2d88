/*
 * Maps each destination to a Cicerone FragmentScreen whose createFragment returns a new fragment
 * instance on every call and never uses the supplied factory.
 */
package ru.jalritia.bitcoin_summarizer

import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.FragmentScreen

object Screens {

    object Crypto : FragmentScreen {
        override fun createFragment(factory: FragmentFactory) = CryptoFragment()
    }

    object About : FragmentScreen {
        override fun createFragment(factory: FragmentFactory) = AboutFragment()
    }

    object Learn : FragmentScreen {
        override fun createFragment(factory: FragmentFactory) = LearnFragment()
    }
}
