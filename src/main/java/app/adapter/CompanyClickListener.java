package app.adapter;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.CompanybrandsActivity;

import app.core.model.Supplier;
import app.ui.CompanyItemClickListener;

public class CompanyClickListener implements View.OnClickListener {

    public final Supplier company;
    public final CompanyAdapter2 adapter;

    public CompanyClickListener(CompanyAdapter2 adapter, Supplier company) {
        this.adapter = adapter;
        this.company = company;
    }

    @Override
    public void onClick(View v) {

        CompanyAdapter2.CompanyAdapterListener listener = this.adapter.listener;
        Supplier company = this.company;
        // The cast assumes the adapter's listener is a CompanyItemClickListener. Other types throw
        // ClassCastException.
        CompanyItemClickListener itemListener = (CompanyItemClickListener) listener;
        // when opened for a result, return the chosen company; otherwise show its brands
        if (itemListener.parent.this$0.forResult) {
            Intent intent = new Intent();
            intent.putExtra("company", company);
            // Returns the company under "company" with result code 101.
            itemListener.parent.this$0.setResult(101, intent);
            itemListener.parent.this$0.finish();
        } else {
            Intent intent = new Intent(itemListener.parent.this$0.context, CompanybrandsActivity.class);
            // The brands screen gets only the company's id and name as extras.
            intent.putExtra("id", company.key);
            intent.putExtra("name", company.name);
            itemListener.parent.this$0.context.startActivity(intent);
        }
    }
}
