/*
 * Bookmarks the calculator document that is currently open. It counts the calc_bookmarks rows for
 * the activity's documentId and inserts a row with that id and the activity's title only when none
 * is found. A duplicate gets a toast and no insert. A failed lookup is logged and treated as not
 * found, so the insert is still attempted.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lannofen.pharmabook.CalcViewActivity;

import app.core.db.UserDataHelper;

public class BookmarkClickListener implements View.OnClickListener {

    public final CalcViewActivity activity;

    public BookmarkClickListener(CalcViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        boolean exists = false;
        int documentId = activity.documentId;
        String title = activity.title;
        UserDataHelper appDataHelper = UserDataHelper.getInstance(activity.context);
        String query = "SELECT * FROM calc_bookmarks WHERE document_id = " + documentId;
        Cursor cursor = null;
        try {
            // Only the row count matters here; the cursor's contents are never read, and the
            // finally block closes it even if counting throws.
            cursor = appDataHelper.database.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                exists = true;
            }
        } catch (Exception e) {
            Log.e("pharmabook", e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // exists is still false when the query threw, so that case falls through to the insert.
        if (exists) {
            Toast.makeText(activity.context, "Bookmark already exists", Toast.LENGTH_LONG).show();
        } else {
            appDataHelper = UserDataHelper.getInstance(activity.context);
            ContentValues values = new ContentValues();
            long inserted;
            try {
                values.put("document_id", Integer.valueOf(documentId));
                values.put("name", title);
                // insert returns the new row id, or -1 on error. The catch also sets -1, so only a
                // positive id shows the success toast and any failure shows nothing to the user.
                inserted = appDataHelper.database.insert("calc_bookmarks", null, values);
            } catch (Exception e) {
                Log.e("pharmabook", e.toString());
                inserted = -1;
            }
            if (inserted > 0) {
                Toast.makeText(activity.context, "Bookmark added successfully", Toast.LENGTH_LONG).show();
            }

        }
    }
}
