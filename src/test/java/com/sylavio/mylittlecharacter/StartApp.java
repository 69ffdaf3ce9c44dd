/*
 * Builds MainActivity from the package's own launcher intent, drains the main looper, and renders
 * the decor view into an ARGB_8888 bitmap. The bitmap is then written as a PNG file and the file's
 * absolute path is printed.
 */
package com.sylavio.mylittlecharacter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the app as the launcher intent does, lets it settle and
 * draws its window into target/launch-screen.png. Left out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Idling runs the tasks posted during startup, so the drawing happens after layout and any
        // posted UI work have finished.
        shadowOf(Looper.getMainLooper()).idle();

        View window = activity.getWindow().getDecorView();
        // Bitmap.createBitmap throws when the width or height is zero, so the decor view must have
        // been laid out by this point.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory, and the target folder must
        // already exist, otherwise FileOutputStream throws FileNotFoundException.
        File png = new File("target/launch-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG compression is lossless and ignores the quality argument of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launch screen: " + png);
    }
}
