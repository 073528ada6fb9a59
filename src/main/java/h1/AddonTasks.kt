// Each block takes the continuation its callers pass last; they pass none, as the loader starts it.
@file:Suppress("UNUSED_PARAMETER")

package h1

import data.AddonRepository
import data.AddonSource
import holder.ResultHolder
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import model.AddonInfo

// Reads from the store whether the addon on screen is a favorite.
class LoadAddonAction(
    private val result: ResultHolder,
    private val presenter: AddonPresenter,
    private val addonInfo: AddonInfo,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Leaves the answer in result for the callback that runs after it. The store is read where the
     * block runs, off the main thread when AddonLoader starts it.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        result.value = AddonRepository.isFavorite(presenter.view.getHostContext(), addonInfo)
    }
}

// Shows on the favorite button the state that the task before it left in the result.
open class AddonErrorHandler(
    private val result: ResultHolder,
    private val presenter: AddonPresenter,
) : () -> Unit {
    override fun invoke() {
        // True shows the active icon. False, which is also a fresh ResultHolder's value, shows the
        // inactive one.
        if (result.value) presenter.view.setFavoriteActive() else presenter.view.setFavoriteInactive()
    }
}

// Adds the addon on screen to the stored favorites, or removes it.
class AddonCheckTask(
    private val result: ResultHolder,
    private val presenter: AddonPresenter,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Toggles the addon AddonSource.load() returns, not one passed in. The value kept is the
        // new state: true when the addon is a favorite now.
        result.value = AddonRepository.toggleFavorite(presenter.view.getHostContext(), AddonSource.load())
    }
}

/**
 * Does the same as AddonErrorHandler, so after a toggle the button shows the new state: a first
 * click stores the addon and the icon turns active.
 */
class AddonCheckCallback(result: ResultHolder, presenter: AddonPresenter) : AddonErrorHandler(result, presenter)

class DownloadProgressCallback(private val presenter: AddonPresenter) : (Int) -> Unit {
    /**
     * Passes the percent on as reported; DownloadTask calls this on the main thread.
     */
    override fun invoke(progress: Int) = presenter.view.showProgress(progress)
}

class DownloadCompleteCallback(private val presenter: AddonPresenter) : () -> Unit {
    /**
     * Called once, after the last step, on the main thread.
     */
    override fun invoke() = presenter.view.showOpenButton()
}
