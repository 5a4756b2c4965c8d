/*
 * Maps a record of the Firestore Users collection by field name, with constants for that
 * collection and two user type values.
 */
package com.lannofen.pharmabook.Models;

import androidx.annotation.Keep;

@Keep
public class FirebaseUserModel {

    public String displayname;
    public String email;
    public boolean blocked;
    public String blockreason;
    public String usertype;

    public static final String USERTYPE_ADMIN = "admin";
    public static final String USERTYPE_USER = "user";
    public static final String COLLECTION_USER = "Users";
}
