/*
 * Renders the app's first screen to image files. The package manager's launch intent names the
 * activity class, and Robolectric builds that class with the intent. After the main looper idles,
 * the window and any dialog it opened are drawn to PNGs.
 */
package com.fenvavia.inplug.airradiosystem;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app in Robolectric, its host here (not a test; the README's start command runs it):
 * the launcher that the manifest names, after MyApp, then a PNG of each window under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(getMainLooper()).idle();
        save(activity.getWindow().getDecorView(), "target/launcher.png");
        // Only a dialog shown during start-up, such as the login dialog, gets its own image.
        if (ShadowDialog.getLatestDialog() != null) {
            save(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "target/login-dialog.png");
        }
    }

    private static void save(View view, String file) throws IOException {
        // The bitmap takes the view's laid-out size, and a zero width or height makes createBitmap
        // throw; native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory, whose target folder must already exist;
        // PNG is lossless, so quality 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
