/*
 * Opens the encrypted SQLCipher file calc_v5.db with the passphrase from AppSettings through one
 * shared helper, and reads the stored data version from its dbversion table. The helper creates no
 * tables, so the file must already contain dbversion. Otherwise getDbVersion logs the error and
 * returns null.
 */
package app.core.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.core.model.Counter;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class CalcDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Replaced by the AppSettings passphrase in the constructor before the open. It keeps its
     * initial value only if reading the passphrase throws.
     */
    public static String databaseKey = "YOUR_DATABASE_KEY";

    public Context context;
    public SQLiteDatabase database;
    public AppSettings keyProvider;
    public static CalcDatabaseHelper instance;

    public CalcDatabaseHelper(final Context context) {
        super(context, "calc_v5.db", null, 4);
        this.context = context;
        keyProvider = new AppSettings(context);
        File file = context.getDatabasePath("calc_v5.db");

        try {
            databaseKey = keyProvider.getPassphrase();
            database = SQLiteDatabase.openOrCreateDatabase(file, databaseKey, null);
        } catch (final Exception e) {
            Log.e("pharmabook", "Database Helper Constructor: " + e.toString());
        }
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }

    /**
     * Loads the native libraries before the first construction opens the file. Later calls return
     * the same helper.
     */
    public static CalcDatabaseHelper getInstance(final Context context) {
        if (instance == null) {
            SQLiteDatabase.loadLibs(context);
            instance = new CalcDatabaseHelper(context);
        }
        return instance;
    }

    public Counter getDbVersion() {
        Cursor cursor = null;
        Counter records = null;

        try {
            final String READ_DBVERSION = "SELECT * FROM dbversion";
            // SQLCipher's rawQuery result is used here through the plain Android Cursor interface.
            cursor = database.rawQuery(READ_DBVERSION, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                Counter current = new Counter();
                // _id and updated are read but not kept
                cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                // Only the first row counts: a row with version 12 gives a Counter whose count is
                // 12. A missing _id, version or updated column throws in getColumnIndexOrThrow and
                // yields null.
                current.count = cursor.getInt(cursor.getColumnIndexOrThrow("version"));
                cursor.getString(cursor.getColumnIndexOrThrow("updated"));
                records = current;
            }

        } catch (final Exception e) {
            Log.e("pharmabook", "DBVERSION CalcHelper: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return records;
    }
}
