/*
 * Drives the addon screen through AppDriver against the served stubs. It checks the details, the
 * favorite toggle and the simulated download. Each test launches the app first; the rule starts
 * the server before that.
 */
package app.torreza.allippium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import data.AddonRepository;
import data.AddonSource;

import kotlin.ranges.IntRange;

import l1.DownloadSimulator;

import master.skins.servers.rb.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddonScreenTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void launch() {
        // Runs after the rule's before(), so the server already answers while the splash and the
        // main list load.
        app.launch();
    }

    @Test
    public void detailsShowTheAddonItsCutRatingAndItsPictureOrNone() {
        // openAddon returns only when the favorite state has loaded, so the assertions below see a
        // settled screen.
        app.openAddon("Forest Ranger");
        assertEquals("Green cloak and a bow.", app.text(R.id.textViewAddonDescription));
        assertEquals("by Alex", app.text(R.id.textViewAddonAuthor));
        // The expected commas assume an English default locale for NumberFormatter.
        assertEquals("2,000", app.text(R.id.textViewLikes));
        assertEquals("1,000", app.text(R.id.textViewDislikes));
        // The text and the bar must show one rating; the bar's check allows 0.01 either way.
        assertEquals("3.33", app.text(R.id.textViewRatingAddon));
        assertEquals(3.33f, ((RatingBar) app.view(R.id.ratingBarAddon)).getRating(), 0.01f);
        assertNotNull(((ImageView) app.view(R.id.imageViewAddonPicture)).getDrawable());
        // No addon has been stored in this test, so the icon starts inactive.
        assertEquals(R.drawable.icon_favorite_inactive, app.favoriteIcon());

        // Waits until the main list is back with its view before the next addon is opened.
        app.backToMain(R.id.buttonBack);
        app.openAddon("Plain Miner");
        // An author holding a percent sign must come through exactly as written.
        assertEquals("by 100% Notch", app.text(R.id.textViewAddonAuthor));
        assertEquals("0.0", app.text(R.id.textViewRatingAddon));
        assertEquals(0f, ((RatingBar) app.view(R.id.ratingBarAddon)).getRating(), 0f);
        // An addon without a picture leaves the image view with no drawable.
        assertNull(((ImageView) app.view(R.id.imageViewAddonPicture)).getDrawable());
    }

    @Test
    public void favoriteButtonTogglesTheStoredFavoriteAndTheIcon() {
        app.openAddon("Knight Skin");
        app.click(R.id.buttonAddToFavorite);
        // The toggle runs in the background; waitUntil keeps idling the main looper until its
        // callback has set the icon.
        AppDriver.waitUntil(() -> app.favoriteIcon() == R.drawable.icon_favorite_active);
        // Checks the store itself, not only the icon.
        assertTrue(AddonRepository.INSTANCE.isFavorite(app.screen().requireContext(), AddonSource.selectedAddon));

        app.click(R.id.buttonAddToFavorite);
        AppDriver.waitUntil(() -> app.favoriteIcon() == R.drawable.icon_favorite_inactive);
        assertFalse(AddonRepository.INSTANCE.isFavorite(app.screen().requireContext(), AddonSource.selectedAddon));
    }

    @Test
    public void downloadStepsToOpenWhichViewsTheAddonsUrl() {
        // One 30 ms run in exactly three steps keeps the test short and its numbers fixed.
        DownloadSimulator.durationRange = new IntRange(30, 30);
        DownloadSimulator.stepCountRange = new IntRange(3, 3);
        app.openAddon("Knight Skin");
        app.click(R.id.buttonAddonDownload);
        // The text turns to Open once the download reports completion.
        AppDriver.waitUntil(() -> app.text(R.id.buttonAddonDownload).equals("Open"));
        // Three equal steps end at 99, not 100: DownloadTask stops before a fourth step of 33
        // would pass 100.
        assertEquals("99%", app.text(R.id.textViewProgressStatus));
        assertEquals(99, ((ProgressBar) app.view(R.id.progressBarAddonInstall)).getProgress());
        assertEquals(View.VISIBLE, app.view(R.id.buttonAddonDownload).getVisibility());

        app.click(R.id.buttonAddonDownload);
        // Robolectric records started activities instead of running them; the next one is the
        // intent Open sent.
        Intent view = shadowOf(app.controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(AddonSource.selectedAddon.url, view.getDataString());
    }

    @Test
    public void aStepCountOutsideTheAllowedOnesLeavesTheButtonAsItWas() throws Exception {
        // 0 lies below allowedStepCounts' first value of 1.
        DownloadSimulator.stepCountRange = new IntRange(0, 0);
        app.openAddon("Knight Skin");
        app.click(R.id.buttonAddonDownload);
        // Gives any background work 100 ms, then runs what it posted, so a download that did start
        // would show before the checks.
        Thread.sleep(100);
        AppDriver.idle();
        assertEquals("Download", app.text(R.id.buttonAddonDownload));
        assertEquals(View.VISIBLE, app.view(R.id.buttonAddonDownload).getVisibility());
        assertEquals(View.INVISIBLE, app.view(R.id.progressBarAddonInstall).getVisibility());
    }
}
