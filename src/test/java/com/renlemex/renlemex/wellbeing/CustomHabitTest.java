package com.renlemex.renlemex.wellbeing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.data.entity.wellbeing.habit.Habit;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * A custom activity with a name and a photo taken with the camera, under the native graphics
 * the start runs in, where the photo is decoded from its file descriptor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1800dp")
public class CustomHabitTest {

    @Test
    public void customActivityWithAPhotoJoinsTheCategory() throws Exception {
        // Android keeps the public Pictures folder inside external storage (Robolectric does not)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        AppDriver app = Screen.wellbeing();
        Habits.openCategory(app, 4);
        Screen.find(app, "Choose a Connect habit");
        Screen.tap(app, "Add a custom activity");
        Screen.find(app, "Your own activity");

        // Neither a name nor a picture: the name is asked for first, then the picture
        app.click(R.id.btnSubmit);
        Screen.find(app, "Please give your activity a name.");
        Screen.tap(app, "OK");
        String name = "Board games " + Long.toString(System.nanoTime(), 36);
        ((EditText) app.view(R.id.etDescription)).setText(name);
        app.click(R.id.btnSubmit);
        Screen.find(app, "Please add a picture for your activity.");
        Screen.tap(app, "OK");

        // The camera writes the photo where the app asked it to
        app.click(R.id.btnPhoto);
        Screen.tap(app, "Take a photo");
        ShadowActivity.IntentForResult camera = shadowOf(app.activity).getNextStartedActivityForResult();
        assertNotNull(camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File photo = newestPicture();
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        assertTrue(ImageIO.write(image, "jpg", photo));
        shadowOf(app.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        app.click(R.id.btnSubmit);
        // The server holds the activity with its uploaded picture, and the grid offers adding another
        AtomicReference<Habit> created = new AtomicReference<>();
        assertTrue(app.run(() -> {
            for (Habit h : Habits.server(app).getHabits(5).getData().getHabits()) {
                if (name.equals(h.getName())) {
                    created.set(h);
                }
            }
            return created.get() != null;
        }, Screen.WAIT));
        assertTrue(created.get().getImageUrl().contains("/uploads/"));
        assertTrue(app.run(() -> Screen.all(app, Screen.text("Add a custom activity")).size() == 1, Screen.WAIT));
    }

    private static File newestPicture() {
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        File newest = null;
        for (File f : files) {
            if (newest == null || f.lastModified() >= newest.lastModified()) {
                newest = f;
            }
        }
        assertNotNull(newest);
        return newest;
    }
}
