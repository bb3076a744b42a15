/*
 * Formats the set of g injected at construction once, as space-separated "b/c" pairs. On each a()
 * call it appends the same form of string built from registry.b() when that is non-empty. The
 * static b() registers the class as the component behind i, taking its registry from e.a().
 */
package com.google.firebase.t;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i {
    private final e registry;

    private final String libraryVersions;

    // Registers this publisher as a component built from the set of g.
    public static Component<i> b() {
        return Component.builder(i.class).add(Dependency.setOf(g.class)).factory(container -> new d_2(container.setOf(g.class), e.a())).build();
    }

    d_2(Set<g> set, e registry) {
        this.libraryVersions = formatVersions(set);
        this.registry = registry;
    }

    // Joins entries as "b/c" separated by spaces.
    private static String formatVersions(Set<g> set) {
        StringBuilder sb = new StringBuilder();
        Iterator<g> it = set.iterator();
        while (it.hasNext()) {
            g next = it.next();
            sb.append(next.b());
            sb.append('/');
            sb.append(next.c());
            // The separator is written only between entries, so entries (x, 1) and (y, 2) give
            // "x/1 y/2" with no trailing space, and an empty set gives an empty string.
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }

    @Override
    public String a() {
        // The registry is read on every call, while the injected set was formatted once in the
        // constructor; with no registry entries the cached string is returned unchanged.
        if (this.registry.b().isEmpty()) {
            return this.libraryVersions;
        }
        String formatLibraryVersions = formatVersions(this.registry.b());
        // The capacity is the exact final length: both strings plus the one separating space. If
        // the cached string is empty, the result begins with that space.
        StringBuilder sb = new StringBuilder(this.libraryVersions.length() + 1 + formatLibraryVersions.length());
        sb.append(this.libraryVersions);
        sb.append(" ");
        sb.append(formatLibraryVersions);
        return sb.toString();
    }
}
