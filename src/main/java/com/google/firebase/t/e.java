package com.google.firebase.t;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

// The global registry of library versions; entries are added to the set that b() gives.
public class e {
    private static final e INSTANCE = new e();
    private final Set<g> versions = Collections.synchronizedSet(new LinkedHashSet<>());

    public static e a() {
        return INSTANCE;
    }

    public Set<g> b() {
        return versions;
    }
}
