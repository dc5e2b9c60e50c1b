package com.renlemex.renlemex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (README "Start"): the stand-in server comes up, Robolectric loads the manifest
 * and creates the application, MainActivity is launched by the launcher intent and run on the
 * main looper for a while, and the screen is written to target/screen.png. Not part of the test
 * run: `mvn test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + AppHost.backend().baseUrl());
        Activity activity = AppHost.launch(null).get();
        AppHost.runUntil(() -> false, Duration.ofSeconds(Long.getLong("start.seconds", 5)));

        Fragment shown = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.flContent);
        System.out.println("Showing: " + (shown == null ? "nothing" : shown.getClass().getSimpleName()));
        writeScreen(activity, new File("target/screen.png"));
    }

    static void writeScreen(Activity activity, File file) {
        try {
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to " + file.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screen written (native graphics unavailable here): " + e);
        }
    }
}
