/*
 * Shows the app's main list of addons, loading them in the background the first time and reusing
 * what AddonSource already holds after that. One adapter, created with the fragment, is kept for
 * its whole life. showAddons replaces its whole list, addAddon appends one item, and both then
 * reveal the content in place of the spinner. Tapping an item stores it in
 * AddonSource.selectedAddon and navigates to the addon screen. onCreateView must run first to set
 * binding, and onDestroy cancels the loader job.
 */
package app.torreza.allippium.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedDispatcher;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import kotlin.Unit;
import databinding.FragmentBinding;
import data.AddonLoader;
import data.AddonSource;
import favorites.BackClickListener;
import kotlin.jvm.functions.Function1;
import home.BackPressedCallback;
import home.GameLoadBlock;
import home.GameLoadCallback;
import home.MainAddonAdapter;
import home.MainPresenter;
import home.MainView;
import home.SkinLoadBlock;
import home.SkinLoadCallback;
import model.AddonInfo;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref.ObjectRef;

import java.util.ArrayList;
import java.util.List;

import views.ViewFinder;

public final class MainFragment extends Fragment implements MainView {

    /**
     * Built with this fragment as its view; AddonClick navigates through presenter.view.
     */
    public final MainPresenter presenter = new MainPresenter(this);

    public FragmentBinding binding;

    /**
     * Created once per fragment instance and refilled in place, so onViewCreated attaches the same
     * adapter each time the view is rebuilt.
     */
    public final MainAddonAdapter adapter = new MainAddonAdapter(new ArrayList<>(), new AddonClick());

    public static final int DEFAULT_INDEX = 0;

    // Opens the chosen addon on its own screen
    private final class AddonClick extends Lambda implements Function1 {

        public AddonClick() {
            // 1 is the lambda's arity, matching Function1.
            super(1);
        }

