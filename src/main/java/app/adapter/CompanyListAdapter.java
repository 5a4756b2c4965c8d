/*
 * Binds Supplier objects from a shared list into item_company rows showing the name. Each row's
 * ripple container gets a CompanyClickListener for its Supplier. The listener interface has no
 * methods; CompanyClickListener casts it to CompanyItemClickListener to choose between returning
 * the company and opening its brands.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import app.core.model.Supplier;

import java.util.ArrayList;

public class CompanyListAdapter extends RecyclerView.Adapter {

    //VARIABLES
    public Context context;
    /**
     * Read live by getItemCount and onBindViewHolder; callers that edit it must notify the
     * adapter.
     */
    public ArrayList<Supplier> companies;
    public CompanyAdapterListener listener;

    public CompanyListAdapter(Context context, ArrayList<Supplier> companies, CompanyListAdapter.CompanyAdapterListener listener) {

        this.context = context;
        this.companies = companies;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return this.companies.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CompanyViewHolder viewHolder = (CompanyViewHolder) holder;
        Supplier company = this.companies.get(position);

        viewHolder.nameText.setText(company.name);

        // Set anew on each bind so a recycled row acts on its current Supplier.
        viewHolder.container.setOnClickListener(new CompanyClickListener(this, company));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.item_company, parent,false);
        return new CompanyViewHolder(v);
    }

    //CLASS
    public class CompanyViewHolder extends RecyclerView.ViewHolder {

        public MaterialRippleLayout container;
        public MaterialTextView nameText;

        public CompanyViewHolder(View itemView) {
            super(itemView);

            // The generic findViewById needs no casts; if an id is missing from item_company the
            // field stays null and binding throws.
            this.container = itemView.findViewById(R.id.container);
            nameText = itemView.findViewById(R.id.txt_name);

        }
    }

    //LISTENER
    public interface CompanyAdapterListener {
    }
}
