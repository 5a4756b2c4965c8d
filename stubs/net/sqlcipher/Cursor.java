package net.sqlcipher;

/** Stand-in for SQLCipher's Cursor (its native library is Android-only): the plain android cursor API. */
public interface Cursor extends android.database.Cursor {
}
