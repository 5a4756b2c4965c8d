package app.ui;

import android.content.ContentValues;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import app.adapter.DocumentAdapter;
import app.core.db.UserDataHelper;
import app.core.model.LabValue;

/**
 * Bookmarks a tapped lab document unless it is already bookmarked, then refreshes the fragment's
 * bookmark list.
 */
public class LabBookmarkListener implements DocumentAdapter.DocumentListener {

    public final LabSearchFragment.LabSearchTask owner;

    public LabBookmarkListener(LabSearchFragment.LabSearchTask host) {
        this.owner = host;
    }

    @Override
    public void onItemAction(LabValue document) {
        // The lookup below and the stored lvdocument_id both use document.key.
        int doc_id = document.key;
        String name = document.labName;

        // Insert a new bookmark into DB
        // First check if the selected lab is already
        // bookmarked. If yes, show a message

        if (UserDataHelper.getInstance(owner.fragment.context).getBookmarkByDocumentId(document.key) != null) {
            // Show a message to the user
            Toast.makeText(owner.fragment.context, "Lab is already bookmarked",
                    Toast.LENGTH_LONG).show();

        } else {
            // Dump the selected bookmark into the DB
            UserDataHelper helper = UserDataHelper.getInstance(owner.fragment.context);
            ContentValues values = new ContentValues();
            long insert;
            try {
                values.put("lvdocument_id", Integer.valueOf(doc_id));
                values.put("name", name);
                insert = helper.database.insert("labvalues_bookmarks", null, values);
            } catch (Exception e) {
                Log.e("pharmabook", e.toString());
                // -1 is the same value insert returns on failure, so the check below covers both
                // cases.
                insert = -1L;
            }
            // A failed insert shows no message and leaves the bookmark list unchanged.
            if (insert > 0) {
                // Show a success message and reload bookmarks
                // list for current window
                ArrayList<LabValue> bookmarks =
                        UserDataHelper.getInstance(owner.fragment.context).getAllBookmarks();
                // The view model is updated only when the reread list is not null.
                if (bookmarks != null) {
                    owner.fragment.viewModel.itemLists.setValue(bookmarks);
                }
                Toast.makeText(
                        owner.fragment.context,
                        "Lab bookmarked successfully",
                        Toast.LENGTH_LONG).show();
            }

        }
    }
}
