package app.api;

import f.f.b.a0;
import f.f.b.c;
import f.f.b.c0.o;
import f.f.b.j_2;
import f.f.b.x;

import h.o.b.e_2;

import j.z;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import l.e0;
import l.j0.a.h_2;

public final class RetrofitBuilderFactory extends e_2 implements h.o.a.a<e0.a> {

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
    public Object b() {
        e0.a aBuilder = new e0.a();
        // Configure baseUrl
        Objects.requireNonNull("http://203.0.113.10/Android-Service.asmx/", "baseUrl == null");
        z.a urlBuilder = new z.a();
        urlBuilder.d(null, "http://203.0.113.10/Android-Service.asmx/");
        z baseUrl = urlBuilder.a();
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        List<String> pathSegments = baseUrl.g;
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        aBuilder.c = baseUrl;
        // Configure Call Adapter Factory
        h_2 callAdapterFactory = new h_2(null, false);
        aBuilder.e.add(Objects.requireNonNull(callAdapterFactory, "factory == null"));
        // Configure Converter Factory
        o excluder = o.g;
        x longSerializationPolicy = x.DEFAULT;
        c fieldNamingPolicy = c.IDENTITY;
        HashMap instanceCreators = new HashMap<>();
        ArrayList<a0> factories = new ArrayList<>();
        ArrayList<a0> hierarchyFactories = new ArrayList<>();
        ArrayList<a0> allFactories = new ArrayList<>(hierarchyFactories.size() + factories.size() + 3);
        allFactories.addAll(factories);
        Collections.reverse(allFactories);
        ArrayList<a0> reversedHierarchyFactories = new ArrayList<>(hierarchyFactories);
        Collections.reverse(reversedHierarchyFactories);
        allFactories.addAll(reversedHierarchyFactories);
        j_2 gson = new j_2(excluder, fieldNamingPolicy, instanceCreators, false, false, false, true, false, true, false,
                longSerializationPolicy, null, 2, 2, factories, hierarchyFactories, allFactories);
        l.k0.a.a aGsonConverter = new l.k0.a.a(gson);
        aBuilder.d.add(Objects.requireNonNull(aGsonConverter, "factory == null"));

        return aBuilder;
    }

    // endregion
}
