/*
 * Builds the feed cache path and reads a whole text file, either from the app's private internal
 * storage or from bundled assets, into one string. Both readers join lines with "\n" and add no
 * trailing newline. On any failure they print the stack trace and return null, so callers must
 * check for null.
 */
package com.renlemex.renlemex.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    private static final String FEED_CACHE_FILE_LOCATION = "feedcache.json";

    public static String getFeedCacheFileLocation(Context context){
        // The file sits in the app cache directory, for example "<cacheDir>/feedcache.json".
        return context.getCacheDir().getAbsolutePath() + File.separator + FEED_CACHE_FILE_LOCATION;
    }

    public static String readChatFile(Context context, String file) {
        // The resources are declared in try-with-resources, so the stream and reader close even
        // when a read throws.
        try (InputStream inputStream = context.openFileInput(file);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            StringBuilder sb = new StringBuilder();
            // The separator is empty before the first line, so lines "a" and "b" give "a\nb", and
            // an empty file gives "".
            String separator = "";

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(separator).append(line);
                separator = "\n";
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readFileFromAssets(Context context, String file) {
        try {
            // Reads from the packaged assets rather than from storage.
            InputStream inputStream = context.getAssets().open(file);

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            String separator = "";

            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(separator).append(line);
                separator = "\n";
            }

            reader.close();
            inputStream.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
