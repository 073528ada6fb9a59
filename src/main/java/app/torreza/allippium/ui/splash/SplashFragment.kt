/*
 * Inflates the splash layout, confirms that its required child views exist, and once the view is
 * created hands a splash load task and a navigation callback to AddonLoader.loadSplash. The
 * navigation lambda is built anew on each read of its property and moves to the main screen
 * through the fragment's NavController.
 */
package app.torreza.allippium.ui.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import data.AddonLoader
import master.skins.servers.rb.R
import views.ViewFinder

// Splash screen: runs the startup load, then navigates to the main screen.
class SplashFragment : Fragment() {
    // Inflates the splash layout and checks that every bound child view is present.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_splash, null, false)
        // missingId is advanced before each lookup, so when a check fails it still holds the ID of
        // the first absent view in the order card, image, content layout, app name.
        var missingId = R.id.cardViewLogoHolder
        if (ViewFinder.find<CardView>(view, R.id.cardViewLogoHolder) != null) {
            missingId = R.id.imageViewLogo
            if (ViewFinder.find<ImageView>(view, R.id.imageViewLogo) != null) {
                missingId = R.id.linearLayoutSplashContent
                if (ViewFinder.find<LinearLayout>(view, R.id.linearLayoutSplashContent) != null) {
                    missingId = R.id.textViewAppName
                    if (ViewFinder.find<TextView>(view, R.id.textViewAppName) != null) {
                        // The root is cast to ConstraintLayout, so a layout whose root has another
                        // type throws ClassCastException here.
                        return view as ConstraintLayout
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package:type/entry name for the error
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The task and the navigation action go to AddonLoader together; when the action runs is
        // decided there.
        AddonLoader.loadSplash(SplashLoadTask(null), navigateToMainAction)
    }

    // Navigates from the splash screen to the main screen.
    private val navigateToMainAction: () -> Unit
        get() =
            {
                NavHostFragment
                    .findNavController(this)
                    .navigate(R.id.action_splashFragment_to_mainFragment)
            }
}
