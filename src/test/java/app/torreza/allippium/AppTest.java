/*
 * Drives the whole app under Robolectric through the AppDriver rule and checks it from outside:
 * which fragment is the current screen, what its views show, and the static lists in AddonSource
 * that the screens fill. Loading is asynchronous, so each test waits on a condition over
 * AddonSource or app.requests before asserting. Later steps rely on earlier ones, such as the list
 * being loaded before an item is tapped.
 */
package app.torreza.allippium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import app.torreza.allippium.ui.MainActivity;
import app.torreza.allippium.ui.addon.AddonFragment;
import app.torreza.allippium.ui.main.MainFragment;
import app.torreza.allippium.ui.splash.SplashFragment;

import com.yandex.metrica.YandexMetrica;

import data.AddonSource;

import java.util.ArrayList;
import java.util.List;

import master.skins.servers.rb.R;

import model.AddonInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Rule
    public final AppDriver app = new AppDriver();

    private static List<String> titles(List<AddonInfo> addons) {
        List<String> titles = new ArrayList<>();
        for (AddonInfo addon : addons) {
            titles.add(addon.title);
        }
        return titles;
    }

    @Test
    public void startShowsTheSplashThenEverySkinAsItArrives() {
        // The activity is built directly rather than through app.launch, so the splash can be
        // checked before loading ends; setup runs create, start, postCreate, resume and visible,
        // and the resume is what the analytics stub records.
        app.controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = app.controller.get();
        assertEquals(activity.getString(R.string.app_metrica_key), YandexMetrica.activeConfig.apiKey);
        assertTrue(YandexMetrica.trackedActivities.contains(MainActivity.class.getName()));
        assertTrue(app.screen() instanceof SplashFragment);
        assertEquals(activity.getString(R.string.app_name), ((TextView) app.view(R.id.textViewAppName)).getText().toString());

        AppDriver.waitUntil(() -> AddonSource.addons.size() == 3);
        MainFragment main = (MainFragment) app.screen();
        // assertEquals on lists compares elements in order, so the adapter must hold the same
        // skins in the same order.
        assertEquals(AddonSource.addons, main.adapter.addons);
        assertEquals(3, ((RecyclerView) app.view(R.id.recyclerViewAddonsMain)).getAdapter().getItemCount());
        assertTrue(titles(AddonSource.addons).containsAll(List.of("Knight Skin", "Forest Ranger", "Plain Miner")));
        assertEquals(View.INVISIBLE, app.view(R.id.progressBarMain).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.constraintLayoutMainContent).getVisibility());
    }

    @Test
    public void aSkinThatFailsAddsNothingWhileTheOthersShow() {
        app.failing.add("/skins/2.json");
        app.launch();
        // Waiting for three requests as well as two skins makes sure the failing request was made,
        // so the count checked below is final and not an early one.
        AppDriver.waitUntil(() -> app.requests.size() >= 3 && AddonSource.addons.size() == 2);
        AppDriver.idle();
        assertEquals(2, ((MainFragment) app.screen()).adapter.getItemCount());
        assertTrue(!titles(AddonSource.addons).contains("Forest Ranger"));
    }

    @Test
    @Config(qualifiers = "mcc999")
    public void gamesTypeListsEveryGame() {
        app.launch();
        AppDriver.waitUntil(() -> AddonSource.addons.size() == 2);
        assertTrue(titles(AddonSource.addons).containsAll(List.of("Parkour Run", "Sky Race")));
    }

    @Test
    public void tappedAddonOpensAndBackReturnsToTheHeldList() {
        app.launch();
        AppDriver.waitUntil(() -> AddonSource.addons.size() == 3);
        // Keeping the item itself lets assertSame prove that the very instance tapped becomes
        // selectedAddon.
        AddonInfo second = AddonSource.addons.get(1);
        app.tapItem(R.id.recyclerViewAddonsMain, 1);
        AppDriver.waitUntil(() -> app.screen() instanceof AddonFragment);
        assertSame(second, AddonSource.selectedAddon);
        assertEquals(second.title, ((TextView) app.view(R.id.textViewAddonTitle)).getText().toString());

        // The request count taken before going back must not grow, so the main screen has to reuse
        // the held list instead of loading it again.
        int requests = app.requests.size();
        app.backToMain(R.id.buttonBack);
        assertEquals(AddonSource.addons, ((MainFragment) app.screen()).adapter.addons);
        assertEquals(View.VISIBLE, app.view(R.id.constraintLayoutMainContent).getVisibility());
        assertEquals(requests, app.requests.size());
    }

    @Test
    public void systemBackOnMainClosesTheApp() {
        MainActivity activity = app.launch();
        // With one destination on the stack the navigation back callback is off, so the dispatcher
        // falls back to finishing the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navControllerIsFoundFromAnyViewUnderTheHostAndNowhereElse() {
        MainActivity activity = app.launch();
        View button = app.view(R.id.buttonFavorite);
        assertSame(NavHostFragment.findNavController(app.screen()), Navigation.findNavController(button));
        // A view outside the host's tree carries no controller, so the lookup throws.
        assertThrows(IllegalStateException.class, () -> Navigation.findNavController(new View(activity)));
    }
}
