/*
 * Runs the app's start instead of asserting anything: the splash, a 1.5 s idle, then the screen
 * the splash opens. It prints the visible view tree and any dialog that is showing, then draws the
 * screen into a PNG under target. Native graphics mode is needed so that drawing produces real
 * pixels.
 */
package com.galrerel.illustquiz2;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Not a test: the app's start in its host. Runs the launcher (SplashActivity) through its 1.5 s
 * splash to the screen it opens, prints that screen and what it holds, and saves a picture of it
 * as target/start-screen.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName());
        ShadowLooper.idleMainLooper(1500, MILLISECONDS);
        // startNext builds the activity the splash started.
        Activity screen = TestHelpers.startNext(splash);
        System.out.println("Splash finished: " + splash.isFinishing());
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
        // The latest dialog may come from the top screen's start, so it is printed only if it is
        // showing.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }

        View root = screen.getWindow().getDecorView();
        // Relies on the decor view already being laid out; a width or height of zero makes
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 makes no difference.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A view that isn't visible is skipped, along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with an id above this bound print their class, resource entry name and any text.
        // Other TextViews print only their class and text, and other views print nothing, though
        // their children are still walked.
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            System.out.println(indent + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId()) + text);
        } else if (view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                // Children keep the same indent, so the printed tree is flat.
                print(((ViewGroup) view).getChildAt(n), indent);
            }
        }
    }
}
