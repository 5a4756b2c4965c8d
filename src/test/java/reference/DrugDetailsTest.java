/*
 * Robolectric tests of the drug screen for drug "12" (Paracetamol) and its pages: monograph,
 * brands and combinations. They check that a section menu scrolls the monograph's web view and
 * keeps its entries after the page is rebuilt. Brands are filtered by form and strength and sorted
 * by price, combinations open their brand, and an ad company's combinations keep their places. A
 * last test calls DrugUtils.filterBrands directly on one brand.
 */
package reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import app.core.db.AppSettings;
import app.core.db.DrugUtils;
import app.core.db.PharmaDatabase;
import app.core.model.Product;
import app.ui.BrandsFragment;
import app.ui.CombinationFragment;
import app.ui.DrugDetailsFragment;

import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.DrugDetailsActivity;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DrugDetailsTest extends RefBase {

    private DrugDetailsActivity drug() {
        // The drug id is passed as the string "12", not an int.
        return start(DrugDetailsActivity.class, new Intent(context, DrugDetailsActivity.class).putExtra("id", "12").putExtra("name", "Paracetamol"));
    }

    @Test
    public void theMonographJumpsToASectionListedOnceAfterThePageIsRebuilt() {
        DrugDetailsActivity paracetamol = drug();
        assertEquals("Paracetamol", paracetamol.titleText.getText().toString());
        DrugDetailsFragment details = page(paracetamol.viewPager, 0);
        tap(details.menuContainer);
        choose(details.powerMenu, 1);
        // Choosing menu entry 1 loads a script that scrolls to the element with id "2".
        assertTrue(shadowOf(details.webView).getLastLoadedUrl().endsWith("getElementById(\"2\").scrollIntoView()"));

        // Moving to page 2 and back rebuilds page 0; the section menu must still list two entries
        // rather than adding them again.
        page(paracetamol.viewPager, 2);
        page(paracetamol.viewPager, 0);
        assertEquals(2, details.powerMenu.getAdapter().getCount());
    }

    @Test
    public void brandsFilteredByFormSortByTheirCheapestPackAndCombinationsOpen() {
        DrugDetailsActivity paracetamol = drug();
        BrandsFragment brands = page(paracetamol.viewPager, 1);
        assertEquals("2 brands found", brands.totalText.getText().toString());
        tap(brands.filterButton);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        tap(filter.findViewById(R.id.txt_ordertype));
        choose(brands.sortMenu, 0);
        tap(filter.findViewById(R.id.txt_dosageform));
        choose(brands.dosageFormMenu, brands.dosageFormOptions.indexOf("Tablet"));
        tap(filter.findViewById(R.id.txt_strength));
        choose(brands.strengthMenu, brands.strengthOptions.indexOf("500mg"));
        confirm();
        // With Tablet and 500mg chosen, both brands remain and the count text names the strength;
        // row 0 shows RS.4.0 per Tablet for its 30's pack and Calpol comes second.
        assertEquals("2 brands filtered for (500mg)", brands.totalText.getText().toString());
        assertEquals("RS.4.0/ Tablet (30's)", text(row(brands.brandsList, 0), R.id.txt_brandforms));
        assertEquals("Calpol", text(row(brands.brandsList, 1), R.id.txt_brandname));

        CombinationFragment combinations = page(paracetamol.viewPager, 2);
        tap(row(combinations.recyclerView, 0));
        // The first combination row opens brand 3.
        assertEquals(3, started(BrandDetailsActivity.class).brandId);
    }

    @Test
    public void theAdCompanysCombinationsAllStayWithTheFirstFeatured() {
        // Panadol Cold contains 9 and 12, so it is a combination of drug 12; Cafmol's '112' is not
        // 12, so the combinations page shows only two rows.
        sql(PharmaDatabase.database, "INSERT INTO pak_brands VALUES(4, 'Panadol Cold', 1, '9 12', '9 12', 'Chlorphenamine + Paracetamol', 2, 102),"
                        + " (5, 'Cafmol', 1, '7 112', '7 112', 'Caffeine + Other', 2, 103)",
                "INSERT INTO pak_Items VALUES(6, 4, NULL, 'Tablet', NULL, '10s', '500mg', 500, 'mg', 10, NULL, 60, '2024-01-01 00:00:00')");
        new AppSettings(context).prefs.edit().putInt("adcompanyid", 1).commit();
        CombinationFragment combinations = page(drug().viewPager, 2);
        assertEquals(2, combinations.recyclerView.getAdapter().getItemCount());
        // Only the first row carries the featured label; the second stays listed without it.
        assertEquals(View.VISIBLE, row(combinations.recyclerView, 0).findViewById(R.id.txt_featured).getVisibility());
        assertEquals(View.GONE, row(combinations.recyclerView, 1).findViewById(R.id.txt_featured).getVisibility());
    }

    @Test
    public void aStrengthAloneMatchesPacksWrittenWithSpaces() {
        ArrayList<Product> brands = new ArrayList<>();
        brands.add(PharmaDatabase.getInstance(context).getBrandById(1));
        // A null form with strength "500mg" keeps both of brand 1's packs, and the brand's price
        // becomes 4.0.
        ArrayList<Product> found = DrugUtils.filterBrands(brands, null, "500mg");
        assertNotNull(found);
        assertEquals(2, found.get(0).brandItems.size());
        assertEquals(4.0f, found.get(0).price, 0f);
    }
}
