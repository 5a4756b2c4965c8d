/*
 * Deletes the bookmark rows for one lab-value item when clicked. On success it also removes that
 * entry from the owning adapter's list and tells the RecyclerView to drop the row.
 */
package app.adapter;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.core.db.UserDataHelper;
import app.core.model.LabValue;

public class BookmarkDeleteListener implements View.OnClickListener
{
    public final DocumentAdapter adapter;

    public final LabValue item;

    public final int position;

    public BookmarkDeleteListener(DocumentAdapter adapter, LabValue item, int position)
    {
        this.adapter = adapter;

        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        UserDataHelper helper = UserDataHelper.getInstance(adapter.context);
        int documentId = item.key;

        long results;
        try
        {
            // delete returns how many rows were removed. A thrown exception becomes -1, so both an
            // exception and a count of zero lead to the failure toast.
            results = helper.database.delete("labvalues_bookmarks", "lvdocument_id = " + documentId, null);
        } catch (Exception e)
        {
            Log.e("pharmabook", e.toString());
            results = -1L;
        }

        if (results > 0)
        {
            adapter.documents.remove(position);
            adapter.notifyItemRemoved(position);
            // Rows from the removed position onward are rebound because each has moved up one
            // index.
            adapter.notifyItemRangeChanged(position, adapter.documents.size());
        } else
            Toast.makeText(adapter.context, "Unable to delete bookmark", Toast.LENGTH_LONG).show();

    }
}
