/*
 * Robolectric test of the bookmarks screen: it seeds bookmark and search-history rows in the user
 * database, then checks the order each list shows and that a drug row opens DrugDetailsActivity
 * and a brand row opens BrandDetailsActivity for its brand id.
 */
package reference;

import static org.junit.Assert.assertEquals;

import app.core.db.UserDataHelper;

import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.DrugDetailsActivity;
import com.lannofen.pharmabook.R;
import com.lannofen.pharmabook.ui.bookbarks.BookmarksFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookmarksTest extends RefBase {

    @Test
    public void bookmarksAndPastSearchesOpenTheirScreens() {
        // Two bookmarks (a drug by drugid '12', a brand by brandid 1) and two history rows on
        // different dates; Panadol is inserted second, so the assertion below checks ordering
        // rather than insertion.
        sql(UserDataHelper.getInstance(context).database, "INSERT INTO bookmarks(name, type, brandid, drugid) VALUES('Paracetamol', 2, 0, '12'), ('Panadol', 1, 1, NULL)",
                "INSERT INTO search_history(name, type, datetime, brandid, drugid) VALUES"
                + "('Paracetamol', 1, '2026-01-01 10:00:00', 0, '12'), ('Calpol', 2, '2026-01-02 11:00:00', 2, NULL)");
        BookmarksFragment bookmarks = (BookmarksFragment) drawer(R.id.nav_bookmarks, "bookmarks");
        assertEquals("Panadol", text(row(bookmarks.recyclerView, 0), R.id.txt_name));
        tap(row(bookmarks.recyclerView, 1));
        // Row 1 is the Paracetamol drug bookmark, so a drug screen titled with its name must open.
        assertEquals("Paracetamol", started(DrugDetailsActivity.class).titleText.getText().toString());

        // The later of the two history dates comes first, so the list is newest first; that row is
        // Calpol with brandid 2, which the tap below must open.
        assertEquals("2026-01-02 11:00:00", text(row(bookmarks.historyView, 0), R.id.txt_datetime));
        tap(row(bookmarks.historyView, 0));
        assertEquals(2, started(BrandDetailsActivity.class).brandId);
    }
}
