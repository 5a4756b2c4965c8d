/*
 * Saves the drug shown in DrugDetailsActivity as a bookmark built from its name and id, unless an
 * equal bookmark already exists, and reports the outcome with a toast.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.core.db.UserDataHelper;
import app.core.model.Bookmark;

import com.lannofen.pharmabook.DrugDetailsActivity;

public class DrugBookmarkClickListener implements View.OnClickListener {
    public final DrugDetailsActivity activity;

    public DrugBookmarkClickListener(DrugDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bookmark bookmark = new Bookmark();
        bookmark.label = activity.drugName;
        bookmark.unit = activity.drugId;
        // Every drug bookmark is built with minQty 2, and that value is part of the object handed
        // to bookmarkExists.
        bookmark.minQty = 2;

        if (UserDataHelper.getInstance(DrugDetailsActivity.context).bookmarkExists(bookmark))
            Toast.makeText(DrugDetailsActivity.context, "Bookmark already exists", Toast.LENGTH_LONG).show();
        else {
            long result = UserDataHelper.getInstance(DrugDetailsActivity.context).insertBookmark(bookmark);
            // Only a positive row id produces the success toast; any other insert result shows no
            // message.
            if (result > 0)
                Toast.makeText(DrugDetailsActivity.context, "Drug bookmarked successfully", Toast.LENGTH_LONG).show();
        }
    }
}
