/*
 * Creates the HTTP logging interceptor that ApiClient.loggingInterceptor caches and
 * ApiServiceFactory adds to the shared OkHttp builder.
 */
package app.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory extends Lambda<HttpLoggingInterceptor> implements Function0<HttpLoggingInterceptor> {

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
    public HttpLoggingInterceptor invoke() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and bodies for every call through
        // the client.
        interceptor.level(HttpLoggingInterceptor.Level.BODY);
        return interceptor;
    }

    // endregion
}
