// Stand-in for the navigation library's NavController (see README): keeps the back stack of
// destinations and shows each one's Fragment in the NavHostFragment's child FragmentManager.
package androidx.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;

public final class NavController {
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /** The host activity. */
    public final Activity activity;
    /** The navigation graph. */
    public NavGraph graph;
    public final Context context;
    private final FragmentManager fragments;
    private final int containerId;
    private final ArrayList<NavDestination> backStack = new ArrayList<>();
    /** System back pops the stack while it holds more than one destination. */
    public final OnBackPressedCallback onBackPressed = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            popBackStack();
        }
    };

    /**
     * The library's NavController is built from a Context alone and gets its graph through
     * setGraph, while this stub takes the fragment manager, container id and graph resource and
     * reads the graph itself.
     */
    public NavController(Activity activity, FragmentManager fragments, int containerId, int graphId) {
        this.activity = activity;
        context = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        graph = readGraph(graphId);
    }

    /** Reads a graph from res/xml: navigation and fragment elements, their actions and deep links. */
    private NavGraph readGraph(int graphId) {
        ArrayDeque<NavGraph> graphs = new ArrayDeque<>();
        NavGraph root = null;
        NavDestination destination = null;
        try (XmlResourceParser parser = context.getResources().getXml(graphId)) {
            // Only navigation, fragment, action and deepLink elements are read here; argument,
            // include, activity and dialog elements, which the library reads, are skipped.
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                String tag = parser.getName();
                if (event == XmlPullParser.END_TAG && (tag.equals("navigation") || tag.equals("fragment"))) {
                    if (tag.equals("navigation")) {
                        graphs.pop();
                    }
                    destination = graphs.peek();
                } else if (event == XmlPullParser.START_TAG && (tag.equals("navigation") || tag.equals("fragment"))) {
                    destination = tag.equals("navigation") ? new NavGraph() : new NavDestination();
                    destination.id = parser.getAttributeResourceValue(ANDROID, "id", 0);
                    destination.className = parser.getAttributeValue(ANDROID, "name");
                    destination.parent = graphs.peek();
                    if (destination.parent != null) {
                        destination.parent.nodes.add(destination);
                    }
                    if (destination instanceof NavGraph) {
                        ((NavGraph) destination).startDestination = parser.getAttributeResourceValue(null, "startDestination", 0);
                        graphs.push((NavGraph) destination);
                        root = root == null ? (NavGraph) destination : root;
                    }
                } else if (event == XmlPullParser.START_TAG && tag.equals("action")) {
                    destination.actions.put(parser.getAttributeResourceValue(ANDROID, "id", 0), new int[] {
                            parser.getAttributeResourceValue(null, "destination", 0),
                            parser.getAttributeResourceValue(null, "popUpTo", 0),
                            parser.getAttributeBooleanValue(null, "popUpToInclusive", false) ? 1 : 0});
                } else if (event == XmlPullParser.START_TAG && tag.equals("deepLink")) {
                    destination.deepLinks.add(parser.getAttributeValue(null, "uri"));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Cannot read the navigation graph", e);
        }
        return root;
    }

    /** Follows an action of the current destination, or goes to the destination with this id. */
    public void navigate(int id) {
        NavDestination current = backStack.isEmpty() ? graph : getCurrentDestination();
        int[] action = current.actions.get(id);
        // Only an action's destination, popUpTo and popUpToInclusive take effect here;
        // launchSingleTop, animations and arguments, which the library applies, are ignored.
        NavDestination destination = graph.findNode(action != null ? action[0] : id);
        if (destination == null) {
            throw new IllegalArgumentException("Navigation action/destination " + NavDestination.getDisplayName(context, id)
                    + " cannot be found from the current destination " + NavDestination.getDisplayName(context, current.id));
        }
        if (action != null && action[1] != 0) {
            int index = backStack.size() - 1;
            while (index >= 0 && backStack.get(index).id != action[1]) {
                index--;
            }
            while (index >= 0 && backStack.size() > (action[2] == 1 ? index : index + 1)) {
                pop();
            }
        }
        Fragment fragment = fragments.getFragmentFactory().instantiate(context.getClassLoader(), destination.className);
        FragmentTransaction transaction = fragments.beginTransaction()
                .setReorderingAllowed(true)
                .replace(containerId, fragment)
                .setPrimaryNavigationFragment(fragment);
        // The first destination is the host's base; every later one can be popped.
        if (!backStack.isEmpty()) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        backStack.add(destination);
        onBackPressed.setEnabled(backStack.size() > 1);
    }

    /** How many destinations the back stack holds. */
    public int getDestinationCountOnBackStack() {
        return backStack.size();
    }

    /** The destination on top of the back stack. */
    public NavDestination getCurrentDestination() {
        return backStack.isEmpty() ? null : backStack.get(backStack.size() - 1);
    }

    /** Pops the current destination unless it is the last one; tells whether it popped. */
    public boolean popBackStack() {
        if (backStack.size() <= 1) {
            return false;
        }
        pop();
        onBackPressed.setEnabled(backStack.size() > 1);
        return true;
    }

    private void pop() {
        int last = backStack.size() - 1;
        backStack.remove(last);
        if (last > 0) {
            fragments.popBackStack();
        }
    }
}
