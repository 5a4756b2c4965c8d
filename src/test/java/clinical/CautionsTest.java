/*
 * Checks the pregnancy and lactation screens that open from a prescription row's badges, for brand
 * 5 ("Warfa"), whose generic is folder '12' (Warfarin). The setup adds the brand, its company, the
 * folder and caution 2. One test adds category and caution rows and reads them back, and another
 * shows the empty-state message. medicineRow() builds and binds a single row of MedicineAdapter in
 * a plain host activity, so its containers can be tapped.
 */
package clinical;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.MedicineAdapter;
import app.core.db.PharmaDatabase;
import app.core.model.Cart;
import app.core.model.Product;
import app.core.model.LactationCaution;
import app.core.model.PregnancyCaution;

import com.lannofen.pharmabook.Models.BrandItemModel;
import com.lannofen.pharmabook.PlactationcautionsActivity;
import com.lannofen.pharmabook.PpregnancycautionsActivity;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CautionsTest extends ClinicBase {

    @Before
    public void brand() {
        // Caution id 2 ("Use with care") is the text the lactation row is expected to show as its
        // caution.
        sql(PharmaDatabase.getInstance(context).database,
                "INSERT INTO pak_companies VALUES(1, 'Acme')",
                "INSERT INTO pak_brands VALUES(5, 'Warfa', 1, '12', NULL, 'Warfarin', 1, NULL)",
                "INSERT INTO pharma_folders VALUES('12', 'Warfarin', 1, NULL)",
                "INSERT INTO cautions VALUES(2, 'Use with care', 'caution', NULL)");
    }

    @Test
    public void theMedicineBadgesShowTheBrandsPregnancyAndLactationCautions() {
        // Two pregnancy cautions are added for drug '12'. The first uses category 4, which exists,
        // and the second uses code 7, which has no category row.
        sql(PharmaDatabase.database,
                "INSERT INTO pregnancycategories VALUES(4, 'D', 'Category D', 'Risk shown', 'contraindicated')",
                "INSERT INTO pregnancydrugcautions VALUES(1, '12', 4, 2, 'Avoid in pregnancy', 4), (2, '12', 7, 2, 'Not yet rated', 4)",
                "INSERT INTO lactationcategories VALUES(3, 'Moderately safe')",
                "INSERT INTO lactationdrugcautions VALUES(1, '12', 2, 3, 'Watch the infant', 2)");
        MedicineAdapter.MedicineViewHolder medicine = medicineRow();
        PpregnancycautionsActivity pregnancy = open(medicine.pregnancyContainer, PpregnancycautionsActivity.class);
        View caution = row(pregnancy.recyclerView, 0);
        assertEquals("Warfarin", text(caution, R.id.txt_drugname));
        assertEquals("Category D", text(caution, R.id.txt_categoryname));
        assertEquals("Avoid in pregnancy", text(caution, R.id.txt_categorydetails));
        // a category code without a category row lists the caution without a category
        assertEquals("Not yet rated", text(row(pregnancy.recyclerView, 1), R.id.txt_categorydetails));

        caution = row(open(medicine.lactationContainer, PlactationcautionsActivity.class).recyclerView, 0);
        assertEquals("Moderately safe", text(caution, R.id.txt_lactcategory));
        assertEquals("Use with care", text(caution, R.id.txt_lactcaution));
        assertEquals("Watch the infant", text(caution, R.id.txt_lactdetails));
    }

    @Test
    public void aBrandWithoutPregnancyCautionsSaysSo() {
        PpregnancycautionsActivity pregnancy = open(medicineRow().pregnancyContainer, PpregnancycautionsActivity.class);
        // With no cautions for the brand, the progress container stays visible and carries the
        // status message.
        assertEquals(View.VISIBLE, pregnancy.progressContainer.getVisibility());
        assertEquals("No pregnancy cautions found", pregnancy.statusText.getText().toString());
    }

    /** The prescription row (MedicineAdapter, in a host screen) of brand 5 with its pregnancy and lactation badges. */
    MedicineAdapter.MedicineViewHolder medicineRow() {
        // The cart holds quantity 5, the product name "Warfa", an empty brand model and one
        // pregnancy and one lactation caution entry.
        Cart cart = new Cart();
        cart.quantity = 5;
        cart.product = new Product();
        cart.product.name = "Warfa";
        cart.brand = new BrandItemModel();
        cart.options = new ArrayList<>();
        cart.options.add(new PregnancyCaution());
        cart.rankings = new ArrayList<>();
        cart.rankings.add(new LactationCaution());
        ArrayList<Cart> medicines = new ArrayList<>();
        medicines.add(cart);
        // The adapter is hosted in a plain AppCompatActivity, and null is passed as its third
        // argument.
        MedicineAdapter adapter = new MedicineAdapter(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), medicines, null);
        // The holder is created for view type 0 against a FrameLayout parent, then bound to
        // position 0, the only cart.
        MedicineAdapter.MedicineViewHolder row = (MedicineAdapter.MedicineViewHolder) adapter.onCreateViewHolder(new FrameLayout(adapter.context), 0);
        adapter.onBindViewHolder(row, 0);
        return row;
    }
}
