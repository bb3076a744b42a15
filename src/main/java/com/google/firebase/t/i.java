package com.google.firebase.t;

// Publishes the user-agent string of the libraries in use.
public interface i {
    String a();
}
