/*
 * A Gson factory that wraps every adapter so a value that throws while being read is logged,
 * skipped and returned as null instead of failing the whole parse. Writing goes unchanged to the
 * wrapped adapter.
 */
package com.renlemex.renlemex.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class SkipErrorGsonTypeAdapterFactory implements TypeAdapterFactory {

    private <T> TypeAdapter<T> createCustomTypeAdapter(final TypeAdapter<T> delegate) {
        return new TypeAdapter<T>() {

            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                // Any exception from the wrapped read, not only an IOException, is caught.
                // skipValue then moves the reader past the failed value before null is returned.
                try {

                    return delegate.read(in);

                } catch(Exception ex) {

                    Log.w("JsonParser", "--- An IO Exception was encountered when deseralizing JSON ---");
                    ex.printStackTrace();
                    Log.w("JsonParser", "---");

                    in.skipValue(); // Skip the value that failed to parse

                }

                return null;

            }

        };
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // getDelegateAdapter skips this factory when looking up the adapter, so the wrapper gets
        // the next adapter in line instead of wrapping itself over and over.
        return createCustomTypeAdapter(gson.getDelegateAdapter(this, type));
    }

}
