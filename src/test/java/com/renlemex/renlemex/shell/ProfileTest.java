package com.renlemex.renlemex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.DialogFragment;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.fragment.dashboard.ProfileLandingFragment;

import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class ProfileTest {

    @Test
    public void photo() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
        System.out.println("XX ext " + android.os.Environment.getExternalStorageDirectory() + " pub " + android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES));
        AppDriver app = Shell.home();
        app.click(R.id.btnProfile);
        ProfileLandingFragment profile = app.waitFor(ProfileLandingFragment.class);
        app.run(() -> false, Duration.ofSeconds(1));
        app.click(R.id.ivImage);
        DialogFragment picker = (DialogFragment) profile.getChildFragmentManager().findFragmentByTag("_PHOTOPICKER");
        System.out.println("XX picker " + picker);
        picker.getDialog().findViewById(R.id.btnPhotoTake).performClick();
        app.run(() -> false, Duration.ofMillis(500));
        ShadowActivity.IntentForResult camera = shadowOf(app.activity).getNextStartedActivityForResult();
        System.out.println("XX camera " + camera.intent + " " + camera.requestCode);
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        System.out.println("XX out " + out);
        Bitmap photo = Bitmap.createBitmap(2000, 1500, Bitmap.Config.ARGB_8888);
        try (OutputStream os = new java.io.FileOutputStream(new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), out.getLastPathSegment()))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        org.robolectric.shadows.ShadowLog.stream = System.out;
        shadowOf(app.activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        app.run(() -> false, Duration.ofSeconds(5));
        System.out.println("XX " + com.renlemex.renlemex.utils.UserUtil.getUser().getProfileImageUrl());
    }
}
