/*
 * Runs the app once against a local StubServer and reports what the main screen shows. The
 * class-level hooks bracket the single test, so the server is already up while the activity makes
 * its first requests, and it stops afterwards.
 */
package io.bhex.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import io.bhex.app.main.ui.MainActivity;
import stub.server.StubServer;

/**
 * The README's start command: starts the exchange server stand-in where the app's settings point
 * (127.0.0.1:8300 and 8301), launches the app's main screen under Robolectric, writes a picture of
 * it to target/screen.png and prints the texts on screen. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h720dp")
public class AppRun {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The ports must match the ones the app's settings point to, or every request from the
        // activity fails.
        server = StubServer.start(8300, 8301, StubServer.DEFAULT_DATA);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Runs the main looper's tasks that fall due within two simulated seconds, so posted work
        // and replies are handled before drawing. Content that arrives later is missing from both
        // the picture and the text list.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // root must already be laid out, because createBitmap throws for a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // This path is relative to the working directory. The target folder must exist, or opening
        // the stream throws.
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screen picture: " + out.getAbsolutePath());
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown() skips views that are hidden themselves or through an ancestor. Subclasses such
        // as buttons and edit fields count as TextViews too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Walks the tree depth first, so texts print in the order the children are laid out in
            // the tree.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
