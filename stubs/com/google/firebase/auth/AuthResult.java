package com.google.firebase.auth;

/** Stand-in for Firebase's AuthResult (Firebase isn't served here). */
public interface AuthResult {
    FirebaseUser getUser();
}
