/*
 * Robolectric tests of the lab-values screen, whose pager holds a category list (page 0), the labs
 * of a category (page 1), a search page (page 2) and a bookmarks page (page 3). Before each test,
 * one category, Hematology, is seeded holding one lab, Hb, with id 10. Each test then drives the
 * pages through row taps and page switches. It checks fragment fields, the latest toast, and the
 * bookmark stored through UserDataHelper.
 */
package clinical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import app.core.db.DatabaseHelper;
import app.core.db.UserDataHelper;
import app.ui.LabSearchFragment;
import app.ui.LabValuesBookmarksFragment;
import app.ui.LabValuesDocumentFragment;
import app.ui.LabValuesListFragment;

import com.lannofen.pharmabook.LabvaluesActivity;
import com.lannofen.pharmabook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LabValuesTest extends ClinicBase {

    /**
     * Runs before every test; category 1 lists lab 10, and the tests add labs or categories beside
     * these rows.
     */
    @Before
    public void rows() {
        sql(DatabaseHelper.getInstance(context).database,
                "INSERT INTO categories VALUES(1, 'Hematology', NULL, 'Hb, WBC')",
                "INSERT INTO labvalues VALUES(10, 'Hb', 'Hb', 'Hemoglobin', 'hb', '130-170 g/L', '13-17 g/dL', '0', 'Oxygen carrier', 'Anemia', 'Polycythemia', '0', 1)");
    }

    @Test
    public void aCategorysLabIsBookmarkedAndTheBookmarkRemoved() {
        LabvaluesActivity screen = open(home().labValuesContainer, LabvaluesActivity.class);
        // Fragment index 0 is the category list; tapping its first row must move the pager to page
        // 1, as asserted next.
        LabValuesListFragment system = (LabValuesListFragment) screen.pagerAdapter.fragments.get(0);
        tap(row(system.recyclerView, 0));
        assertEquals(1, screen.viewPager.getCurrentItem());
        LabValuesDocumentFragment labs = (LabValuesDocumentFragment) screen.pagerAdapter.fragments.get(1);
        assertEquals("Hematology", labs.categoryText.getText().toString());
        // The bookmark button sits inside the lab row, so it is found from the row view, not from
        // the fragment.
        tap(row(labs.recyclerView, 0).findViewById(R.id.btn_lvdocument_bookmark));
        assertEquals("Lab bookmarked successfully", ShadowToast.getTextOfLatestToast());

        // idle() lets the page switch and the bookmarks fragment's load finish before its list is
        // read.
        screen.viewPager.setCurrentItem(3);
        idle();
        LabValuesBookmarksFragment bookmarks = (LabValuesBookmarksFragment) screen.pagerAdapter.fragments.get(3);
        View saved = row(bookmarks.recyclerView, 0);
        assertEquals("Hb", text(saved, R.id.txt_lv_documentname));
        assertEquals("Hematology", text(saved, R.id.txt_lv_category));
        tap(saved.findViewById(R.id.btn_lvdocument_bookmark_delete));
        // Deleting must empty both the shown list and the stored record for document 10.
        assertEquals(0, bookmarks.adapter.getItemCount());
        assertNull(UserDataHelper.getInstance(context).getBookmarkByDocumentId(10));
    }

    @Test
    public void aLabCardReusedForALabWithoutADescriptionShowsNone() {
        // Keys 11 to 15 add five labs to category 1, six with Hb. Only key 15 gets a NULL
        // description, so the last card can be bound from a holder that last showed "Described".
        for (int key = 11; key <= 15; key++) {
            sql(DatabaseHelper.getInstance(context).database, "INSERT INTO labvalues VALUES(" + key + ", 'L" + key + "', 'L" + key + "', 'Lab " + key + "', 'l', '1', '1', '0', "
                    + (key < 15 ? "'Described'" : "NULL") + ", 'N/A', 'N/A', '0', 1)");
        }
        LabvaluesActivity screen = open(home().labValuesContainer, LabvaluesActivity.class);
        tap(row(((LabValuesListFragment) screen.pagerAdapter.fragments.get(0)).recyclerView, 0));
        LabValuesDocumentFragment labs = (LabValuesDocumentFragment) screen.pagerAdapter.fragments.get(1);
        // The list is scrolled to its end so the last row, L15, is laid out and returned.
        View last = scrolledToEnd(labs.recyclerView);
        assertEquals("L15", text(last, R.id.txt_lv_documentname));
        // A NULL description must show as empty text, not as the text left by an earlier bind.
        assertEquals("", text(last, R.id.txt_lv_description));
    }

    @Test
    public void aFoundLabIsBookmarkedIntoTheBookmarkTab() {
        LabvaluesActivity screen = start(LabvaluesActivity.class, null);
        // The pager is on the bookmarks page while the search fragment at index 2 is used. A
        // bookmark made from search must therefore appear in the bookmarks list already on screen.
        screen.viewPager.setCurrentItem(3);
        idle();
        LabSearchFragment find = (LabSearchFragment) screen.pagerAdapter.fragments.get(2);
        // "hemo" matches Hb through its name Hemoglobin.
        find.searchInput.setText("hemo");
        idle();
        tap(row(find.recyclerView, 0).findViewById(R.id.btn_lvdocument_bookmark));
        LabValuesBookmarksFragment bookmarks = (LabValuesBookmarksFragment) screen.pagerAdapter.fragments.get(3);
        // A visible list means the bookmarks page left its empty state.
        assertEquals(View.VISIBLE, bookmarks.recyclerView.getVisibility());
        assertEquals("Hb", text(row(bookmarks.recyclerView, 0), R.id.txt_lv_documentname));
    }

    @Test
    public void aCategoryWithoutLabsIsListedAndOpensEmpty() {
        // Category 2 has no labs; it follows Hematology, so its row is at index 1.
        sql(DatabaseHelper.getInstance(context).database, "INSERT INTO categories VALUES(2, 'Renal', NULL, 'Creatinine')");
        LabvaluesActivity screen = start(LabvaluesActivity.class, null);
        View renal = row(((LabValuesListFragment) screen.pagerAdapter.fragments.get(0)).recyclerView, 1);
        assertEquals("0 labs", text(renal, R.id.txt_lv_total));
        tap(renal);
        LabValuesDocumentFragment labs = (LabValuesDocumentFragment) screen.pagerAdapter.fragments.get(1);
        assertEquals("Renal", labs.categoryText.getText().toString());
        // Opening the empty category shows its name and an empty adapter.
        assertEquals(0, labs.adapter.getItemCount());
    }
}
