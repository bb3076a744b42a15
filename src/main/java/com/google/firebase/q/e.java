package com.google.firebase.q;

// The type of the set that d_2 takes; nothing is called on it.
public interface e {
}
