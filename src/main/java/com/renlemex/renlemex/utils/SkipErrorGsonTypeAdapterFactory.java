package com.renlemex.renlemex.utils;

import android.util.Log;

import d.b.c.a0.a;
import d.b.c.a0.c_2;
import d.b.c.f_2;
import d.b.c.v;
import d.b.c.w;

public class SkipErrorGsonTypeAdapterFactory implements w {

    /**
     * Reads that throw yield null and move past the bad value, instead of failing the whole
     * document. Writes are passed through unchanged.
     */
    private <T> v<T> createCustomTypeAdapter(final v<T> delegate) {
        return new v<T>() {

            @Override
            public void write(c_2 out, T value) {
                delegate.write(out, value);
            }

            @Override
            public T read(a in) {
                try {

                    return delegate.read(in);

                } catch(Exception ex) {

                    Log.w("JsonParser", "--- An IO Exception was encountered when deseralizing JSON ---");
                    ex.printStackTrace();
                    Log.w("JsonParser", "---");

                    in.t0(); // Skip the value that failed to parse

                }

                return null;

            }

        };
    }

    @Override
    public final <T> v<T> create(f_2 gson, d.b.c.z.a<T> type) {
        return createCustomTypeAdapter(gson.n(this, type));
    }

}
