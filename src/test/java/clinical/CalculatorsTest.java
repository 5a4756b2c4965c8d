/*
 * Checks the calculators screen over rows added before each test: two documents, and an index item
 * "Obstetrics" that links only the Gestational Age document. A verified user can open the screen,
 * view and bookmark a calculator, and browse by category. An unverified user gets only a dialog.
 * The search box filters as letters are typed, and the bookmarks tab reloads when its activity
 * resumes.
 */
package clinical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.adapter.CalcPagerAdapter;
import app.core.db.AppDataHelper;
import app.core.db.CalcDatabaseHelper;
import app.ui.CalcAllFragment;
import app.ui.CalcBookmarksFragment;
import app.ui.CalcCategoryFragment;

import com.lannofen.pharmabook.CalcActivity;
import com.lannofen.pharmabook.CalcCategorizedActivity;
import com.lannofen.pharmabook.CalcViewActivity;
import com.lannofen.pharmabook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest extends ClinicBase {

    @Before
    public void rows() {
        // Document 5277168 is the only one linked to index item 3, so the category screen should
        // list Gestational Age alone.
        sql(CalcDatabaseHelper.getInstance(context).database,
                "INSERT INTO document VALUES(7, 11763, 'BMI', '<p>BMI</p>'), (5277168, 11763, 'Gestational Age', '<p>GA</p>')",
                "INSERT INTO indexitem VALUES(3, 'Obstetrics', 2)",
                "INSERT INTO indexitem_document VALUES(3, 5277168)");
    }

    @Test
    public void aVerifiedUserOpensBookmarksAndBrowsesCalculators() {
        // Marking the certificate as verified and saving the user is what lets the calculators row
        // open CalcActivity instead of showing a dialog.
        user.isCertificateVerified = 1;
        AppDataHelper.getInstance(context).updateUser(user);
        CalcActivity calc = open(home().calcContainer, CalcActivity.class);
        // The pager's fragments are used by position: 0 is all calculators, 1 is categories and 2
        // is bookmarks.
        CalcPagerAdapter tabs = (CalcPagerAdapter) calc.viewPager.getAdapter();
        CalcViewActivity bmi = open(row(((CalcAllFragment) tabs.fragments.get(0)).recyclerView, 0), CalcViewActivity.class);
        // The calculator's stored HTML is loaded into the web view as data, with JavaScript turned
        // on.
        assertEquals("<p>BMI</p>", shadowOf(bmi.webView).getLastLoadDataWithBaseURL().data);
        assertTrue(bmi.webView.getSettings().getJavaScriptEnabled());
        tap(bmi.bookmarkButton);
        assertEquals("Bookmark added successfully", ShadowToast.getTextOfLatestToast());

        CalcCategorizedActivity obstetrics = open(row(((CalcCategoryFragment) tabs.fragments.get(1)).recyclerView, 0), CalcCategorizedActivity.class);
        assertEquals("Obstetrics", obstetrics.getSupportActionBar().getTitle());
        assertEquals("Gestational Age", text(row(obstetrics.recyclerView, 0), R.id.txt_calcname));
    }

    @Test
    public void anUnverifiedUserIsOnlyToldHowToGetVerified() {
        tap(home().calcContainer);
        // No activity is started for an unverified user, and a dialog is shown instead.
        assertNull(nextStarted());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void typingOneLetterAtATimeFilters() {
        CalcActivity calc = start(CalcActivity.class, null);
        CalcAllFragment all = (CalcAllFragment) ((CalcPagerAdapter) calc.viewPager.getAdapter()).fragments.get(0);
        // Appending one letter at a time fires the search box's listener for each letter. After
        // "ges", only Gestational Age is left, because BMI contains no such text.
        for (String letter : new String[] {"g", "e", "s"}) all.searchInput.append(letter);
        assertEquals(1, all.adapter.getItemCount());
        assertEquals("Gestational Age", text(row(all.recyclerView, 0), R.id.txt_calcname));
    }

    @Test
    public void aBookmarkAddedAfterAnEmptyListShowsOnReturn() {
        ActivityController<CalcActivity> controller = Robolectric.buildActivity(CalcActivity.class).setup();
        // Switching to the bookmarks tab and idling lets its load finish and report the empty
        // list.
        controller.get().viewPager.setCurrentItem(2);
        idle();
        CalcBookmarksFragment bookmarks = (CalcBookmarksFragment) ((CalcPagerAdapter) controller.get().viewPager.getAdapter()).fragments.get(2);
        assertEquals("Bookmark list empty", bookmarks.statusText.getText().toString());

        // The host is paused while another screen adds a bookmark for Gestational Age, then
        // resumed. The bookmarks tab must pick up the new row on resume.
        controller.pause();
        Intent gestationalAge = new Intent(context, CalcViewActivity.class).putExtra("id", 5277168).putExtra("title", "Gestational Age");
        tap(start(CalcViewActivity.class, gestationalAge).bookmarkButton);
        controller.resume();
        // AsyncTask results arrive only when idle() is called, so the reloaded list is checked
        // after it.
        idle();
        assertEquals(View.VISIBLE, bookmarks.recyclerView.getVisibility());
        assertEquals("Gestational Age", text(row(bookmarks.recyclerView, 0), R.id.txt_calcname));
    }
}
