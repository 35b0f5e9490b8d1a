/*
 * Builds the ApiService proxy the first time ApiClient.apiService is read. It adds the shared
 * logging interceptor to ApiClient's OkHttp builder, builds a client from that builder and sets it
 * on the shared Retrofit builder. It then replaces ApiClient.retrofit and creates the service from
 * the new instance.
 */
package app.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class ApiServiceFactory extends Lambda<ApiService> implements Function0<ApiService> {
    
    // region [ Factory ]
    
    public static final ApiServiceFactory instance = new ApiServiceFactory();
    
    // endregion
    
    
    // region [ Constructor ]
    
    public ApiServiceFactory() {
        // Arity 0 matches the no-argument Function0 interface.
        super(0);
    }
    
    // endregion
    
    
    // region [ Invoke ]
    
    @Override
    public ApiService invoke() {
        // Attach the logging interceptor once and rebuild the Retrofit instance with the new client
        if (!ApiClient.instance.getOkHttpBuilder().interceptors().contains((HttpLoggingInterceptor) ApiClient.loggingInterceptor.getValue())) {
            // The Lazy always yields the same interceptor object, so the contains check stops a
            // second copy being added if invoke runs again.
            ApiClient.instance.getOkHttpBuilder().addInterceptor((HttpLoggingInterceptor) ApiClient.loggingInterceptor.getValue());
            OkHttpClient client = ApiClient.instance.getOkHttpBuilder().build();
            // This mutates the shared builder, so any later build() on ApiClient's Retrofit
            // builder also uses this client.
            ApiClient.instance.getRetrofitBuilder().client(client);
            ApiClient.retrofit = ApiClient.instance.getRetrofitBuilder().build();
        }
        
        // Read after the possible rebuild, so the service is created from the Retrofit instance
        // that carries the logging client.
        Retrofit retrofit = ApiClient.retrofit;
        return retrofit.create(ApiService.class);
    }
    
    // endregion
}
