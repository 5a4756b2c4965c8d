/*
 * Lists PriceUpdate records as rows from item_prices, showing the brand, form, a shortened
 * strength text, the old and new prices and who made the update. Each row's container gets a
 * PriceClickListener that opens the brand's details. Text is taken from the PriceUpdate fields as
 * they are stored, with only a length cut and label prefixes added.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.PriceUpdate;

public class PriceAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<PriceUpdate> prices;

    public PriceAdapter(Context context, ArrayList<PriceUpdate> prices) {
        this.context = context;
        this.prices = prices;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_prices, parent, false);
        return new PriceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds PriceHolder.
        PriceHolder priceHolder =(PriceHolder) holder;
        PriceUpdate price = this.prices.get(position);
        priceHolder.brandName.setText(price.name);
        // Fields are shown as stored on PriceUpdate: code as the dosage form, form as the strength,
        // strength as the old price, packaging as the new price and dosage as the updater.
        priceHolder.dosageForm.setText(price.code);
        // The form field must be non-null. Text longer than 10 characters is cut to its first 10
        // plus "...", so "Tablet 500mg film" (17 characters) shows as "Tablet 500...".
        if(price.form.length() > 10){
            priceHolder.strength.setText(price.form.substring(0, 10) + "...");
        }
        else{
            priceHolder.strength.setText(price.form);
        }
        // Each price line gets a fixed English label prefix before its value.
        priceHolder.oldPrice.setText(new StringBuilder("Old: ").append(price.strength).toString());
        priceHolder.newPrice.setText(new StringBuilder("New: ").append(price.packaging).toString());
        priceHolder.updatedBy.setText(new StringBuilder("Updated by: ").append(price.dosage).toString());
        // The listener is rebuilt on every bind, so recycled rows open the PriceUpdate now shown.
        priceHolder.container.setOnClickListener(new PriceClickListener(this, price));
    }

    @Override
    public int getItemCount() {
        return this.prices.size();
    }

    /**
     * Finds the container and the six text views once per inflated row.
     */
    public class PriceHolder extends RecyclerView.ViewHolder{
        public MaterialTextView brandName, dosageForm, strength, updatedBy, oldPrice, newPrice;
        public LinearLayout container;
        public PriceHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            brandName = itemView.findViewById(R.id.txt_brandname);
            dosageForm = itemView.findViewById(R.id.txt_dosageform);
            strength = itemView.findViewById(R.id.txt_strength);
            updatedBy = itemView.findViewById(R.id.txt_updatedby);
            oldPrice = itemView.findViewById(R.id.txt_oldprice);
            newPrice = itemView.findViewById(R.id.txt_newprice);
        }
    }
}
