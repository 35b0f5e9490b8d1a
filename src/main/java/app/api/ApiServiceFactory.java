package app.api;

import h.o.b.e_2;

import j.d0;
import j.f_2;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Objects;

import l.e0;
import l.z;

public final class ApiServiceFactory extends e_2 implements h.o.a.a<ApiService> {
    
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
    public Object b() {
        // Attach the logging interceptor once and rebuild the Retrofit instance with the new client
        if (!ApiClient.instance.getOkHttpBuilder().c_3.contains((j.p0.a) ApiClient.loggingInterceptor.getValue())) {
            ApiClient.instance.getOkHttpBuilder().c_3.add((j.p0.a) ApiClient.loggingInterceptor.getValue());
            d0 client = new d0(ApiClient.instance.getOkHttpBuilder());
            ApiClient.instance.getRetrofitBuilder().b = Objects.requireNonNull((f_2.a) Objects.requireNonNull(client, "client == null"), "factory == null");
            ApiClient.retrofit = ApiClient.instance.getRetrofitBuilder().a();
        }
        
        e0 retrofit = ApiClient.retrofit;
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
        if (retrofit.f) {
            z platform = z.c;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        return (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new l.d0(retrofit, ApiService.class));
    }
    
    // endregion
}
