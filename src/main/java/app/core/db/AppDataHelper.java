/*
 * Stores the signed-in user, that user's documents and the app details row in an encrypted
 * SQLCipher database file, opened with a passphrase from AppSettings. getInstance loads the native
 * libraries and builds one shared helper; its constructor opens the file and runs createTables,
 * and the CRUD methods then work on the database field. The query and update methods catch their
 * own exceptions, log them and return null, -1 or nothing, so callers must check results rather
 * than expect errors. restoreDatabase replaces the whole file with a new one holding just the app
 * details row.
 */
package app.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.core.model.AppDetails;
import app.core.model.UserDocument;
import app.core.model.UserProfile;

import java.io.File;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class AppDataHelper extends SQLiteOpenHelper {

    /**
     * Shared by all instances and reset from AppSettings in the constructor and again in
     * createTables, so it holds the last passphrase read.
     */
    public static String databaseKey = "";

    public Context context;
    /**
     * Opened directly in the constructor rather than through the superclass, and left null when
     * that open fails. Calls made in that state throw inside their try blocks and are only logged.
     */
    public SQLiteDatabase database;
    public AppSettings keyProvider;
    public static AppDataHelper instance;

    /**
     * A failure to open, for instance a passphrase that does not match the file, is logged and
     * leaves database null. createTables is then skipped because it sits in the same try.
     */
    public AppDataHelper(final Context context) {
        super(context, "appdata_v4.db", null, 1);

        this.context = context;
        keyProvider = new AppSettings(context);
        databaseKey = keyProvider.getPassphrase();
        File file = context.getDatabasePath("appdata_v4.db");

        try {
            database = SQLiteDatabase.openOrCreateDatabase(file, databaseKey, null);
            createTables(this.context);

        } catch (final Exception e) {
            Log.e("pharmabook", "Database Helper Constructor: " + e.toString());
        }
    }

    /**
     * Left empty because tables come from createTables, which the constructor runs on the file it
     * opens itself.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    /**
     * Loads the SQLCipher native libraries before the first construction, which opens the database
     * and needs them. Later calls return the same helper and ignore their context argument.
     */
    public static AppDataHelper getInstance(final Context context) {
        if (instance == null) {
            SQLiteDatabase.loadLibs(context);
            instance = new AppDataHelper(context);
        }
        return instance;
    }

    /**
     * CRUD methods for user.
     */
    public long insertUser(final UserProfile user) {
        // Starts at -1 so a thrown exception returns -1, the same value insert returns when the
        // row is rejected.
        long userid = -1;

        try {
            final ContentValues values = new ContentValues();
            values.put("_id", user.id);
            values.put("username", user.username);
            values.put("email", user.email);
            values.put("phone", user.phone);
            values.put("certificate", user.certificate);
            values.put("is_certificate_verified", user.isCertificateVerified);
            values.put("is_locked", user.isLocked);
            values.put("lock_reason", user.lockReason);
            values.put("uuid", user.uuid);
            values.put("avatar", user.avatar);
            values.put("occupation_id", user.occupationId);
            values.put("occupation_title", user.occupationTitle);
            values.put("city_id", user.cityId);
            values.put("city_name", user.cityName);
            values.put("created", user.created);
            // Because _id is the INTEGER PRIMARY KEY, the returned row id equals user.id on
            // success. A second insert with the same id, or a null in a NOT NULL column such as
            // username or uuid, is rejected and gives -1.
            userid = database.insert("user", null, values);
        } catch (final Exception e) {
            Log.e("pharmabook", "AddUser: " + e.toString());
        }

        return userid;
    }

    /**
     * CRUD methods for user documents.
     */
    public void deleteAllDocuments() {
        try {
            // Empties the table but keeps the schema, so insertDocument can be used right after.
            database.execSQL("DELETE FROM user_documents");
        } catch (final Exception e) {
            Log.e("pharmabook", e.toString());
        }
    }

    public UserDocument getDocument(final int documentid) {
        Cursor cursor = null;
        UserDocument records = null;

        try {

            // documentid is an int, so the SQL text holds only a number, for example _id = 7.
            final String GET_DOCUMENT_BY_ID = "SELECT * FROM user_documents WHERE _id = " + documentid;
            cursor = database.rawQuery(GET_DOCUMENT_BY_ID, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                records = new UserDocument();
                // Columns map to fields as _id to key, name to name, verified to quantity, created
                // to unit and modified to note. insertDocument and updateDocument write the same
                // mapping, so a document read back matches what was stored.
                records.key = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                records.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                records.quantity = cursor.getInt(cursor.getColumnIndexOrThrow("verified"));
                records.unit = cursor.getString(cursor.getColumnIndexOrThrow("created"));
                records.note = cursor.getString(cursor.getColumnIndexOrThrow("modified"));
            }

        } catch (final Exception e) {
            Log.e("pharmabook", e.toString());
        } finally {
            // make sure cursor is closed
            if (cursor != null) {
                cursor.close();
            }
        }

        // Null when no row has that id or the query fails.
        return records;
    }

    public long insertDocument(final UserDocument document) {
        long documentid = -1;

        try {
            final ContentValues values = new ContentValues();
            values.put("_id", document.key);
            values.put("name", document.name);
            values.put("verified", document.quantity);
            values.put("created", document.unit);
            values.put("modified", document.note);
            // Returns document.key on success because _id is the row id. A key already present is
            // rejected and gives -1, so an existing document goes through updateDocument instead.
            documentid = database.insert("user_documents", null, values);
        } catch (final Exception e) {
            Log.e("pharmabook", e.toString());
        }

        return documentid;
    }

    /**
     * Returns the number of rows changed: 0 when no row has document.key, -1 when the update
     * throws. The count is an int widened to long.
     */
    public long updateDocument(final UserDocument document) {
        int documentid = -1;

        try {
            final ContentValues values = new ContentValues();
            values.put("name", document.name);
            values.put("verified", document.quantity);
            values.put("created", document.unit);
            values.put("modified", document.note);
            // The key is bound through the placeholder as text, and SQLite converts it to compare
            // with the integer _id column, so key 5 matches the row stored with _id 5. _id itself
            // is not in values and never changes.
            documentid = database.update("user_documents", values,
                    "_id = ?", new String[]{String.valueOf(document.key)});
        } catch (final Exception e) {
            Log.e("pharmabook", e.toString());
        }

        return documentid;
    }

    public void updateUser(final UserProfile user) {
        try {
            final ContentValues values = new ContentValues();
            values.put("_id", user.id);
            values.put("username", user.username);
            values.put("email", user.email);
            values.put("phone", user.phone);
            values.put("certificate", user.certificate);
            values.put("is_certificate_verified", user.isCertificateVerified);
            values.put("is_locked", user.isLocked);
            values.put("lock_reason", user.lockReason);
            values.put("uuid", user.uuid);
            values.put("avatar", user.avatar);
            values.put("occupation_id", user.occupationId);
            values.put("occupation_title", user.occupationTitle);
            values.put("city_id", user.cityId);
            values.put("city_name", user.cityName);
            values.put("created", user.created);
            // With no where clause every row in user is overwritten, including _id. The method
            // expects the single row written by insertUser, and when the table is empty nothing
            // changes.
            database.update("user", values, null, null);

        } catch (final Exception e) {
            Log.e("pharmabook", "UpdateUser: " + e.toString());
        }
    }

    /**
     * Creates the app tables if they do not exist yet.
     */
    public void createTables(final Context context) {
        final File file = context.getDatabasePath("appdata_v4.db");
        databaseKey = keyProvider.getPassphrase();

        try {
            // Reopens only when the handle is closed. An open handle keeps whatever key it was
            // opened with, which matters after restoreDatabase.
            if (!database.isOpen()) {
                database = SQLiteDatabase.openOrCreateDatabase(file, databaseKey, null);
            }
            // IF NOT EXISTS makes repeated runs harmless, but it also leaves an existing table
            // with a different column layout unchanged.
            database.execSQL("CREATE TABLE IF NOT EXISTS appdetails(_id INTEGER PRIMARY KEY, version_app INTEGER NOT NULL, version_database INTEGER NOT NULL, update_prices INTEGER NOT NULL, adprescription TEXT , banner TEXT NOT NULL, download_direct TEXT, download_playstore TEXT, download_database TEXT, whatsapp TEXT );");
            database.execSQL("CREATE TABLE IF NOT EXISTS user(_id INTEGER PRIMARY KEY, username TEXT NOT NULL, email TEXT NOT NULL, phone TEXT , certificate TEXT, is_certificate_verified INTEGER, is_locked INTEGER, lock_reason TEXT, uuid TEXT NOT NULL, avatar TEXT, occupation_id INTEGER NOT NULL, occupation_title TEXT NOT NULL, city_id INTEGER NOT NULL, city_name TEXT NOT NULL, created TEXT NOT NULL);");
            database.execSQL("CREATE TABLE IF NOT EXISTS trends(_id INTEGER PRIMARY KEY, brand_id TEXT NOT NULL, brand_name TEXT NOT NULL, user_email TEXT NOT NULL, city_name TEXT, created TEXT NOT NULL);");
            database.execSQL("CREATE TABLE IF NOT EXISTS inbox(_id INTEGER PRIMARY KEY, title TEXT NOT NULL, message TEXT NOT NULL, created TEXT NOT NULL, isread INTEGER );");
            database.execSQL("CREATE TABLE IF NOT EXISTS user_documents(_id INTEGER PRIMARY KEY, name TEXT NOT NULL, verified INTEGER NOT NULL, created TEXT NOT NULL, modified TEXT);");
        } catch (final Exception e) {
            Log.e("pharmabook", "CreatTables: " + e.toString());
        }
    }

    public AppDetails getAppDetails() {
        Cursor cursor = null;
        AppDetails records = null;

        try {
            final String READ_APPDETAILS = "SELECT * FROM appdetails";

            cursor = database.rawQuery(READ_APPDETAILS, null);
            // Only the first row is read; an empty table or a failed query gives null.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                records = new AppDetails();
                records.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                records.versionApp = cursor.getInt(cursor.getColumnIndexOrThrow("version_app"));
                records.versionDatabase = cursor.getInt(cursor.getColumnIndexOrThrow("version_database"));
                records.updatePrices = cursor.getInt(cursor.getColumnIndexOrThrow("update_prices"));
                records.adPrescription = cursor.getString(cursor.getColumnIndexOrThrow("adprescription"));
                records.banner = cursor.getString(cursor.getColumnIndexOrThrow("banner"));
                records.downloadDirect = cursor.getString(cursor.getColumnIndexOrThrow("download_direct"));
                records.downloadPlaystore = cursor.getString(cursor.getColumnIndexOrThrow("download_playstore"));
                records.downloadDatabase = cursor.getString(cursor.getColumnIndexOrThrow("download_database"));
                records.whatsapp = cursor.getString(cursor.getColumnIndexOrThrow("whatsapp"));
            }

        } catch (final Exception e) {
            Log.e("pharmabook", "GetAppDetails: " + e.toString());
        } finally {
            // make sure cursor is closed
            if (cursor != null) {
                cursor.close();
            }
        }

        return records;
    }

    public UserProfile getUser() {
        Cursor cursor = null;
        UserProfile records = null;

        try {
            final String READ_USER = "SELECT * FROM user";

            cursor = database.rawQuery(READ_USER, null);
            // Reads only the first row, matching the single-user use of updateUser. Null means no
            // user is stored or the query failed.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                records = new UserProfile();
                records.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                records.username = cursor.getString(cursor.getColumnIndexOrThrow("username"));
                records.email = cursor.getString(cursor.getColumnIndexOrThrow("email"));
                records.phone = cursor.getString(cursor.getColumnIndexOrThrow("phone"));
                records.certificate = cursor.getString(cursor.getColumnIndexOrThrow("certificate"));
                records.isCertificateVerified = cursor.getInt(cursor.getColumnIndexOrThrow("is_certificate_verified"));
                records.isLocked = cursor.getInt(cursor.getColumnIndexOrThrow("is_locked"));
                records.lockReason = cursor.getString(cursor.getColumnIndexOrThrow("lock_reason"));
                records.uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
                records.avatar = cursor.getString(cursor.getColumnIndexOrThrow("avatar"));
                records.occupationId = cursor.getInt(cursor.getColumnIndexOrThrow("occupation_id"));
                records.occupationTitle = cursor.getString(cursor.getColumnIndexOrThrow("occupation_title"));
                records.cityId = cursor.getInt(cursor.getColumnIndexOrThrow("city_id"));
                records.cityName = cursor.getString(cursor.getColumnIndexOrThrow("city_name"));
                records.created = cursor.getString(cursor.getColumnIndexOrThrow("created"));
            }

        } catch (final Exception e) {
            Log.e("pharmabook", "GetUser: " + e.toString());
        } finally {
            // make sure cursor is closed
            if (cursor != null) {
                cursor.close();
            }
        }

        return records;
    }

    /**
     * Unlike the other methods, the open here is outside any try, so a failure to create the new
     * file reaches the caller. The key passed in encrypts the new file, while the constructor
     * opens with the AppSettings passphrase, so the two must match for the next open to succeed.
     */
    public void restoreDatabase(final Context context, final String databaseKey, final AppDetails appDetail) {
        SQLiteDatabase.loadLibs(context);
        final File file = context.getDatabasePath("appdata_v4.db");
        // If nothing exists at this path, mkdirs creates the parent folders and the path itself as
        // an empty directory, which the delete below removes. If the old database file is there,
        // mkdirs does nothing and delete removes the file.
        file.mkdirs();
        // The old handle is closed before its file is deleted and replaced.
        if (database != null) database.close();
        file.delete();
        database = SQLiteDatabase.openOrCreateDatabase(file, databaseKey, null);
        // Every table is recreated empty, so the stored user, documents and other rows are gone
        // after a restore; only the app details row below is added back.
        createTables(context);

        try {
            final ContentValues values = new ContentValues();
            values.put("_id", appDetail.id);
            values.put("version_app", appDetail.versionApp);
            values.put("version_database", appDetail.versionDatabase);
            values.put("update_prices", appDetail.updatePrices);
            values.put("adprescription", appDetail.adPrescription);
            values.put("banner", appDetail.banner);
            values.put("download_direct", appDetail.downloadDirect);
            values.put("download_playstore", appDetail.downloadPlaystore);
            values.put("download_database", appDetail.downloadDatabase);
            values.put("whatsapp", appDetail.whatsapp);
            // A failed insert here is only logged, which leaves appdetails empty and makes
            // getAppDetails return null.
            database.insert("appdetails", null, values);
        } catch (Exception e) {
            Log.e("pharmabook", "AddAppDetails: " + e.toString());
        }

    }
}
