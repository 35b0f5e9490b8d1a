package app.api;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Objects;

import retrofit2.Retrofit;

public final class ApiServiceFactory extends Lambda<ApiService> implements Function0<ApiService> {
    
    // region [ Factory ]
    
    public static final ApiServiceFactory instance = new ApiServiceFactory();
    
    // endregion
    
    
    // region [ Constructor ]
    
    public ApiServiceFactory() {
        super(0);
    }
    
    // endregion
    
    
    // region [ Invoke ]
    
    @Override
    public ApiService invoke() {
        // Attach the logging interceptor once and rebuild the Retrofit instance with the new client
        if (!ApiClient.instance.getOkHttpBuilder().interceptors().contains((HttpLoggingInterceptor) ApiClient.loggingInterceptor.getValue())) {
            ApiClient.instance.getOkHttpBuilder().addInterceptor((HttpLoggingInterceptor) ApiClient.loggingInterceptor.getValue());
            OkHttpClient client = ApiClient.instance.getOkHttpBuilder().build();
            ApiClient.instance.getRetrofitBuilder().client(client);
            ApiClient.retrofit = ApiClient.instance.getRetrofitBuilder().build();
        }
        
        Retrofit retrofit = ApiClient.retrofit;
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // The service interface and all its super-interfaces must not declare type parameters
        ArrayDeque<Class<?>> deque = new ArrayDeque<>(1);
        deque.add(ApiService.class);
        while (!deque.isEmpty()) {
            Class<?> type = deque.removeFirst();
            if (type.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(type.getName());
                if (type != ApiService.class) {
                    builder.append(" which is an interface of ");
                    builder.append(ApiService.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(deque, type.getInterfaces());
        }
        return retrofit.create(ApiService.class);
    }
    
    // endregion
}
