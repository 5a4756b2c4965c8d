/*
 * Robolectric tests of the company list: its search box filters companies and a chosen company
 * lists its brands, each opening its brand screen. Started with the "pot" extra, the list instead
 * works as a picker that returns the chosen company and finishes.
 */
package reference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.core.model.Supplier;

import com.lannofen.pharmabook.BrandDetailsActivity;
import com.lannofen.pharmabook.CompaniesActivity;
import com.lannofen.pharmabook.CompanybrandsActivity;
import com.lannofen.pharmabook.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompaniesTest extends RefBase {

    @Test
    public void aFilteredCompanyListsItsBrands() {
        CompaniesActivity companies = open(home().listCompaniesButton, CompaniesActivity.class);
        assertEquals(2, companies.adapter.getItemCount());
        ((EditText) companies.findViewById(R.id.txt_search)).setText("bet");
        assertEquals("Beta Pharma", text(row(companies.recyclerView, 0), R.id.txt_name));
        assertEquals(1, companies.adapter.getItemCount());
        CompanybrandsActivity beta = open(row(companies.recyclerView, 0), CompanybrandsActivity.class);
        // The brands screen is titled with the company's name.
        assertEquals("Beta Pharma", beta.getSupportActionBar().getTitle());
        tap(row(beta.recyclerView, 0));
        assertEquals(2, started(BrandDetailsActivity.class).brandId);
    }

    @Test
    public void asAPickerItReturnsTheCompany() {
        // The "pot" extra switches the list to picker mode; a tap must set result code 101, put
        // the Supplier under "company" and finish the activity.
        CompaniesActivity companies = start(CompaniesActivity.class, new Intent(context, CompaniesActivity.class).putExtra("pot", true));
        tap(row(companies.recyclerView, 0));
        assertEquals(101, shadowOf(companies).getResultCode());
        assertEquals("Alpha Labs", ((Supplier) shadowOf(companies).getResultIntent().getSerializableExtra("company")).name);
        assertEquals(true, companies.isFinishing());
    }
}
