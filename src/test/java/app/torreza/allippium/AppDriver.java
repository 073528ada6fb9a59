/*
 * A JUnit rule that runs a local HTTP server answering from the files under stubs/server, plus
 * helpers that launch MainActivity under Robolectric and act on whichever screen the nav host
 * shows. before() starts the server and clears the shared list, and after() stops it. Tests call
 * launch() first, because every helper reaches the screen through controller. Main-thread work
 * runs only when idle() is called, so waiting means idling the main looper and sleeping in turns
 * while background coroutines post their callbacks to it.
 */
package app.torreza.allippium;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.torreza.allippium.ui.MainActivity;
import app.torreza.allippium.ui.addon.AddonFragment;
import app.torreza.allippium.ui.main.MainFragment;

import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import data.AddonRepository;
import data.AddonSource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BooleanSupplier;

import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

import master.skins.servers.rb.R;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Serves stubs/server as the addon server does, and drives the app as a user would. */
public final class AppDriver extends ExternalResource {
    /**
     * Absolute from the working directory, so the server's startsWith check compares the same kind
     * of path.
     */
    static final Path ROOT = Paths.get("stubs/server").toAbsolutePath();
    /** Paths the server answers with 404. */
    public final Set<String> failing = new CopyOnWriteArraySet<>();
    /**
     * Every path asked for, in order of arrival. Copy-on-write, so the server thread can append
     * while a test reads.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    public ActivityController<MainActivity> controller;

    @Override
    protected void before() throws IOException {
        // The held list lives as long as the process: each test starts without one.
        AddonSource.addons.clear();
        // What a phone does at the app's start for the providers in its manifest.
        Robolectric.setupContentProvider(PicassoProvider.class, "master.skins.servers.rb.com.squareup.picasso");
        // Port 8765 on localhost; create throws IOException if the port is taken. A backlog of 0
        // means the system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            // Dropping the leading slash keeps resolve relative to ROOT, and normalize folds any
            // .. segments.
            Path file = ROOT.resolve(path.substring(1)).normalize();
            // A path that normalizes outside ROOT, a directory, a missing file or a path listed in
            // failing gets 404. For example, /../x ends up outside ROOT.
            boolean found = file.startsWith(ROOT) && Files.isRegularFile(file) && !failing.contains(path);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            // A length of -1 sends no body at all, while 0 would mean a chunked body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @Override
    protected void after() {
        // 0 stops at once, without waiting for exchanges still open.
        server.stop(0);
    }

    /** Starts the app from its launcher activity and waits until the splash has led to the main list. */
    public MainActivity launch() {
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The splash moves on after its delay; this waits until the nav host shows MainFragment.
        waitUntil(() -> screen() instanceof MainFragment);
        return controller.get();
    }

    /** The fragment the nav host shows. */
    public Fragment screen() {
        Fragment host = controller.get().getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        // The nav host keeps the shown destination as its child manager's primary navigation
        // fragment.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public <T extends View> T view(int id) {
        // requireView throws IllegalStateException while the shown fragment has no view.
        return screen().requireView().findViewById(id);
    }

    public void click(int id) {
        view(id).performClick();
        // performClick runs the listener; idle() then runs anything the listener posted to the
        // main looper.
        idle();
    }

    /** Taps the list item at position in the list with this id. */
    public void tapItem(int listId, int position) {
        RecyclerView list = view(listId);
        // findViewHolderForAdapterPosition is null for an item not laid out, so the position must
        // be on screen.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Clicks the button with this id and waits until the main list shows again. */
    public void backToMain(int button) {
        click(button);
        // getView is checked as well, since right after navigating the fragment can exist before
        // its view does.
        waitUntil(() -> screen() instanceof MainFragment && screen().getView() != null);
    }

    /** Opens the main list's addon with this title, once its favorite state has loaded. */
    public void openAddon(String title) {
        // Waits until three addons are in the shared list before searching it.
        waitUntil(() -> AddonSource.addons.size() == 3);
        int position = 0;
        // A title that is not in the list runs past its end, and get throws
        // IndexOutOfBoundsException.
        while (!AddonSource.addons.get(position).title.equals(title)) {
            position++;
        }
        tapItem(R.id.recyclerViewAddonsMain, position);
        // Read after the tap, so this is the job of the scope the addon screen loads in.
        // AddonLoader.load replaces a cancelled scope, so an earlier read could return the old
        // job.
        Job loads = JobKt.getJob(AddonRepository.scope.getCoroutineContext());
        // A job lists only children still running, so none left means the screen's loads have
        // finished.
        waitUntil(() -> screen() instanceof AddonFragment && !SequencesKt.any(loads.getChildren()));
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The drawable resource the addon screen's favorite button shows. */
    public int favoriteIcon() {
        // Robolectric's drawable shadow records the resource id a drawable came from, so icons
        // compare by id.
        return shadowOf(((MaterialButton) view(R.id.buttonAddToFavorite)).getIcon()).getCreatedFromResId();
    }

    public static void idle() {
        // Runs every task posted to the main looper so far.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        // A wall-clock deadline: background threads keep running between checks, so the wait takes
        // real time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("The app did not get there in time");
            }
            idle();
            try {
                // The pause lets work on the IO dispatcher move on before the next check.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns the interrupt into a failure of the test.
                throw new AssertionError(e);
            }
        }
    }
}
