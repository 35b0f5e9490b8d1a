package app.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitBuilderFactory extends Lambda<Retrofit.Builder> implements Function0<Retrofit.Builder> {

    // region [ Factory ]

    public static final RetrofitBuilderFactory instance = new RetrofitBuilderFactory();

    // endregion


    // region [ Constructor ]

    public RetrofitBuilderFactory() {
        super(0);
    }

    // endregion


    // region [ Invoke ]

    @Override
    public Retrofit.Builder invoke() {
        Retrofit.Builder aBuilder = new Retrofit.Builder();
        // Configure baseUrl: the fixed address unless the app.base.url setting points elsewhere
        aBuilder.baseUrl(System.getProperty("app.base.url", "http://203.0.113.10/Android-Service.asmx/"));
        // Configure Call Adapter Factory
        aBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        // Configure Converter Factory
        Gson gson = new GsonBuilder().setLenient().create();
        aBuilder.addConverterFactory(GsonConverterFactory.create(gson));

        return aBuilder;
    }

    // endregion
}
