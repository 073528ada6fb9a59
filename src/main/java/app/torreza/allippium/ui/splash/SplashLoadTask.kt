// The task takes the continuation its caller passes last; it passes none, as the loader starts it.
@file:Suppress("UNUSED_PARAMETER")

package app.torreza.allippium.ui.splash

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// The splash's startup load: it holds the splash on screen for SPLASH_MILLIS.
class SplashLoadTask(completion: Continuation<Unit>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Suspends for one second without blocking the thread. If the job running it is cancelled,
     * delay throws CancellationException instead of returning.
     */
    override suspend fun invoke(scope: CoroutineScope) = delay(SPLASH_MILLIS)

    private companion object {
        // In milliseconds, as delay takes them: 1000 is one second.
        const val SPLASH_MILLIS = 1000L
    }
}
