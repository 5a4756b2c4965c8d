package com.google.firebase.auth;

/** Stand-in for Firebase's GoogleAuthProvider (Firebase isn't served here); FirebaseAuth reads the ID token only. */
public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
