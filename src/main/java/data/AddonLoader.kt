/*
 * Starts background work as coroutines: the block runs on Dispatchers.IO, and the callback follows
 * on the main thread only after the block has returned. The three entry points differ only in the
 * scope they launch in, and that scope decides whose cancellation stops the work. Cancelling
 * before the block ends skips the callback.
 */
package data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Runs a block off the main thread, then its callback on the main thread.
object AddonLoader {
    // The main list's and the favorites' loads. MainFragment cancels it when it is destroyed; the
    // next launch starts a new one.
    @JvmField
    var job: Job = Job()

    fun launch(block: suspend CoroutineScope.() -> Unit, callback: () -> Unit) {
        // A cancelled job starts no new children, so a launch in it would never run. It is
        // replaced first.
        if (!job.isActive) job = Job()
        run(CoroutineScope(Dispatchers.Main + job), block, callback)
    }

    // The addon screen's loads, in AddonRepository.scope, which that screen cancels when it is
    // destroyed; the next load starts a new scope.
    fun load(block: suspend CoroutineScope.() -> Unit, callback: () -> Unit) {
        // isActive is false once the scope's job is cancelled; a fresh MainScope takes its place.
        if (!AddonRepository.scope.isActive) AddonRepository.scope = MainScope()
        run(AddonRepository.scope, block, callback)
    }

    // Work that no screen cancels: the splash's startup load and the favorite toggle.
    fun loadSplash(block: suspend CoroutineScope.() -> Unit, callback: () -> Unit) {
        run(MainScope(), block, callback)
    }

    private fun run(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit, callback: () -> Unit) {
        scope.launch {
            // withContext returns only when block is done. An exception from block leaves
            // withContext, and callback is skipped.
            withContext(Dispatchers.IO, block)
            callback()
        }
    }
}
