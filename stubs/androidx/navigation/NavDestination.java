// Stand-in for the navigation library's NavDestination (see README): the members the project's code
// uses, plus what the NavController stand-in needs to navigate.
package androidx.navigation;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class NavDestination {
    /** This destination's id. */
    public int id;
    /** The graph holding this destination; null for the root graph. */
    public NavGraph parent;
    /** The Fragment class shown for this destination. */
    String className;
    /** Action id to {destination id, popUpTo id, popUpToInclusive 0 or 1}. */
    final SparseArray<int[]> actions = new SparseArray<>();
    /** Deep-link URIs declared for this destination. */
    final List<String> deepLinks = new ArrayList<>();

    /** The ids from the root graph down to this destination, as a deep link names them. */
    public int[] buildDeepLinkIds() {
        ArrayDeque<Integer> ids = new ArrayDeque<>();
        for (NavDestination node = this; node != null; node = node.parent) {
            ids.addFirst(node.id);
        }
        int[] result = new int[ids.size()];
        int index = 0;
        for (int id : ids) {
            result[index++] = id;
        }
        return result;
    }

    /** The arguments for this destination: the graph declares no defaults, so a copy of those given. */
    public Bundle addInDefaultArgs(Bundle args) {
        // A null argument gives an empty Bundle here, while the library returns null when there
        // are neither arguments nor declared defaults.
        return args == null ? new Bundle() : new Bundle(args);
    }

    /** A readable name for an id: its resource name, or the number where it has none. */
    public static String getDisplayName(Context context, int id) {
        try {
            return context.getResources().getResourceName(id);
        } catch (Resources.NotFoundException e) {
            return Integer.toString(id);
        }
    }
}
