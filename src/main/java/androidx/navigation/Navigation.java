/*
 * Finds the controller for a view by reading nav_controller_view_tag on the view and then on each
 * ancestor, nearest first, so a tag on a nearer view hides one set higher up. Only tags are read,
 * so a controller is found only where one was stored as a tag on the view or on an ancestor.
 */
package androidx.navigation;

import android.view.View;
import android.view.ViewParent;

import java.lang.ref.WeakReference;

import master.skins.servers.rb.R;

/**
 * Returns the first live NavController tag found, throwing if none exists up to the root.
 */
public final class Navigation {
    // Walks up the view hierarchy until a view carries a NavController tag.
    public static NavController findNavController(View view) {
        View currentView = view;
        // Holds what a WeakReference tag yielded. A tag of any other type leaves it unchanged, and
        // it is still null then, because a non-null value returns at once.
        NavController navController = null;
        while (true) {
            if (currentView != null) {
                Object tag = currentView.getTag(R.id.nav_controller_view_tag);
                // A tag can hold the controller strongly or through a WeakReference; a cleared
                // reference counts as no tag and the walk goes on to the parent.
                if (!(tag instanceof WeakReference)) {
                    if (tag instanceof NavController) {
                        return (NavController) tag;
                    }
                }else {
                    navController = ((WeakReference<NavController>) tag).get();
                }
                if (navController != null) {
                    return navController;
                }
                ViewParent parent = currentView.getParent();
                // The walk ends at the first parent that is not a View.
                currentView = parent instanceof View ? (View) parent : null;
                continue;
            }
            // Reached once the walk has gone past the topmost View, so every level has been
            // checked.
            break;
        }
        if (navController != null) {
            return navController;
        }
        // Reached only when no view up to the root held a live controller.
        throw new IllegalStateException("View " + view + " does not have a NavController set");
    }
}
