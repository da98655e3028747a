/*
 * Runs under Robolectric, so no device is needed. The launcher class is found through the package
 * manager's launch intent rather than by name. setup then drives it through create, start and
 * resume. The main looper is idled so that work posted during startup runs before the view tree is
 * read or drawn. Both text listings walk the same decor view, so only views attached under that
 * window appear.
 */
package com.BeldeRa.BeautyPlusSelfieCamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launches the launcher activity as Android does, prints the home
 * screen's visible texts, then those of the exit panel that Back shows, and writes
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass fails at once if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Runs anything posted to the main thread during startup.
        shadowOf(activity.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Home screen: " + launcher.getSimpleName());
        printTexts(root);
        // Uses the decor view's laid-out size; a zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so a target folder must already exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/home.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
        // Called directly, not through a key event.
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("After Back:");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // isShown needs the view and all its ancestors to be visible, so hidden panels and empty
        // texts are skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Depth-first, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
