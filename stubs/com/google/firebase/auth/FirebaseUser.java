/*
 * Holds a signed-in user's email, name and photo, fixed when built.
 */
package com.google.firebase.auth;

import android.net.Uri;

/** Stand-in for Firebase's signed-in user (Firebase isn't served here); see FirebaseAuth. */
public class FirebaseUser {

    private final String email, displayName, photoUrl;

    FirebaseUser(String email, String displayName, String photoUrl) {
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
