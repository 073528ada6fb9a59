// The task takes the continuation its callers pass last; they pass none, as the launch starts it.
@file:Suppress("UNUSED_PARAMETER")

package l1

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// The simulated download's settings and state.
object DownloadSimulator {
    // Total time of a download in milliseconds, and its number of steps: each picked at random.
    @JvmField
    var durationRange: IntRange = 2000..5000

    /**
     * Together with durationRange, the range a run's step count is picked from.
     */
    @JvmField
    var stepCountRange: IntRange = 3..10

    // At least one step, and at least one percent a step.
    @JvmField
    var allowedStepCounts: IntRange = 1..100

    /**
     * Percent done so far. DownloadTask adds to it and never takes it past 100.
     */
    @JvmField
    var progress = 0

    /**
     * A plain Job, active until cancelled.
     */
    @JvmField
    var job: Job = Job()
}

// Advances the progress in equal steps, as far as 100 allows, then reports completion; the
// callbacks run on the main thread.
class DownloadTask(
    private val stepDelay: Int,
    private val stepPercent: Int,
    private val onProgress: (Int) -> Unit,
    private val onComplete: () -> Unit,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs where it is launched; only the two reports switch to the main thread.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // Stops before a step would pass 100, so progress ends at the last multiple of stepPercent
        // that is at most 100. With 33 it goes 33, 66, 99 and stops, because 132 is over 100.
        while (DownloadSimulator.progress + stepPercent <= 100) {
            // Suspends without blocking, and throws if the job is cancelled, which ends the run
            // without onComplete.
            delay(stepDelay.toLong())
            val progress = DownloadSimulator.progress + stepPercent
            // Stored before the report, so the object holds the newest step even while the main
            // thread is busy.
            DownloadSimulator.progress = progress
            // onProgress changes views, so it runs on the main thread, and the loop waits for it
            // before the next step.
            withContext(Dispatchers.Main) { onProgress(progress) }
        }
        withContext(Dispatchers.Main) { onComplete() }
    }
}
