/*
 * The main screen's loads reach the screen through view; addAddon lets each fetch add its addon
 * when it finishes.
 */
package home

import android.content.Context
import androidx.navigation.NavController
import model.AddonInfo

// Ties the main screen to its loads: they report to the screen through view.
class MainPresenter(@JvmField val view: MainView)

interface MainView {
    fun showAddons(addons: List<AddonInfo>)

    fun addAddon(addon: AddonInfo)

    fun findNavController(): NavController

    fun provideContext(): Context
}
