/*
 * Acts on a tap on a company row in one of two ways, chosen by the forResult flag of the activity
 * reached through the adapter's listener. That listener must be a CompanyItemClickListener. In
 * pick mode the Supplier goes back under company with result code 101 and the activity finishes.
 * Otherwise CompanybrandsActivity opens with the company's key and name.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.CompanybrandsActivity;

import app.core.model.Supplier;
import app.ui.CompanyItemClickListener;

public class CompanyClickListener implements View.OnClickListener {

    public final Supplier company;
    public final CompanyListAdapter adapter;

    public CompanyClickListener(CompanyListAdapter adapter, Supplier company) {
        this.adapter = adapter;
        this.company = company;
    }

    @Override
    public void onClick(View v) {

        CompanyListAdapter.CompanyAdapterListener listener = this.adapter.listener;
        CompanyItemClickListener itemListener = (CompanyItemClickListener) listener;
        // when opened for a result, return the chosen company; otherwise show its brands
        if (itemListener.companyActivity.activity.forResult) {
            Intent intent = new Intent();
            intent.putExtra("company", company);
            // 101 is the code the caller must match; finish() then hands control back to it.
            itemListener.companyActivity.activity.setResult(101, intent);
            itemListener.companyActivity.activity.finish();
        } else {
            // The list screen is not finished in this branch, so it stays beneath the brands
            // screen.
            Intent intent = new Intent(itemListener.companyActivity.activity.context, CompanybrandsActivity.class);
            intent.putExtra("id", company.key);
            intent.putExtra("name", company.name);
            itemListener.companyActivity.activity.context.startActivity(intent);
        }
    }
}
