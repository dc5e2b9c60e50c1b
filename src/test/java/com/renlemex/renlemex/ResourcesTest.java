package com.renlemex.renlemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Every layout of the app inflates with the app's theme: each binding class of
 * com.renlemex.renlemex.databinding through its own inflate method, and each layout the code
 * inflates without a binding through the LayoutInflater, as the screens and adapters do.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflatesWithTheAppTheme() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.UniTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The app's own layouts; R.layout also holds the libraries' ones
        List<String> own = Arrays.asList(new File("src/main/res/layout").list());
        List<String> failures = new ArrayList<>();
        int bindings = 0;
        int plain = 0;

        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            if (!own.contains(name + ".xml")) {
                continue;
            }
            ViewGroup parent = new FrameLayout(context);
            try {
                Class<?> binding = bindingFor(name);
                if (binding != null) {
                    Object inflated = inflate(binding, inflater, parent);
                    assertNotNull(name, binding.getMethod("getRoot").invoke(inflated));
                    bindings++;
                } else {
                    assertNotNull(name, inflater.inflate(field.getInt(null), parent, false));
                    plain++;
                }
            } catch (Throwable e) {
                Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                failures.add(name + ": " + cause);
            }
        }

        assertEquals("layouts that do not inflate", "", String.join("\n", failures));
        // Every binding class was reached through its layout, and the layouts without one ran too
        String[] classes = new File("src/main/java/com/renlemex/renlemex/databinding").list((dir, file) -> file.endsWith("Binding.java"));
        assertEquals(classes.length, bindings);
        assertTrue(plain > 0);
    }

    /** fragment_login_selection → FragmentLoginSelectionBinding, or null when it has none. */
    private static Class<?> bindingFor(String layout) {
        StringBuilder name = new StringBuilder("com.renlemex.renlemex.databinding.");
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return Class.forName(name.append("Binding").toString());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** inflate(inflater, parent, attach), or the two-argument form of a <merge> layout. */
    private static Object inflate(Class<?> binding, LayoutInflater inflater, ViewGroup parent) throws Exception {
        try {
            Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            return inflate.invoke(null, inflater, parent, false);
        } catch (NoSuchMethodException e) {
            Method inflate = binding.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
            return inflate.invoke(null, inflater, parent);
        }
    }
}
