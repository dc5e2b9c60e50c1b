/*
 * Writes a chat log into the app's private files and checks that FileUtils reads it back with its
 * line endings normalised, and reads a missing file as null.
 */
package com.renlemex.renlemex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat log is persisted to a private file and read back through FileUtils. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void readChatFileJoinsLinesAndAnswersNullForAMissingFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = context.openFileOutput("chatlog.uwb", Context.MODE_PRIVATE)) {
            // Mixed CRLF and LF endings plus a trailing newline.
            out.write("[{\"a\":1},\r\n{\"b\":2}]\n".getBytes(StandardCharsets.UTF_8));
        }

        // Lines are joined with "\n": the "\r\n" becomes "\n" and the trailing newline is dropped.
        assertEquals("[{\"a\":1},\n{\"b\":2}]", FileUtils.readChatFile(context, "chatlog.uwb"));
        // A missing file answers null rather than throwing.
        assertNull(FileUtils.readChatFile(context, "missing.uwb"));
    }
}
