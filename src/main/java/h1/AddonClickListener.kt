/*
 * Handles every click on the addon screen with one listener, choosing its behavior from the action
 * code given at construction. Action 0 pops the back stack, or, when only one destination remains,
 * relaunches the task with a navigation deep link and finishes the current activity. Action 1
 * reads the button's label and either starts a simulated download coroutine or opens the addon
 * URL. Any other code runs an addon check through AddonLoader.loadSplash.
 */
package h1

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.app.TaskStackBuilder
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import app.torreza.allippium.ui.addon.AddonFragment
import java.util.ArrayDeque
import data.AddonLoader
import data.AddonSource
import holder.ResultHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import l1.DownloadSimulator
import l1.DownloadTask
import master.skins.servers.rb.R

// Click listener shared by the addon screen: 0 = navigate up, 1 = download/open button, else = addon check.
class AddonClickListener(
    val fragment: AddonFragment,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val controller = fragment.presenter.fragment.navController()
                // With more than one destination stacked, this branch is skipped and popBackStack
                // below goes back one step.
                if (controller.destinationCountOnBackStack == 1) {
                    // Only one destination on the back stack: find the first parent graph whose start
                    // destination is not the current one and relaunch the task there through a deep link.
                    var current: NavDestination = controller.currentDestination
                    var parent: NavGraph
                    do {
                        val childId = current.id
                        // Reaching the root graph, which has no parent, returns without
                        // navigating.
                        parent = current.parent ?: return
                        current = parent
                    } while (parent.startDestination == childId)
                    val args = Bundle()
                    val activity = controller.activity
                    // The launching intent is carried along only when it holds a data URI, so
                    // arguments matched from it against the graph join the extras.
                    if (activity != null && activity.intent != null && controller.activity.intent.data != null) {
                        args.putParcelable(
                            "android-support-nav:controller:deepLinkIntent",
                            controller.activity.intent,
                        )
                        val match = controller.graph.matchDeepLink(NavDeepLinkRequest(controller.activity.intent))
                        if (match != null) {
                            // addInDefaultArgs merges the destination's default arguments with
                            // those parsed from the deep link.
                            args.putAll(match.destination.addInDefaultArgs(match.matchingArgs))
                        }
                    }
                    val context = controller.context
                    // An Activity context relaunches its own class; otherwise the package's launch
                    // intent is used, falling back to an empty Intent.
                    val intent: Intent = if (context is Activity) {
                        Intent(context, context.javaClass)
                    } else {
                        context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
                    }
                    // NEW_TASK together with CLEAR_TASK makes the rebuilt stack replace the
                    // current task instead of stacking on it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    val graph = controller.graph
                        ?: throw IllegalStateException("You must call setGraph() before calling getGraph()")
                    val parentId = parent.id
                    // Breadth-first search from the root graph for the node whose ID matches
                    // parentId, queueing the children of each nested graph in order.
                    val deque = ArrayDeque<NavDestination>()
                    deque.add(graph)
                    var target: NavDestination? = null
                    while (!deque.isEmpty() && target == null) {
                        val node = deque.poll()
                        if (node.id == parentId) {
                            target = node
                        } else if (node is NavGraph) {
                            for (child in node) {
                                deque.add(child)
                            }
                        }
                    }
                    // A parent ID absent from the graph is reported with its display name rather
                    // than its raw number.
                    if (target == null) {
                        val name = NavDestination.getDisplayName(context, parentId)
                        throw IllegalArgumentException(
                            "Navigation destination " + name +
                                " cannot be found in the navigation graph " + graph,
                        )
                    }
                    // These extra keys are the ones the navigation library reads from a launch
                    // intent to rebuild the back stack in the new task.
                    intent.putExtra("android-support-nav:controller:deepLinkIds", target.buildDeepLinkIds())
                    intent.putExtra("android-support-nav:controller:deepLinkExtras", args)
                    // This throws only if target.buildDeepLinkIds() returned null.
                    if (intent.getIntArrayExtra("android-support-nav:controller:deepLinkIds") == null) {
                        throw IllegalStateException("You must call setDestination() before constructing the deep link")
                    }
                    val taskStackBuilder = TaskStackBuilder.create(context)
                    // A copy is added together with any parent activities declared for it, then
                    // every intent in the stack receives the launch intent under the
                    // deepLinkIntent key.
                    taskStackBuilder.addNextIntentWithParentStack(Intent(intent))
                    var index = 0
                    while (index < taskStackBuilder.intentCount) {
                        taskStackBuilder.editIntentAt(index)!!.putExtra("android-support-nav:controller:deepLinkIntent", intent)
                        index++
                    }
                    // The whole stack is started before the current activity finishes, so the
                    // screen is replaced rather than left empty.
                    taskStackBuilder.startActivities()
                    controller.activity?.finish()
                    return
                }
                controller.popBackStack()
            }

            1 -> {
                val presenter = fragment.presenter
                // The action follows the button's label, compared with string resources, so a
                // label matching neither resource does nothing.
                val text = (view as Button).text.toString()
                if (text == presenter.fragment.requireContext().getString(R.string.download)) {
                    val onProgress = DownloadProgressCallback(presenter)
                    val onComplete = DownloadCompleteCallback(presenter)
                    // Random total duration and step count; progress advances in equal steps.
                    val totalDuration = DownloadSimulator.durationRange.random()
                    val stepCount = DownloadSimulator.stepCountRange.random()
                    // A step count outside allowedStepCounts skips the download entirely.
                    if (stepCount in DownloadSimulator.allowedStepCounts) {
                        DownloadSimulator.progress = 0
                        // A fresh Job replaces the previous one, and the scope joins it with Main
                        // so cancelling the job stops the coroutine; the launch itself runs on IO.
                        DownloadSimulator.job = Job()
                        // Integer division: total 5000 with 4 steps gives a delay of 1250 and 25
                        // percent per step, while 3 steps give 33 each and finish at 99.
                        val stepDelay = totalDuration / stepCount
                        val stepPercent = 100 / stepCount
                        CoroutineScope(Dispatchers.Main + DownloadSimulator.job).launch(
                            Dispatchers.IO,
                            block = DownloadTask(stepDelay, stepPercent, onProgress, onComplete, null),
                        )
                    }
                } else if (text == presenter.fragment.requireContext().getString(R.string.open)) {
                    // The addon URL comes from AddonSource.load() and is opened with ACTION_VIEW
                    // by whatever app handles it.
                    val url = AddonSource.load().url
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    presenter.fragment.requireContext().startActivity(intent)
                }
            }

            else -> {
                val presenter = fragment.presenter
                // The same ResultHolder instance is passed to both the check task and its
                // callback.
                val result = ResultHolder()
                AddonLoader.loadSplash(AddonCheckTask(result, presenter, null), AddonCheckCallback(result, presenter))
            }
        }
    }
}
