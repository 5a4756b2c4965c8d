package com.google.firebase.auth;

/** Stand-in for Firebase's AuthCredential (Firebase isn't served here): the Google ID token. */
public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
