/*
 * Drives the rating question that a long press on Charley's click target raises: it declines once
 * and checks that nothing starts, then accepts and checks that the store page opens. Screens signs
 * in, finds dialog views and taps them, and leave() closes the app after each test.
 */
package com.renlemex.renlemex.content;

import static com.renlemex.renlemex.content.Screens.dialogView;
import static com.renlemex.renlemex.content.Screens.home;
import static com.renlemex.renlemex.content.Screens.tap;
import static com.renlemex.renlemex.content.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.renlemex.renlemex.AppDriver;
import com.renlemex.renlemex.R;
import com.renlemex.renlemex.fragment.chat.ChatbotFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** X5: rating the app from a long press on Charley. */
@RunWith(RobolectricTestRunner.class)
public class RateTheAppTest {

    /**
     * Runs after each test, so the app is destroyed before the next test starts.
     */
    @After
    public void leaveTheApp() {
        Screens.leave();
    }

    /** The question asks first; yes opens the app's page in the store, not now only closes it. */
    @Test
    public void rateTheApp() {
        AppDriver app = home();
        app.waitFor(ChatbotFragment.class);
        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(app.view(R.id.flCharleyClickTarget).performLongClick());
        assertNotNull(withText(dialogView(app, android.R.id.message).getRootView(), app.activity.getString(R.string.rating_message)));
        tap(app, dialogView(app, android.R.id.button2));
        // getNextStartedActivity takes the recorded start off the queue, so null means declining
        // started nothing.
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        assertTrue(app.view(R.id.flCharleyClickTarget).performLongClick());
        // button1 is the dialog's positive button, on the question raised again by the second long
        // press.
        tap(app, dialogView(app, android.R.id.button1));
        Intent store = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.renlemex.renlemex", store.getDataString());
    }
}
