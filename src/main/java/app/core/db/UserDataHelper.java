/*
 * Holds one SQLCipher-encrypted connection to the local userdata.db, opened with a passphrase from
 * AppSettings, and answers bookmark queries on it. Lab-value bookmarks are read from
 * labvalues_bookmarks and filled in through DatabaseHelper, while drug bookmarks are checked and
 * inserted in the bookmarks table. Every method catches its own exceptions, logs them and returns
 * a fallback value of null, false or -1 instead of throwing.
 */
package app.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import app.core.model.LabValue;
import app.core.model.Bookmark;
import app.core.model.LabValueBookmark;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class UserDataHelper extends SQLiteOpenHelper
{
    /**
     * getInstance creates this shared instance lazily, and the first context passed is the one it
     * keeps.
     */
    public static UserDataHelper instance = null;
    public Context context;
    public AppSettings keyProvider;
    /**
     * Because the field is static, each construction overwrites it with the passphrase read in the
     * constructor.
     */
    public static String dbPassword = "DB_PASSWORD_PLACEHOLDER";
    /**
     * The constructor opens this connection directly rather than through the SQLiteOpenHelper
     * getters. It stays null if opening fails, and every query then falls into its catch block.
     */
    public SQLiteDatabase database;

    public UserDataHelper(Context context)
    {
        super(context,"userdata.db", null, 1);

        this.context = context;

        keyProvider = new AppSettings(context);

        File db = context.getDatabasePath("userdata.db");

        try{
            dbPassword = keyProvider.getPassphrase();

            database = SQLiteDatabase.openOrCreateDatabase(db, dbPassword, null);
        }
        catch(Exception ex)
        {
            Log.e("pharmabook", ex.toString());
        }

    }

    public static UserDataHelper getInstance(Context context)
    {
        if(instance==null)
            instance = new UserDataHelper(context);

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

    /**
     * Returns null when no row matches or the query fails. Only the name column is copied into the
     * returned LabValueBookmark.
     */
    public LabValueBookmark getBookmarkByDocumentId(int documentid)
    {
        String bmqry = "SELECT * FROM labvalues_bookmarks WHERE lvdocument_id = " + documentid;
        Cursor cursor = null;
        LabValueBookmark bookmark = null;
        try{
            cursor = database.rawQuery(bmqry, null);
            if(cursor.getCount()>0)
            {
                cursor.moveToFirst();
                bookmark = new LabValueBookmark();
                // the id column is read but not kept
                cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                bookmark.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            }
        }
        catch(Exception ex)
        {
            Log.e("pharmabook", ex.toString());
        }
        finally {
            if(cursor!=null)
                cursor.close();
        }
        return bookmark;
    }

    public boolean bookmarkExists(Bookmark bookmark)
    {
        // type 1 bookmarks match by brand id, type 2 by drug id
        String bmqry = "";
        String[] args = null;
        // Example: minQty 1 with maxQty 42 looks up brandid 42, while minQty 2 binds unit as the
        // drugid argument. Any other minQty leaves the query text empty.
        if(bookmark.minQty==1)
            bmqry = "SELECT * FROM bookmarks WHERE brandid = " + bookmark.maxQty;
        else if(bookmark.minQty == 2) {
            bmqry = "SELECT * FROM bookmarks WHERE drugid = ?";
            args = new String[]{bookmark.unit};
        }

        Cursor cursor = null;
        boolean exists = false;
        try{
            cursor = database.rawQuery(bmqry, args);
            // Only the row count is used, so one match or several gives true.
            if(cursor.getCount()>0)
                exists = true;
        }
        catch(Exception ex)
        {
            Log.e("pharmabook", ex.toString());
        }
        finally {
            if(cursor!=null)
                cursor.close();
        }
        return exists;
    }

    public ArrayList<LabValue> getAllBookmarks()
    {
        // This stays null when the table is empty or the query fails, so callers get null rather
        // than an empty list.
        ArrayList<LabValue> bookmarks = null;
        String bookmarksqry = "SELECT * FROM labvalues_bookmarks ORDER BY name ASC";
        Cursor cursor = null;
        LabValue bookmark = null;
        try{
            cursor = database.rawQuery(bookmarksqry, null);
            if(cursor.getCount()>0)
            {
                bookmarks = new ArrayList<LabValue>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    // Each bookmark row stores only a document id, and the full LabValue and its
                    // category come from DatabaseHelper, one lookup per row.
                    int lvdid = cursor.getInt(cursor.getColumnIndexOrThrow("lvdocument_id"));
                    bookmark = DatabaseHelper.getInstance(context).loadLabValue(lvdid);

                    bookmark.bookmarked = true;

                    bookmark.category = DatabaseHelper.getInstance(context).loadCategory(bookmark.categoryId);

                    bookmarks.add(bookmark);

                    cursor.moveToNext();
                }
            }
        }
        catch(Exception ex)
        {
            // An error on any row ends the loop, and the rows already added are still returned.
            Log.e("pharmabook", ex.toString());
        }
        finally {
            if(cursor!=null)
                cursor.close();
        }

        return bookmarks;
    }

    /**
     * Returns the new row id, or -1 when insert reports failure or an exception is thrown.
     */
    public long insertBookmark(Bookmark bookmark)
    {
        long res = -1;
        ContentValues values = new ContentValues();
        try{
            // The Bookmark fields map onto columns as label to name, minQty to type, maxQty to
            // brandid and unit to drugid, matching the lookups in bookmarkExists.
            values.put("name", bookmark.label);
            values.put("type", bookmark.minQty);
            values.put("brandid", bookmark.maxQty);
            values.put("drugid", bookmark.unit);
            res = database.insert("bookmarks", null, values);
        }
        catch(Exception ex)
        {
            Log.e("pharmabook", ex.toString());
        }
        return res;
    }

}
