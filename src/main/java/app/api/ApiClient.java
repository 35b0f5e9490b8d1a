/*
 * Holds the app's shared HTTP setup as lazily created singletons: a Retrofit builder, an OkHttp
 * builder with timeouts, a body-level logging interceptor and the generated ApiService. Each
 * factory runs once, on the first getValue of its Lazy. The retrofit field is built during class
 * initialization with no custom client, and the first getApiService call replaces it with one
 * whose client logs traffic.
 */
package app.api;

import kotlin.LazyKt;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class ApiClient {
    
    // region [ Companion ]
    
    public static final ApiClient instance = new ApiClient();
    public static final kotlin.Lazy retrofitBuilder = LazyKt.lazy(RetrofitBuilderFactory.instance);
    public static final kotlin.Lazy apiService = LazyKt.lazy(ApiServiceFactory.instance);
    // Rebuilt by ApiServiceFactory once the logging interceptor is attached
    public static Retrofit retrofit = ApiClient.instance.getRetrofitBuilder().build();
    /**
     * Declared after retrofit, so this field and okHttpBuilder are still null while retrofit's
     * initializer runs; that initializer must reach only retrofitBuilder.
     */
    public static final kotlin.Lazy loggingInterceptor = LazyKt.lazy(LoggingInterceptorFactory.instance);
    public static final kotlin.Lazy okHttpBuilder = LazyKt.lazy(OkHttpBuilderFactory.instance);
    
    // endregion
    
    
    // region [ Getters ]
    
    public final Retrofit.Builder getRetrofitBuilder() {
        return (Retrofit.Builder)retrofitBuilder.getValue();
    }
    
    public final OkHttpClient.Builder getOkHttpBuilder() {
        return (OkHttpClient.Builder)okHttpBuilder.getValue();
    }
    
    /**
     * The first call runs ApiServiceFactory, which attaches logging and rebuilds retrofit; later
     * calls return the same cached service proxy.
     */
    public final ApiService getApiService() {
        return (ApiService)apiService.getValue();
    }
    
    // endregion
}
