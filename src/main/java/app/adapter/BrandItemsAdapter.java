/*
 * Binds brand rows from a shared BrandItemModel list. Each row shows a form line, packing with an
 * optional registration, a price prefixed with RS., and a strength cell. A strength longer than
 * ten characters becomes a blue link that opens StrengthClickListener's dialog. A tap on the row
 * sends the item to the BrandItemListener through BrandRowClickListener. The list is read live, so
 * callers that change it must notify the adapter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannofen.pharmabook.Models.BrandItemModel;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

public class BrandItemsAdapter extends RecyclerView.Adapter {

    //VARIABLES
    public Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it on every call.
     */
    public ArrayList<BrandItemModel> brandItems;
    public BrandItemListener listener;

    public BrandItemsAdapter(Context context, ArrayList<BrandItemModel> brandItems, BrandItemListener listener) {
        this.context = context;
        this.brandItems = brandItems;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.brandItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BrandItemViewHolder viewHolder = (BrandItemViewHolder) holder;
        BrandItemModel brandItem = brandItems.get(position);

        //FORM
        String formtext = "";
        if (brandItem.brandextension != null)
            formtext += brandItem.brandextension + ": ";
        // Example: extension XR, form Tablet and form extension 10s give "XR: Tablet(10s)"; a null
        // dosageform is appended as the text null.
        formtext += brandItem.dosageform;
        if (brandItem.dosageformextension != null)
            formtext += "(" + brandItem.dosageformextension + ")";
        viewHolder.formText.setText(formtext);

        //PACKING
        String packingtext = brandItem.packing;
        // An empty registration counts like null, so the packing text stays bare.
        if (brandItem.registration != null && brandItem.registration.length() > 0)
            packingtext += "(" + brandItem.registration + ")";
        viewHolder.packingText.setText(packingtext);
        viewHolder.priceText.setText("RS. " + brandItem.price);

        // Example: a strength of 11 characters or more shows the link; exactly 10 characters is
        // shown inline.
        if (brandItem.strength != null && brandItem.strength.length() > 10) {
            viewHolder.strengthText.setText("view strength >>");
            viewHolder.strengthText.setTextColor(Color.BLUE);
            viewHolder.strengthText.setOnClickListener(new StrengthClickListener(this, brandItem));
        }
        else {
            // A null or short strength is shown as it is, in the row's plain colour and not clickable.
            viewHolder.strengthText.setText(brandItem.strength);
            // Colour, listener and clickability are all reset because holders are recycled; a view
            // that showed the blue link before would otherwise keep it.
            viewHolder.strengthText.setTextColor(viewHolder.packingText.getTextColors());
            viewHolder.strengthText.setOnClickListener(null);
            viewHolder.strengthText.setClickable(false);
        }

        //ON ITEM CLICK
        viewHolder.container.setOnClickListener(new BrandRowClickListener(this, brandItem));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.item_pbranditems, parent, false);
        return new BrandItemViewHolder(v);
    }

    //CLASS
    public class BrandItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Looked up once per inflated view, so binding avoids repeated findViewById calls.
         */
        public TextView formText, packingText, priceText, strengthText;
        public RelativeLayout container;

        public BrandItemViewHolder(View itemView) {
            super(itemView);

            formText = (TextView) itemView.findViewById(R.id.txt_form);
            packingText = (TextView) itemView.findViewById(R.id.txt_packing);
            strengthText = (TextView) itemView.findViewById(R.id.txt_strength);
            priceText = (TextView) itemView.findViewById(R.id.txt_price);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
        }
    }

    //LISTENERS
    public interface BrandItemListener {

        /**
         * Receives the model bound to the tapped row.
         */
        public void onBrandItemSelected(BrandItemModel brandItem);
    }
}
