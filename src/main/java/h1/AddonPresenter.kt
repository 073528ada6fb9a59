/*
 * Gives the addon screen's tasks one object that carries the screen. view is the same fragment
 * typed as AddonView, so the fragment has to implement AddonView, and tasks reach it only through
 * that interface.
 */
package h1

import android.content.Context
import androidx.navigation.NavController
import app.torreza.allippium.ui.addon.AddonFragment
import model.AddonInfo

// Ties the addon screen to its tasks: they report to the screen through view.
class AddonPresenter(@JvmField val fragment: AddonFragment) {
    @JvmField
    val view: AddonView = fragment
}

interface AddonView {
    fun showAddon(addonInfo: AddonInfo)

    fun setFavoriteActive()

    fun setFavoriteInactive()

    fun showProgress(progress: Int)

    fun showOpenButton()

    fun navController(): NavController

    fun getHostContext(): Context
}
