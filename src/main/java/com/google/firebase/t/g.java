/*
 * A library's name and version, both fixed at construction; b() returns the name and c() the
 * version.
 */
package com.google.firebase.t;

// A library's name and version.
public class g {
    private final String name;
    private final String version;

    public g(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String b() {
        return name;
    }

    public String c() {
        return version;
    }
}
