// Stand-in for the navigation library's graph (see README): a destination holding destinations.
package androidx.navigation;

import android.os.Bundle;

import androidx.fragment.app.i0_2;

import java.util.ArrayList;
import java.util.Iterator;

public class j_2 extends i_2 implements Iterable<i_2> {
    /** The start destination's id. */
    public int j;
    final ArrayList<i_2> nodes = new ArrayList<>();

    @Override
    public Iterator<i_2> iterator() {
        return nodes.iterator();
    }

    /** The first destination, at any depth, that declares the request's URI as a deep link. */
    public Match e(i0_2 request) {
        for (i_2 node : this) {
            if (request.a != null && node.deepLinks.contains(request.a.toString())) {
                return new Match(node, new Bundle());
            }
            Match match = node instanceof j_2 ? ((j_2) node).e(request) : null;
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    /** The destination with this id, this graph included, searched at any depth. */
    i_2 find(int id) {
        if (c == id) {
            return this;
        }
        for (i_2 node : this) {
            i_2 found = node instanceof j_2 ? ((j_2) node).find(id) : node.c == id ? node : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A deep-link match: the destination and the arguments taken from the link. */
    public static final class Match {
        public final i_2 a;
        public final Bundle b;

        Match(i_2 destination, Bundle args) {
            a = destination;
            b = args;
        }
    }
}
