/*
 * Bookmarks a brand from its details screen. It builds a Bookmark from the brand name and id,
 * shows a toast and stops if UserDataHelper reports a match, and otherwise inserts the bookmark
 * and confirms when the returned row id is positive.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import app.core.db.UserDataHelper;
import app.core.model.Bookmark;

import com.lannofen.pharmabook.BrandDetailsActivity;

public class BrandBookmarkClickListener implements View.OnClickListener {
    public final String brandName;
    public final int brandId;
    public BrandBookmarkClickListener(BrandDetailsActivity activity, String name, int id){
        brandName = name;
        brandId = id;
    }

    @Override
    public void onClick(View v) {
        Bookmark pt = new Bookmark();
        pt.label = brandName;
        // The brand id goes into maxQty and minQty is fixed at 1. The exists check and the insert
        // both see the fields exactly as set here.
        pt.maxQty = brandId;
        pt.minQty = 1;

        //check if this bookmark already exists
        if(UserDataHelper.getInstance(BrandDetailsActivity.context).bookmarkExists(pt)){
            Toast.makeText(BrandDetailsActivity.context, "Bookmark already exists", Toast.LENGTH_LONG).show();
        } else {
            long id = UserDataHelper.getInstance(BrandDetailsActivity.context).insertBookmark(pt);
            if(id > 0){
                Toast.makeText(BrandDetailsActivity.context,
                        "Brand bookmarked successfully", Toast.LENGTH_LONG).show();
            }
        }
    }
}
