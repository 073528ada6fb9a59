// Stand-in for the navigation library's NavHostFragment (see README): its NavController reads the
// graph from res/xml/nav_graph.xml; it hosts the destinations in its child FragmentManager.
package androidx.navigation.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import master.skins.servers.rb.R;

public class NavHostFragment extends Fragment {
    private NavController navController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navController = new NavController(requireActivity(), getChildFragmentManager(), getId(), R.xml.nav_graph);
        requireActivity().getOnBackPressedDispatcher().addCallback(this, navController.onBackPressed);
        // When saved state is present, this stub navigates nowhere and its new controller starts
        // with an empty back stack, while the library restores the saved back stack.
        if (savedInstanceState == null) {
            navController.navigate(navController.graph.startDestination);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(getId());
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.setTag(R.id.nav_controller_view_tag, navController);
    }

    /** The controller of the nearest NavHostFragment above the fragment, else of its view. */
    public static NavController findNavController(Fragment fragment) {
        for (Fragment parent = fragment; parent != null; parent = parent.getParentFragment()) {
            if (parent instanceof NavHostFragment) {
                return ((NavHostFragment) parent).navController;
            }
        }
        return Navigation.findNavController(fragment.getView());
    }
}
