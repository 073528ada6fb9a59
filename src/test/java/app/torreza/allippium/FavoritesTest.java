/*
 * Checks the favorites screen on a freshly launched app: openFavorites taps the favorite button
 * and waits until that screen's progress bar is hidden. The second test marks two skins from the
 * addon screen, fully destroys the activity and launches a new one. The favorites must therefore
 * be kept outside the activity, and in the order they were added.
 */
package app.torreza.allippium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import app.torreza.allippium.ui.addon.AddonFragment;
import app.torreza.allippium.ui.favorite.FavoriteFragment;

import data.AddonSource;

import master.skins.servers.rb.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void launch() {
        app.launch();
    }

    private void openFavorites() {
        app.click(R.id.buttonFavorite);
        AppDriver.waitUntil(() -> app.screen() instanceof FavoriteFragment
                && app.view(R.id.progressBarFavorite).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void noFavoritesShowsItsText() {
        openFavorites();
        assertEquals(View.VISIBLE, app.view(R.id.textViewNoFavorites).getVisibility());
    }

    @Test
    public void favoritesToggledOnTheAddonScreenAreListedAfterARestartAndOpen() {
        for (String title : new String[] {"Knight Skin", "Plain Miner"}) {
            app.openAddon(title);
            app.click(R.id.buttonAddToFavorite);
            // Waiting for the active icon makes sure the toggle completed before the test leaves
            // the screen.
            AppDriver.waitUntil(() -> app.favoriteIcon() == R.drawable.icon_favorite_active);
            app.backToMain(R.id.buttonBack);
        }
        app.controller.pause().stop().destroy();
        app.launch();

        openFavorites();
        assertEquals(View.GONE, app.view(R.id.textViewNoFavorites).getVisibility());
        assertEquals(2, AddonSource.favoriteAddons.size());
        // Index 1 holds the second skin added, which shows the list keeps the order of adding.
        assertEquals("Plain Miner", AddonSource.favoriteAddons.get(1).title);
        app.tapItem(R.id.recyclerViewAddonsFavorite, 1);
        AppDriver.waitUntil(() -> app.screen() instanceof AddonFragment);
        assertSame(AddonSource.favoriteAddons.get(1), AddonSource.selectedAddon);
        assertEquals("Plain Miner", app.text(R.id.textViewAddonTitle));

        app.click(R.id.buttonBack);
        // The view must exist because the next step presses buttonBackFavorite inside it.
        AppDriver.waitUntil(() -> app.screen() instanceof FavoriteFragment && app.screen().getView() != null);
        app.backToMain(R.id.buttonBackFavorite);
    }
}
