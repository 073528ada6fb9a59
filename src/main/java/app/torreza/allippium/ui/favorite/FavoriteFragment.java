/*
 * Shows the user's favorite addons in a list and opens one when it is tapped. onCreateView
 * inflates the layout and gathers its views into a FragmentBinding. onViewCreated then wires the
 * back button and launches a background load through AddonLoader, whose block and callback both
 * get the presenter and one shared list. The FavoriteView methods are what the presenter, built
 * with this fragment, works through: showAddons fills the list or shows the empty message, and
 * findNavController and provideContext give it navigation and a context. Every method that touches
 * binding assumes onCreateView has already run.
 */
package app.torreza.allippium.ui.favorite;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import kotlin.Unit;
import data.AddonLoader;
import data.AddonSource;
import favorites.BackClickListener;
import favorites.FavoriteLoadBlock;
import favorites.FavoriteLoadCallback;
import favorites.FavoritePresenter;
import favorites.FavoriteView;
import home.MainAddonAdapter;
import kotlin.jvm.functions.Function1;
import model.AddonInfo;
import kotlin.jvm.internal.Lambda;
import views.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import databinding.FragmentBinding;

public final class FavoriteFragment extends Fragment implements FavoriteView {

    /**
     * Built with this fragment as its view; the click handler below reaches navigation back
     * through presenter.view.
     */
    public final FavoritePresenter presenter = new FavoritePresenter(this);

    /**
     * Set only in onCreateView; showAddons and onViewCreated read it, so they must run after it.
     */
    public FragmentBinding binding;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inherited field R hides the resource class, so it is written out in full
        View view = inflater.inflate(master.skins.servers.rb.R.layout.fragment_favorite, null, false);
        // id is reused for each lookup, so when one fails it still holds that view's id for the
        // error message below.
        int id = master.skins.servers.rb.R.id.buttonBackFavorite;
        MaterialButton buttonBackFavorite = (MaterialButton) ViewFinder.find(view, id);
        if (buttonBackFavorite != null) {
            id = master.skins.servers.rb.R.id.constraintLayoutFavoriteHead;
            ConstraintLayout constraintLayoutFavoriteHead = (ConstraintLayout) ViewFinder.find(view, id);
            if (constraintLayoutFavoriteHead != null) {
                id = master.skins.servers.rb.R.id.progressBarFavorite;
                ProgressBar progressBarFavorite = (ProgressBar) ViewFinder.find(view, id);
                if (progressBarFavorite != null) {
                    id = master.skins.servers.rb.R.id.recyclerViewAddonsFavorite;
                    RecyclerView recyclerViewAddonsFavorite = (RecyclerView) ViewFinder.find(view, id);
                    if (recyclerViewAddonsFavorite != null) {
                        id = master.skins.servers.rb.R.id.textViewFavoriteFavorite;
                        TextView textViewFavoriteFavorite = (TextView) ViewFinder.find(view, id);
                        if (textViewFavoriteFavorite != null) {
                            id = master.skins.servers.rb.R.id.textViewNoFavorites;
                            TextView textViewNoFavorites = (TextView) ViewFinder.find(view, id);
                            if (textViewNoFavorites != null) {
                                // Reached only when all six child views were found; the root is
                                // cast to ConstraintLayout, so the layout's top element must be
                                // one.
                                binding = new FragmentBinding(
                                        (ConstraintLayout) view,
                                        buttonBackFavorite,
                                        constraintLayoutFavoriteHead,
                                        progressBarFavorite,
                                        recyclerViewAddonsFavorite,
                                        textViewFavoriteFavorite,
                                        textViewNoFavorites
                                );
                                return view;
                            }
                        }
                    }
                }
            }
        }
        // Example: if progressBarFavorite is absent, the chain stops there with id holding its id,
        // and the message names that resource.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public void showAddons(List<AddonInfo> addons) {
        // An empty list hides the spinner and shows the no-favorites text; in both branches the
        // lines after the if/else hide the spinner again and show the list view.
        if(addons.isEmpty()){
            ((ProgressBar) binding.progressBar).setVisibility(View.INVISIBLE);
            ((TextView) binding.noFavoritesText).setVisibility(View.VISIBLE);
        } else {
            // Opens the chosen favorite addon on its own screen
            final class FavoriteClick extends Lambda implements Function1 {
                @Override
                public Object invoke(Object o) {
                    // The tapped position is read as an index into AddonSource.favoriteAddons, not
                    // into the list given to showAddons, so both must be in the same order.
                    int index = ((Number) o).intValue();
                    FavoritePresenter favoritePresenter = FavoriteFragment.this.presenter;
                    // selectedAddon is static and is set before navigating, so it already holds
                    // the pick when the addon screen opens.
                    AddonSource.selectedAddon = (AddonInfo) AddonSource.favoriteAddons.get(index);
                    favoritePresenter.view.findNavController()
                            .navigate(master.skins.servers.rb.R.id.action_favoriteFragment_to_addonFragment);
                    // Function1 must return a value, so the click yields Kotlin's Unit.
                    return Unit.INSTANCE;
                }

                public FavoriteClick() {
                    // 1 is the lambda's arity, matching Function1.
                    super(1);
                }
            }
            ((RecyclerView) binding.recyclerView).setAdapter(new MainAddonAdapter(addons, new FavoriteClick()));
        }
        ((ProgressBar) binding.progressBar).setVisibility(View.INVISIBLE);
        ((RecyclerView) binding.recyclerView).setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((MaterialButton) binding.button).setOnClickListener(new BackClickListener(this));
        // Load the favorites in the background and hand them to the presenter
        FavoritePresenter favoritePresenter = presenter;
        // The same list object goes to both the block and the callback, so they share one
        // collection.
        ArrayList<AddonInfo> list = new ArrayList<>();
        AddonLoader.INSTANCE.launch(new FavoriteLoadBlock(list, favoritePresenter, null),
                new FavoriteLoadCallback(list, favoritePresenter));
    }

    @Override
    public NavController findNavController() {
        // NavHostFragment walks up to the enclosing nav host and throws if this fragment is not
        // inside one.
        return NavHostFragment.findNavController(this);
    }

    @Override
    public Context provideContext() {
        // requireContext throws IllegalStateException when the fragment is not attached, instead
        // of returning null.
        return requireContext();
    }
}
