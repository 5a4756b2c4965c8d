/*
 * Robolectric tests of advanced search, both from its drawer screen and from the Home search's
 * advanced switch. Each test fills a drug input by running its adapter filter's performFiltering
 * and publishResults by hand, then picks a row. The tests tick options such as exact contents,
 * company or dosage form, and check the brands listed in AdvsearchResultActivity. They also check
 * which row is featured when an ad company id is stored, and that a missing company is refused
 * with a toast.
 */
package reference;

import static org.junit.Assert.assertEquals;

import android.view.View;

import app.core.db.AppSettings;
import app.core.db.PharmaDatabase;
import app.ui.MainFragment;

import com.lannofen.pharmabook.AdvsearchResultActivity;
import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.R;
import com.lannofen.pharmabook.ui.advsearch.AdvsearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchTest extends RefBase {

    @Test
    public void exactContentsFindTheSingleDrugBrands() {
        // A brand with no packs stays in the list, with no forms on a reused row; ingredient 112 is not ingredient 12.
        for (int id = 10; id <= 13; id++) {
            // Each of brands 10 to 13 gets one Tablet pack, so four of the seven expected results
            // come from this loop.
            sql(PharmaDatabase.database, "INSERT INTO pak_brands VALUES(" + id + ", 'Brand " + id + "', 2, '12', '12', 'Paracetamol', 1, 100)",
                    "INSERT INTO pak_Items VALUES(" + id + ", " + id + ", NULL, 'Tablet', NULL, '10s', '500mg', 500, 'mg', 10, NULL, 50, '2024-01-01 00:00:00')");
        }
        // Febrol matches ingredient 12 but has no pack row, and Nuflam's '112' must not count as
        // 12; only Febrol adds to the count of seven.
        sql(PharmaDatabase.database, "INSERT INTO pak_brands VALUES(20, 'Febrol', 2, '12', '12', 'Paracetamol', 1, 100),"
                + " (5, 'Nuflam', 2, '112', '112', 'Other', 1, 100)");
        AdvsearchFragment search = (AdvsearchFragment) drawer(R.id.nav_advsearch, "advsearch");
        // Calls the filter's two halves on the test thread: performFiltering finds the matches for
        // "para" and publishResults puts them into the adapter, so pick has a row 0 to choose.
        search.drugAdapter.filter.publishResults("para", search.drugAdapter.filter.performFiltering("para"));
        pick(search.drugInput, 0);
        tap(search.exactSearchCheckBox);
        AdvsearchResultActivity result = open(search.searchButton, AdvsearchResultActivity.class);
        assertEquals(7, result.brandsAdapter.getItemCount());
        // The list is made one row high and scrolled to its end, so the last row is drawn into a
        // reused view; its empty forms text shows forms from the row the view held before are not
        // carried over.
        assertEquals("", text(scrolledToEnd(result.brandsRecyclerView), R.id.txt_brandforms));
        tap(row(result.brandsRecyclerView, 1));
        // The second result row opens brand 2, which pins down the order of the results.
        assertEquals(2, started(BrandDetailsActivity.class).brandId);
    }

    @Test
    public void oneAdCompanyBrandIsFeaturedFirstAndItsOthersStay() {
        AdvsearchFragment search = (AdvsearchFragment) drawer(R.id.nav_advsearch, "advsearch");
        // Stored before the search runs; with company 1 as the ad company, Panadol must be first
        // and featured, while Panadol Extra still appears at index 2.
        new AppSettings(context).prefs.edit().putInt("adcompanyid", 1).commit();
        search.drugAdapter.filter.publishResults("para", search.drugAdapter.filter.performFiltering("para"));
        pick(search.drugInput, 0);
        AdvsearchResultActivity result = open(search.searchButton, AdvsearchResultActivity.class);
        assertEquals(3, result.brandsAdapter.getItemCount());
        assertEquals("Panadol", text(row(result.brandsRecyclerView, 0), R.id.txt_brandname));
        assertEquals(View.VISIBLE, row(result.brandsRecyclerView, 0).findViewById(R.id.txt_featured).getVisibility());
        assertEquals("Panadol Extra", text(row(result.brandsRecyclerView, 2), R.id.txt_brandname));
    }

    @Test
    public void homeSearchByCompanyNeedsACompanyThenFindsItsBrands() {
        MainFragment home = home();
        // The switch shows the advanced options on Home before any of them is used.
        tap(home.advancedSearchSwitch);
        home.drugAdapter.filter.publishResults("caf", home.drugAdapter.filter.performFiltering("caf"));
        pick(home.drugInput, 0);
        tap(home.searchByCompanyCheckBox);
        tap(home.searchButton);
        // Ticking search-by-company without choosing one must not open results and shows this
        // toast instead.
        assertEquals("Kindly select a company name", ShadowToast.getTextOfLatestToast());
        // Filtering (a worker thread on the phone) leaves the shown list alone until its results are published.
        var companies = home.companyAdapter.filter.performFiltering("alpha");
        // Zero shows performFiltering alone left the adapter untouched; only publishResults fills
        // it.
        assertEquals(0, home.companyAdapter.getCount());
        home.companyAdapter.filter.publishResults("alpha", companies);
        pick(home.companyInput, 0);
        tap(home.searchByDosageFormCheckBox);
        var forms = home.dosageFormAdapter.filter.performFiltering("tab");
        assertEquals(0, home.dosageFormAdapter.getCount());
        home.dosageFormAdapter.filter.publishResults("tab", forms);
        pick(home.dosageFormInput, 0);
        AdvsearchResultActivity result = open(home.searchButton, AdvsearchResultActivity.class);
        // Drug, company and Tablet form together narrow the first result to Panadol Extra.
        assertEquals("Panadol Extra", text(row(result.brandsRecyclerView, 0), R.id.txt_brandname));
    }
}
