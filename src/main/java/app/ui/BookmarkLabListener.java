/*
 * Adds a lab value to the bookmarks table when a row's action fires in the lab document list. It
 * first asks UserDataHelper for a bookmark with the item's key and only shows a notice if one
 * exists. Otherwise it inserts a row, reloads all bookmarks and posts them to the fragment's
 * activity-scoped view model so observing screens redraw.
 */
package app.ui;

import android.content.ContentValues;
import android.util.Log;
import android.widget.Toast;

import app.adapter.DocumentAdapter;
import app.core.db.UserDataHelper;
import app.core.model.LabValue;
import app.core.model.LabValueBookmark;

import java.util.ArrayList;

public class BookmarkLabListener implements DocumentAdapter.DocumentListener {
    public final LabValuesDocumentFragment fragment;

    public BookmarkLabListener(LabValuesDocumentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemAction(LabValue item) {
        final int itemid = item.key;
        final String itemname = item.labName;
        // The lookup uses the same key that is stored as lvdocument_id below, and a non-null
        // result stops a second insert.
        LabValueBookmark existingItem = UserDataHelper.getInstance(fragment.context).getBookmarkByDocumentId(item.key);

        if(existingItem != null) {
            Toast.makeText(fragment.context, "Lab is already bookmarked", Toast.LENGTH_LONG).show();
        } else {
            UserDataHelper helper = UserDataHelper.getInstance(fragment.context);
            ContentValues values = new ContentValues();
            long result;
            try {
                values.put("lvdocument_id", Integer.valueOf(itemid));
                values.put("name", itemname);
                result = helper.database.insert("labvalues_bookmarks", null, values);
            } catch (Exception e) {
                Log.e("pharmabook", e.toString());
                // Any exception during the insert is logged and mapped to SQLite's -1 failure
                // value, so the success path is skipped.
                result = -1L;
            }
            // insert returns the new row id or -1, so only a positive id refreshes the bookmarks
            // and shows the confirmation.
            if (result > 0L) {
                ArrayList<LabValue> bookmarks = UserDataHelper.getInstance(fragment.context).getAllBookmarks();
                if (bookmarks != null) {
                    // Setting the LiveData value notifies every observer of itemLists with the
                    // fresh list; a null list leaves the current value unchanged.
                    fragment.viewModel.itemLists.setValue(bookmarks);
                }
                Toast.makeText(fragment.context, "Lab bookmarked successfully", Toast.LENGTH_LONG).show();
            }
        }
    }
}
