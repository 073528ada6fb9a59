/*
 * Launches the app through the AppDriver rule and treats three items in AddonSource.addons as the
 * sign that loading has ended. It then alternates real sleeps with advancing the main looper, so
 * that work posted with a delay gets to run. After that it walks the decor view depth first for
 * its text and renders the same decor view into a bitmap saved as PNG.
 */
package app.torreza.allippium;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import data.AddonSource;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under its host, Robolectric: serves stubs/server, starts the app as a phone
 * would, lets the splash finish, then prints what the main screen shows and draws it to
 * target/main-screen.png. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void start() throws Exception {
        View screen = app.launch().getWindow().getDecorView();
        AppDriver.waitUntil(() -> AddonSource.addons.size() == 3);
        // Picasso hands its pictures over in batches, after a delay on the app's clock.
        for (int i = 0; i < 10; i++) {
            // The real sleep gives other threads time to deliver, and idleFor then runs the
            // main-looper tasks that fall due within the next 100 ms of its clock, so ten rounds
            // cover about one second of each.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("The main screen shows:");
        print(screen);
        // The bitmap takes the decor view's laid-out size, and a width or height of zero would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to target/main-screen.png");
    }

    private static void print(View view) {
        // isShown is false for any view with a hidden ancestor, so returning here skips a hidden
        // subtree whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
