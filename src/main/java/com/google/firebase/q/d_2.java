/*
 * Answers, for a given name, which level is due at the current time by asking a lazily created g
 * for a check that takes the name and a check that does not, then folding the two booleans into
 * one f.a_2 value. The static b() wires the class into the Firebase component graph with a Context
 * and a set of e. The private constructor turns the Context into a deferred g plus a one-thread
 * executor and hands both to the package-level constructor.
 */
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
    /**
     * Gives each thread the executor creates the same fixed name.
     */
    private static final ThreadFactory THREAD_FACTORY = runnable -> new Thread(runnable, "heartbeat-information-executor");
    private Provider<g> storageProvider;
    private final Set<e> consumers;

    private final Executor executor;

    // Registers this heartbeat source as a component needing a Context and the set of e.
    public static Component<f> b() {
        return Component.builder(f.class).add(Dependency.required(Context.class)).add(Dependency.setOf(e.class))
                .factory(container -> new d_2(container.get(Context.class), container.setOf(e.class))).build();
    }

    private d_2(Context context, Set<e> set) {
        // g.a(context) runs only when the provider is first asked for a value, not at
        // construction. Zero core threads, a maximum of one and an unbounded queue mean tasks run
        // one at a time on a single thread, which ends after 30 idle seconds.
        this(new Lazy<>(() -> g.a(context)), set,
                new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), THREAD_FACTORY));
    }

    d_2(Provider<g> storageProvider, Set<e> set, Executor executor) {
        this.storageProvider = storageProvider;
        this.consumers = set;
        this.executor = executor;
    }

    @Override
    public f.a_2 a(String name) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean nameDue = this.storageProvider.get().d(name, currentTimeMillis);
        boolean globalDue = this.storageProvider.get().c(currentTimeMillis);
        // Both checks use the same timestamp. Trace: both due gives COMBINED, only the global
        // check gives GLOBAL, only the name check gives SDK, and neither gives NONE.
        return (nameDue && globalDue) ? f.a_2.COMBINED : globalDue ? f.a_2.GLOBAL : nameDue ? f.a_2.SDK : f.a_2.NONE;
    }
}
