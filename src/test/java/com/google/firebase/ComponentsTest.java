/*
 * Robolectric tests of the library layer: a component runtime built from the q and t registrars,
 * the heartbeat storage's one-day rule, and the user-agent string that joins the runtime's
 * libraries with the global registry.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.q.f;
import com.google.firebase.t.e;
import com.google.firebase.t.g;
import com.google.firebase.t.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context = RuntimeEnvironment.getApplication();

    private ComponentRuntime runtime(Component<?>... extra) {
        // With Runnable::run as the executor, any work the runtime hands to it runs at once on the
        // test thread.
        ComponentRuntime.Builder builder = ComponentRuntime.builder(Runnable::run)
                .addComponent(Component.of(context, Context.class))
                .addComponent(com.google.firebase.q.d_2.b())
                .addComponent(com.google.firebase.t.d_2.b());
        for (Component<?> component : extra) {
            builder.addComponent(component);
        }
        return builder.build();
    }

    @Test
    public void heartbeatAnswersByWhatIsDue() {
        f heartbeat = runtime().get(f.class);
        assertEquals(f.a_2.COMBINED, heartbeat.a("fire-core"));
        assertEquals(f.a_2.NONE, heartbeat.a("fire-core"));
        assertEquals(f.a_2.SDK, heartbeat.a("fire-auth"));
    }

    @Test
    public void heartbeatIsDueAgainOnlyAfterADay() {
        com.google.firebase.q.g storage = com.google.firebase.q.g.a(context);
        // Robolectric starts each test with fresh preferences, so nothing is recorded yet. Each
        // due call stores its time, and keys are kept apart. A key is due again only once a full
        // DAY has passed: now + DAY - 1 is 1 ms short, and now + DAY is exactly due.
        long now = 1_000_000L;
        assertTrue(storage.d("a", now));
        assertFalse(storage.d("a", now + DAY - 1));
        assertTrue(storage.d("b", now + 1));
        assertTrue(storage.d("a", now + DAY));
        assertTrue(storage.c(now));
        assertFalse(storage.c(now + DAY - 1));
        assertTrue(storage.c(now + DAY));
    }

    @Test
    public void userAgentJoinsLibrariesThenRegistry() {
        i userAgent = runtime(Component.intoSet(new g("a", "1"), g.class),
                Component.intoSet(new g("b", "2"), g.class)).get(i.class);
        String libraries = userAgent.a();
        // The runtime's set has no fixed order.
        assertTrue(libraries, libraries.equals("a/1 b/2") || libraries.equals("b/2 a/1"));
        g registered = new g("c", "3");
        // The registry is a process-wide static, so the finally removes the entry to keep it out
        // of other tests.
        e.a().b().add(registered);
        try {
            assertEquals(libraries + " c/3", userAgent.a());
        } finally {
            e.a().b().remove(registered);
        }
    }
}
