package app.api;

import h.o.b.e_2;

public final class LoggingInterceptorFactory extends e_2 implements h.o.a.a<j.p0.a> {

    // region [ Factory ]

    public static final LoggingInterceptorFactory instance = new LoggingInterceptorFactory();

    // endregion


    // region [ Constructor ]

    public LoggingInterceptorFactory() {
        super(0);
    }

    // endregion


    // region [ Invoke ]

    @Override
    public Object b() {
        j.p0.a interceptor = new j.p0.a(null, 1);
        interceptor.b_3 = j.p0.a.a_2.BODY;
        return interceptor;
    }

    // endregion
}
