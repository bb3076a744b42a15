package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Lazy;
import com.google.firebase.inject.Provider;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f {
    private static final ThreadFactory a = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private Provider<g> b;
    private final Set<e> c;

    private final Executor d;

    // Registers this heartbeat source as a component needing a Context and the set of e.
    public static Component<f> b() {
        return Component.builder(f.class).add(Dependency.required(Context.class)).add(Dependency.setOf(e.class))
                .factory(container -> new d_2(container.get(Context.class), container.setOf(e.class))).build();
    }

    private d_2(Context context, Set<e> set) {
        // The storage object is built lazily on first get. The executor runs at most one thread,
        // keeps none idle, and lets that thread end after 30 idle seconds.
        this(new Lazy(() -> g.a(context)), set,
                new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), a));
    }

    d_2(Provider<g> storageProvider, Set<e> set, Executor executor) {
        this.b = storageProvider;
        this.c = set;
        this.d = executor;
    }

    @Override
    public f.a_2 a(String str) {
        long currentTimeMillis = System.currentTimeMillis();
        // Both checks use one timestamp, so they judge the same instant.
        boolean d = this.b.get().d(str, currentTimeMillis);
        boolean c = this.b.get().c(currentTimeMillis);
        // Both results true gives COMBINED. Only the global check gives GLOBAL, and only the
        // per-name check gives SDK.
        return (d && c) ? f.a_2.COMBINED : c ? f.a_2.GLOBAL : d ? f.a_2.SDK : f.a_2.NONE;
    }
}
