/*
 * Robolectric tests of the brand screen and its three pages: details, alternates and contents.
 * Each test starts BrandDetailsActivity for a brand id and reaches a page through the view pager.
 * The tests cover bookmarking, a price update that is applied on the next visit, the plain look of
 * a reused pack row, and an ad company's suggested brand. Alternates are filtered and sorted in a
 * dialog and replace the shown brand when tapped; contents open the drug screen.
 */
package reference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.db.AppSettings;
import app.core.db.PharmaDatabase;
import app.core.db.UserDataHelper;
import app.ui.BrandAlternateFragment;
import app.ui.BrandDetailsFragment;
import app.ui.BrandDrugsFragment;

import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.DrugDetailsActivity;
import com.lannofen.pharmabook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrandDetailsTest extends RefBase {

    private BrandDetailsActivity brand(int id) {
        // Always passes the name "Panadol" whatever the id; the tests read titles from the loaded
        // page, not from this extra.
        return start(BrandDetailsActivity.class, new Intent(context, BrandDetailsActivity.class).putExtra("id", id).putExtra("name", "Panadol"));
    }

    @Test
    public void aSentPriceComesBackOnTheNextVisitAndTheBrandIsBookmarked() {
        BrandDetailsActivity panadol = brand(1);
        BrandDetailsFragment details = page(panadol.viewPager, 0);
        assertEquals("Panadol", details.titleView.getText().toString());
        assertEquals(2, details.brandItemsAdapter.getItemCount());
        tap(panadol.bookmarkButton);
        assertEquals("Brand bookmarked successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(UserDataHelper.getInstance(context).database.rawQuery("SELECT * FROM bookmarks WHERE brandid = 1 AND type = 1", null).moveToFirst());

        // The first confirm answers the dialog the update button opens; the second submits the new
        // price typed into the txt_newprice dialog.
        tap(row(details.brandItemsView, 0).findViewById(R.id.btn_updateprice));
        confirm();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txt_newprice)).setText("60");
        confirm();
        assertEquals("Price update submitted, thank you", dialogMessage());

        // Opening brand 1 again is what applies the sent price: its toast reports one item
        // updated, and item 1's stored price reads 60.
        brand(1);
        assertEquals("1 item(s) updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(60f, PharmaDatabase.getInstance(context).getItemPrice(1).price, 0f);
    }

    @Test
    public void aPackRowReusedForAShortStrengthShowsItPlain() {
        // Adds four more Caplet packs to brand 1, so the pack list grows long enough that
        // scrolling to its end reuses row views.
        for (int id = 11; id <= 14; id++) {
            sql(PharmaDatabase.database, "INSERT INTO pak_Items VALUES(" + id + ", 1, NULL, 'Caplet', NULL, '10s', '500mg + 65mg caffeine', 500, 'mg', 10, NULL, 70, '2024-01-01 00:00:00')");
        }
        BrandDetailsFragment details = page(brand(1).viewPager, 0);
        // The last row is drawn into a recycled view; the assertions check it shows plain "500 MG"
        // with no blue colour and no click listener left from the view's earlier row.
        TextView tablet = scrolledToEnd(details.brandItemsView).findViewById(R.id.txt_strength);
        assertEquals("500 MG", tablet.getText().toString());
        assertNotEquals(Color.BLUE, tablet.getCurrentTextColor());
        assertFalse(tablet.hasOnClickListeners());
    }

    @Test
    public void theAdCompanysBrandIsSuggestedAndOpensInPlace() {
        // With company 2 as the ad company, its brand is offered on Panadol's page; tapping it
        // loads Calpol into the same fragment and hides the suggestion card.
        new AppSettings(context).prefs.edit().putInt("adcompanyid", 2).commit();
        BrandDetailsFragment details = page(brand(1).viewPager, 0);
        assertEquals("Suggested brand by: Beta Pharma", details.featuredDetailsView.getText().toString());
        tap(details.featuredContainer);
        assertEquals("Calpol", details.titleView.getText().toString());
        assertEquals(View.GONE, details.featuredCard.getVisibility());
    }

    @Test
    public void anAlternateReplacesTheBrandAndContentsOpenTheDrug() {
        BrandDetailsActivity panadol = brand(1);
        BrandAlternateFragment alternates = page(panadol.viewPager, 1);
        assertEquals("3 brands found", alternates.brandsCountText.getText().toString());
        tap(alternates.filterButton);
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        // Each filter field opens a menu in the dialog; sort option 1 and the Tablet form are
        // chosen before confirm applies both.
        tap(filter.findViewById(R.id.txt_ordertype));
        choose(alternates.sortOrderMenu, 1);
        tap(filter.findViewById(R.id.txt_dosageform));
        choose(alternates.dosageFormMenu, alternates.dosageForms.indexOf("Tablet"));
        confirm();
        assertEquals("3 brands filtered", alternates.brandsCountText.getText().toString());
        // The first filtered alternate shows its price per unit, here RS.5.0 for a Tablet pack of
        // 20's.
        assertEquals("RS.5.0/ Tablet (20's)", text(row(alternates.recyclerView, 0), R.id.txt_brandforms));
        tap(row(alternates.recyclerView, 0));
        // Tapping an alternate reloads the activity in place: the pager returns to page 0, showing
        // Panadol Extra, and its alternates recount to one.
        assertEquals(0, panadol.viewPager.getCurrentItem());
        assertEquals("Panadol Extra", ((BrandDetailsFragment) page(panadol.viewPager, 0)).titleView.getText().toString());
        assertEquals("1 brands found", ((BrandAlternateFragment) page(panadol.viewPager, 1)).brandsCountText.getText().toString());

        BrandDrugsFragment contents = page(panadol.viewPager, 2);
        tap(row(contents.recyclerView, 0));
        // The contents row opens DrugDetailsActivity with the ingredient's name as the "name"
        // extra.
        Intent drug = nextStarted();
        assertEquals(DrugDetailsActivity.class.getName(), drug.getComponent().getClassName());
        assertEquals("Paracetamol", drug.getStringExtra("name"));
    }
}
