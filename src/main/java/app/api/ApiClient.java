package app.api;

import f.f.a.a.c.n.c;

import j.d0;

import l.e0;

public final class ApiClient {
    
    // region [ Companion ]
    
    public static final ApiClient instance = new ApiClient();
    public static final h.b retrofitBuilder = c.Y(RetrofitBuilderFactory.instance);
    public static final h.b apiService = c.Y(ApiServiceFactory.instance);
    // Rebuilt by ApiServiceFactory once the logging interceptor is attached
    public static e0 retrofit = ApiClient.instance.getRetrofitBuilder().a();
    public static final h.b loggingInterceptor = c.Y(LoggingInterceptorFactory.instance);
    public static final h.b okHttpBuilder = c.Y(OkHttpBuilderFactory.instance);
    
    // endregion
    
    
    // region [ Getters ]
    
    public final e0.a getRetrofitBuilder() {
        return (e0.a)retrofitBuilder.getValue();
    }
    
    public final d0.a getOkHttpBuilder() {
        return (d0.a)okHttpBuilder.getValue();
    }
    
    public final ApiService getApiService() {
        return (ApiService)apiService.getValue();
    }
    
    // endregion
}
