// Each block takes the continuation its callers pass last; they pass none, as the loader starts it.
@file:Suppress("UNUSED_PARAMETER")

package home

import android.util.Log
import androidx.activity.OnBackPressedCallback
import app.torreza.allippium.ui.main.MainFragment
import data.AddonSource
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref.ObjectRef
import kotlinx.coroutines.CoroutineScope
import model.AddonInfo

// Fetches one skin into addonRef; one that fails leaves it empty.
class SkinLoadBlock(
    private val url: String,
    private val addonRef: ObjectRef<AddonInfo>,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Failures are logged under the name Skin, and the callback then finds addonRef empty.
     */
    override suspend fun invoke(scope: CoroutineScope) = fetchInto(addonRef, url, "Skin")
}

// Fetches game number index into addonRef; one that fails leaves it empty.
class GameLoadBlock(
    private val url: String,
    presenter: MainPresenter,
    private val index: Int,
    private val addonRef: ObjectRef<AddonInfo>,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * index only labels the log message, for example Game 2 not loaded from the url.
     */
    override suspend fun invoke(scope: CoroutineScope) = fetchInto(addonRef, url, "Game $index")
}

/**
 * Catches only IOException, which AddonSource.fetch uses for a non-200 answer, a body that is no
 * addon and network failure; anything else leaves the block.
 */
private fun fetchInto(addonRef: ObjectRef<AddonInfo>, url: String, name: String) {
    try {
        // Set only on success, so an empty ref means the fetch failed.
        addonRef.element = AddonSource.fetch(url)
    } catch (e: IOException) {
        Log.w("MainFragment", "$name not loaded from $url", e)
    }
}

// Appends the loaded addon to AddonSource.addons and to the screen's list, in the same order.
open class SkinLoadCallback(
    private val addonRef: ObjectRef<AddonInfo>,
    private val presenter: MainPresenter,
) : () -> Unit {
    override fun invoke() {
        // An empty ref ends here, so a failed fetch adds nothing to either list.
        val addon = addonRef.element ?: return
        // Runs on the main thread after its block, so the shared list and the screen change
        // together, and the order of arrival becomes the list order.
        AddonSource.addons.add(addon)
        presenter.view.addAddon(addon)
    }
}

/**
 * Does the same as SkinLoadCallback, so games and skins join one main list.
 */
class GameLoadCallback(addonRef: ObjectRef<AddonInfo>, presenter: MainPresenter) : SkinLoadCallback(addonRef, presenter)

// System back on the main screen closes the app.
class BackPressedCallback(private val fragment: MainFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // The callback is enabled from its construction, so it takes the back press in place of
        // the default handling and ends the activity.
        fragment.requireActivity().finish()
    }
}