        @Override
        public Object invoke(Object o) {
            // The position is read as an index into AddonSource.addons, so the adapter's list must
            // keep the same order as that list.
            int index = ((Number) o).intValue();
            MainPresenter mainPresenter = MainFragment.this.presenter;
            AddonSource.selectedAddon = (AddonInfo) AddonSource.addons.get(index);
            mainPresenter.view.findNavController()
                    .navigate(master.skins.servers.rb.R.id.action_mainFragment_to_addonFragment);
            // Function1 must return a value, so the click yields Kotlin's Unit.
            return Unit.INSTANCE;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inherited field R hides the resource class, so it is written out in full
        View view = inflater.inflate(master.skins.servers.rb.R.layout.fragment_main, null, false);
        // id is reused for each lookup, so on failure it still holds the missing view's id for the
        // message below.
        int id = master.skins.servers.rb.R.id.buttonFavorite;
        MaterialButton buttonFavorite = (MaterialButton) ViewFinder.find(view, id);
        if (buttonFavorite != null) {
            id = master.skins.servers.rb.R.id.constraintLayoutMainContent;
            ConstraintLayout constraintLayoutMainContent = (ConstraintLayout) ViewFinder.find(view, id);
            if (constraintLayoutMainContent != null) {
                id = master.skins.servers.rb.R.id.constraintLayoutMainHead;
                ConstraintLayout constraintLayoutMainHead = (ConstraintLayout) ViewFinder.find(view, id);
                if (constraintLayoutMainHead != null) {
                    id = master.skins.servers.rb.R.id.progressBarMain;
                    ProgressBar progressBarMain = (ProgressBar) ViewFinder.find(view, id);
                    if (progressBarMain != null) {
                        id = master.skins.servers.rb.R.id.recyclerViewAddonsMain;
                        RecyclerView recyclerViewAddonsMain = (RecyclerView) ViewFinder.find(view, id);
                        if (recyclerViewAddonsMain != null) {
                            id = master.skins.servers.rb.R.id.textViewMainMain;
                            TextView textViewMainMain = (TextView) ViewFinder.find(view, id);
                            if (textViewMainMain != null) {
                                // Reached only when all six child views exist; the root cast means
                                // the layout's top element must be a ConstraintLayout.
                                binding = new FragmentBinding(
                                        (ConstraintLayout) view,
                                        buttonFavorite,
                                        constraintLayoutMainContent,
                                        constraintLayoutMainHead,
                                        progressBarMain,
                                        recyclerViewAddonsMain,
                                        textViewMainMain
                                );
                                return view;
                            }
                        }
                    }
                }
            }
        }
        // Example: if recyclerViewAddonsMain is missing, the chain stops there and the message
        // names that resource.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * job is a static field of AddonLoader, so this cancel reaches state shared beyond this
     * instance; the null argument gives no cause.
     */
    @Override
    public void onDestroy() {
        // Stop any addon loading that is still running
        AddonLoader.job.cancel(null);
        super.onDestroy();
    }

    @Override
    public void showAddons(List<AddonInfo> addons) {
        MainAddonAdapter mainAdapter = adapter;
        // Clearing and then adding keeps the list object the adapter already holds, so the passed
        // list is copied in rather than adopted.
        mainAdapter.addons.clear();
        mainAdapter.addons.addAll(addons);
        // Tell the list that its whole data set changed
        mainAdapter.notifyDataSetChanged();
        // Reveals the content even when addons is empty, since showContent does not check the
        // count.
        showContent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((RecyclerView) binding.recyclerView).setAdapter(adapter);
        // The adapter is attached before any load is launched, so items that arrive through
        // addAddon go straight into a list on screen.
        MainPresenter mainPresenter = presenter;
        List<AddonInfo> list = AddonSource.addons;
        // AddonSource.addons is static, so once it holds items a rebuilt view shows them at once
        // instead of loading again.
        if (list.isEmpty()) {
            // Nothing loaded yet: load skins or games, depending on the app's item type
            String itemsType = mainPresenter.view.provideContext().getString(master.skins.servers.rb.R.string.items_type);
            // Any value other than skins or games launches nothing, which leaves the spinner
            // visible.
            switch (itemsType) {
                case "skins": {
                    String[] skinUrls = mainPresenter.view.provideContext().getResources()
                            .getStringArray(master.skins.servers.rb.R.array.skins_urls);
                    for (String skinUrl : skinUrls) {
                        // Each URL gets its own ObjectRef, passed to both block and callback so
                        // the pair shares one slot; three URLs mean three launches and three refs.
                        ObjectRef<AddonInfo> addonRef = new ObjectRef<>();
                        AddonLoader.INSTANCE.launch(new SkinLoadBlock(skinUrl, addonRef, null),
                                new SkinLoadCallback(addonRef, mainPresenter));
                    }
                    break;
                }
                case "games": {
                    String[] gameUrls = mainPresenter.view.provideContext().getResources()
                            .getStringArray(master.skins.servers.rb.R.array.games_urls);
                    // An index loop is used because GameLoadBlock also takes the URL's position i.
                    for (int i = 0; i < gameUrls.length; i++) {
                        ObjectRef<AddonInfo> addonRef = new ObjectRef<>();
                        AddonLoader.INSTANCE.launch(new GameLoadBlock(gameUrls[i], mainPresenter, i, addonRef, null),
                                new GameLoadCallback(addonRef, mainPresenter));
                    }
                    break;
                }
            }
        } else {
            mainPresenter.view.showAddons(list);
        }

        OnBackPressedDispatcher dispatcher = requireActivity().getOnBackPressedDispatcher();
        // getValue is null when no view exists, and the check below turns that into a clear error.
        LifecycleOwner lifecycleOwner = getViewLifecycleOwnerLiveData().getValue();
        if (lifecycleOwner == null) {
            throw new IllegalStateException("Can't access the Fragment View's LifecycleOwner when getView() is null i.e., before onCreateView() or after onDestroyView()");
        }
        // Tied to the view's lifecycle, the dispatcher drops this callback when the view is
        // destroyed, so rebuilding the view does not stack callbacks.
        dispatcher.addCallback(lifecycleOwner, new BackPressedCallback(this));

        ((MaterialButton) binding.button).setOnClickListener(new BackClickListener(this));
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

    @Override
    public void addAddon(AddonInfo addon) {
        MainAddonAdapter mainAdapter = adapter;
        mainAdapter.addons.add(addon);
        // add appends, so the new item sits at the last position: with four items after the add,
        // position is 3 and one item is inserted there.
        int position = mainAdapter.getItemCount() - 1;
        // Tell the list that one item was inserted at the end
        mainAdapter.notifyItemRangeInserted(position, 1);
        // Called on every add, so the first item to arrive already swaps the spinner for the
        // content.
        showContent();
    }

    /**
     * Shared by showAddons and addAddon; it hides the spinner with INVISIBLE, which keeps its
     * space in the layout.
     */
    public final void showContent(){
        ((ProgressBar) binding.progressBar).setVisibility(View.INVISIBLE);
        ((ConstraintLayout) binding.contentLayout).setVisibility(View.VISIBLE);
    }
}
