// The block takes the continuation its callers pass last; they pass none, as the loader starts it.
@file:Suppress("UNUSED_PARAMETER")

package favorites

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import data.AddonRepository
import data.AddonSource
import home.MainView
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import master.skins.servers.rb.R
import model.AddonInfo

// Ties the favorites screen to its load: it reports to the screen through view.
class FavoritePresenter(@JvmField val view: FavoriteView)

/**
 * What the favorites screen offers its load and its buttons: the whole loaded list comes in one
 * showAddons call.
 */
interface FavoriteView {
    fun showAddons(addons: List<AddonInfo>)

    fun findNavController(): NavController

    /**
     * The block reads the store through this context off the main thread.
     */
    fun provideContext(): Context
}

// Fills list and AddonSource.favoriteAddons, in the same order, from the favorites store.
class FavoriteLoadBlock(
    private val list: MutableList<AddonInfo>,
    private val presenter: FavoritePresenter,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Only fills the two lists. The view changes later, in FavoriteLoadCallback on the main
     * thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val favorites = AddonRepository.favorites(presenter.view.provideContext())
        // Appends, so anything list held before stays in front of the favorites.
        list.addAll(favorites)
        // Cleared first, so the shared list mirrors the store. An addon that was removed from the
        // store drops out here too.
        AddonSource.favoriteAddons.clear()
        AddonSource.favoriteAddons.addAll(favorites)
    }
}

/**
 * Holds the same list instance that the block fills, so both must be built over one list for the
 * screen to see the loaded favorites.
 */
class FavoriteLoadCallback(
    private val list: List<AddonInfo>,
    private val presenter: FavoritePresenter,
) : () -> Unit {
    override fun invoke() = presenter.view.showAddons(list)
}

// The main screen's favorites button opens the favorites; the favorites' back button goes back.
class BackClickListener(private val fragment: Fragment) : View.OnClickListener {
    /**
     * The direction depends on which screen the fragment is. The main screen navigates by action
     * id to the favorites, the favorites screen pops back. A fragment that is neither does
     * nothing, since the when has no else branch.
     */
    override fun onClick(view: View) {
        when (fragment) {
            is MainView -> fragment.findNavController().navigate(R.id.action_mainFragment_to_favoriteFragment)
            is FavoriteView -> fragment.findNavController().popBackStack()
        }
    }
}
