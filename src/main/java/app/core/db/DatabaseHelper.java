/*
 * Opens an encrypted SQLCipher database of lab values through one shared helper, and maps its rows
 * into LabValue and Group objects. getInstance loads the native libraries before the first
 * construction. The constructor then opens the file with the passphrase from AppSettings and keeps
 * the handle in database, which every query method uses. loadCategory fills a Group and calls
 * loadLabValuesByCategory to attach that category's rows, while loadLabValue and getCategoryName
 * each read a single row. Query methods log exceptions instead of throwing, so callers receive
 * null or a partly filled result.
 */
package app.core.db;

import android.content.Context;
import android.util.Log;

import app.core.model.Group;
import app.core.model.LabValue;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set by the first getInstance call and returned by every later call, so a context passed to
     * later calls is ignored.
     */
    public static DatabaseHelper instance;
    /**
     * Stays null if opening fails in the constructor; each query method then throws on rawQuery,
     * logs it, and returns null.
     */
    public SQLiteDatabase database;
    public Context context;
    public AppSettings keyManager;
    // Replaced by the passphrase from AppSettings when the helper is created
    public static String databaseKey = "DATABASE_PASSPHRASE_PLACEHOLDER";

    public DatabaseHelper(Context context) {
        // The version number and the empty onCreate and onUpgrade are never reached by the code
        // here, because the database is opened directly below rather than through
        // getWritableDatabase. No tables are created or altered, so labvalues and categories must
        // already exist in the file.
        super(context, "labvalues.db", null, 4);

        this.context = context;
        keyManager = new AppSettings(context);
        File dbPath = context.getDatabasePath("labvalues.db");
        try {
            // The passphrase overwrites the static databaseKey, so the value is shared by every
            // instance.
            databaseKey  = keyManager.getPassphrase();
            database = SQLiteDatabase.openOrCreateDatabase(dbPath, databaseKey, null);
        } catch (Exception e ){
            Log.e("pharmabook", "Database Helper Constructor: " + e.toString());
        }
    }

    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // SQLCipher's native libraries must be loaded before any database is opened, which is
            // why this runs ahead of the constructor.
            SQLiteDatabase.loadLibs(context);
            instance = new DatabaseHelper(context);
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the category's lab values sorted by localizedLabName, or null rather than an empty
     * list when the category has none.
     */
    public ArrayList<LabValue> loadLabValuesByCategory(int categoryId) {
        Cursor cursor = null;
        String query = "SELECT * FROM labvalues WHERE categoryId = " + categoryId + " ORDER BY localizedLabName ASC";

        ArrayList<LabValue> result = null;

        try {
            cursor = database.rawQuery(query, null);

            // With zero rows, result stays null and the loop is skipped.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = new ArrayList<>();
                while (!cursor.isAfterLast()) {
                    LabValue labvalue = new LabValue();
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column.
                    // The catch below logs it and the method returns the rows added before the
                    // failure.
                    labvalue.setKey(cursor.getInt(cursor.getColumnIndexOrThrow("pK")));
                    labvalue.setLabName(cursor.getString(cursor.getColumnIndexOrThrow("labName")));
                    labvalue.setLocalizedLabName(cursor.getString(cursor.getColumnIndexOrThrow("localizedLabName")));
                    labvalue.setLocalizedLabFullName(cursor.getString(cursor.getColumnIndexOrThrow("localizedLabFullName")));
                    // search names are read but not kept
                    cursor.getString(cursor.getColumnIndexOrThrow("localizedLabSearchNames"));
                    labvalue.setMetricValue(cursor.getString(cursor.getColumnIndexOrThrow("metricValue")));
                    labvalue.setImperialValue(cursor.getString(cursor.getColumnIndexOrThrow("imperialValue")));
                    labvalue.setCriticalValue(cursor.getString(cursor.getColumnIndexOrThrow("criticalValue")));
                    labvalue.setLabDescription(cursor.getString(cursor.getColumnIndexOrThrow("labDescription")));
                    labvalue.setLowDifferential(cursor.getString(cursor.getColumnIndexOrThrow("lowDifferential")));
                    labvalue.setHighDifferential(cursor.getString(cursor.getColumnIndexOrThrow("highDifferential")));
                    labvalue.setSpecialInstructions(cursor.getString(cursor.getColumnIndexOrThrow("specialInstructions")));
                    labvalue.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("categoryId")));
                    result.add(labvalue);
                    // Advancing until isAfterLast adds each row exactly once. For example, three
                    // matching rows give a list of three in name order.
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {

            Log.e("pharmabook", e.toString());

        } finally {
            if (cursor != null) {

                cursor.close();

            }
        }

        return result;
    }

    /**
     * Builds a Group from the category row whose pK matches, then fills its items with a second
     * query.
     */
    public Group loadCategory(int categoryId) {
        Cursor cursor = null;
        String query = "SELECT * FROM categories WHERE pK = " + categoryId;

        Group result = null;

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = new Group();
                result.key = cursor.getInt(cursor.getColumnIndexOrThrow("pK"));
                result.name = cursor.getString(cursor.getColumnIndexOrThrow("categoryName"));
                // image is read but not kept
                cursor.getString(cursor.getColumnIndexOrThrow("image"));
                // The Group description comes from the sampleValues column, not from a description
                // column.
                result.description = cursor.getString(cursor.getColumnIndexOrThrow("sampleValues"));
                // This runs while the category cursor is still open. A category with no lab values
                // gets null items, and errors inside the nested call are logged there rather than
                // here.
                result.items = loadLabValuesByCategory(result.key);

            }

        } catch (Exception e) {

            Log.e("pharmabook", e.toString());

        } finally {
            if (cursor != null) {

                cursor.close();

            }
        }

        return result;
    }

    /**
     * Reads just the name column for one category and returns null when no row matches or the
     * query fails.
     */
    public String getCategoryName(int categoryId) {
        Cursor cursor = null;
        String result = null;
        try {
            // The id is passed as a bound string argument for the ? placeholder.
            cursor = database.rawQuery("SELECT categoryName FROM categories WHERE pK = ?", new String[]{String.valueOf(categoryId)});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = cursor.getString(cursor.getColumnIndexOrThrow("categoryName"));
            }
        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * Maps the same columns as loadLabValuesByCategory, so a schema change needs both methods
     * updated alike.
     */
    public LabValue loadLabValue(int labvalueId) {
        Cursor cursor = null;
        String query = "SELECT * FROM labvalues WHERE pK = " + labvalueId;

        LabValue result = null;

        try {
            cursor = database.rawQuery(query, null);

            // Only the first row is read, so if several rows shared a pK the rest would be
            // ignored.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = new LabValue();
                result.setKey(cursor.getInt(cursor.getColumnIndexOrThrow("pK")));
                result.setLabName(cursor.getString(cursor.getColumnIndexOrThrow("labName")));
                result.setLocalizedLabName(cursor.getString(cursor.getColumnIndexOrThrow("localizedLabName")));
                result.setLocalizedLabFullName(cursor.getString(cursor.getColumnIndexOrThrow("localizedLabFullName")));
                // search names are read but not kept
                cursor.getString(cursor.getColumnIndexOrThrow("localizedLabSearchNames"));
                result.setMetricValue(cursor.getString(cursor.getColumnIndexOrThrow("metricValue")));
                result.setImperialValue(cursor.getString(cursor.getColumnIndexOrThrow("imperialValue")));
                result.setCriticalValue(cursor.getString(cursor.getColumnIndexOrThrow("criticalValue")));
                result.setLabDescription(cursor.getString(cursor.getColumnIndexOrThrow("labDescription")));
                result.setLowDifferential(cursor.getString(cursor.getColumnIndexOrThrow("lowDifferential")));
                result.setHighDifferential(cursor.getString(cursor.getColumnIndexOrThrow("highDifferential")));
                result.setSpecialInstructions(cursor.getString(cursor.getColumnIndexOrThrow("specialInstructions")));
                result.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("categoryId")));
            }

        } catch (Exception e) {

            Log.e("pharmabook", e.toString());

        } finally {
            if (cursor != null) {

                cursor.close();

            }
        }

        return result;
    }
}
