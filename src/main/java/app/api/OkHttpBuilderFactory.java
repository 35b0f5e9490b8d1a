/*
 * Supplies the OkHttp builder cached in ApiClient.okHttpBuilder, with connect, read and write
 * timeouts set. ApiServiceFactory later adds the logging interceptor to this same builder and
 * builds the client from it.
 */
package app.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public final class OkHttpBuilderFactory extends Lambda<OkHttpClient.Builder> implements Function0<OkHttpClient.Builder> {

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
    public OkHttpClient.Builder invoke() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 45 second timeouts
        builder.connectTimeout(45L, TimeUnit.SECONDS);
        builder.readTimeout(45L, TimeUnit.SECONDS);
        builder.writeTimeout(45L, TimeUnit.SECONDS);

        // Returned unbuilt so interceptors can still be added before build() is called.
        return builder;
    }

    // endregion
}
