// Stand-in for the navigation library's graph (see README): a destination holding destinations.
package androidx.navigation;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

public class NavGraph extends NavDestination implements Iterable<NavDestination> {
    /** The start destination's id. */
    public int startDestination;
    final ArrayList<NavDestination> nodes = new ArrayList<>();

    @Override
    public Iterator<NavDestination> iterator() {
        return nodes.iterator();
    }

    /** The first destination, at any depth, that declares the request's URI as a deep link. */
    public DeepLinkMatch matchDeepLink(NavDeepLinkRequest request) {
        for (NavDestination node : this) {
            // Only an exact match of the whole URI string counts, and matchingArgs stays empty;
            // the library also matches placeholders and query parameters, fills the arguments from
            // them and picks the best match rather than the first.
            if (request.uri != null && node.deepLinks.contains(request.uri.toString())) {
                return new DeepLinkMatch(node, new Bundle());
            }
            DeepLinkMatch match = node instanceof NavGraph ? ((NavGraph) node).matchDeepLink(request) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /** The destination with this id, this graph included, searched at any depth. */
    NavDestination findNode(int id) {
        if (this.id == id) {
            return this;
        }
        for (NavDestination node : this) {
            NavDestination found = node instanceof NavGraph ? ((NavGraph) node).findNode(id) : node.id == id ? node : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A deep-link match: the destination and the arguments taken from the link. */
    public static final class DeepLinkMatch {
        public final NavDestination destination;
        public final Bundle matchingArgs;

        DeepLinkMatch(NavDestination destination, Bundle matchingArgs) {
            this.destination = destination;
            this.matchingArgs = matchingArgs;
        }
    }
}
