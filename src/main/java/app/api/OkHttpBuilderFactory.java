package app.api;

import h.o.b.e_2;

import j.d0;
import j.o0.c;

import java.util.concurrent.TimeUnit;

public final class OkHttpBuilderFactory extends e_2 implements h.o.a.a<d0.a> {

    // region [ Factory ]

    public static final OkHttpBuilderFactory instance = new OkHttpBuilderFactory();

    // endregion


    // region [ Constructor ]

    public OkHttpBuilderFactory() {
        super(0);
    }

    // endregion

    // region [ Invoke ]

    @Override
    public Object b() {
        d0.a builder = new d0.a();
        // 45 second timeouts
        builder.r = c.d("timeout", 45L, TimeUnit.SECONDS);
        builder.s = c.d("timeout", 45L, TimeUnit.SECONDS);
        builder.t_2 = c.d("timeout", 45L, TimeUnit.SECONDS);

        return builder;
    }

    // endregion
}
