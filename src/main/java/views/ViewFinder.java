/*
 * Finds views below a root by id. find's type parameter is inferred where the result is assigned,
 * so a wrong type shows up there as a ClassCastException; findById asks only for a View.
 */
package views;

import android.view.View;

/**
 * Finds a bound child view by id; null when the layout does not hold it.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static <T extends View> T find(View view, int id) {
        return view.findViewById(id);
    }

    public static View findById(View view, int id) {
        return find(view, id);
    }
}
