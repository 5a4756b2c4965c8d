/*
 * Renders Cart rows in a RecyclerView as medicine entries. A paid row shows date, customer and
 * code; an unpaid row shows a medicine with name, dosage form, strength and price. Each bind also
 * fills dosage details and instructions and shows pregnancy and lactation caution badges looked up
 * through PharmaDatabase. It installs edit, delete, details and caution click listeners built from
 * this adapter and the cart. The stored MedicineActionListener declares the edit, details and
 * delete callbacks.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.db.PharmaDatabase;
import app.core.model.Cart;
import app.core.model.PregnancyCaution;
import app.core.model.Caution;

import app.util.QueryFormatter;

import com.lannofen.pharmabook.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class MedicineAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * Must be non-null once the adapter is in use, because getItemCount calls size() without a
     * check.
     */
    public ArrayList<Cart> medicines = null;
    public MedicineActionListener listener;

    public MedicineAdapter(Context context, ArrayList<Cart> medicines,  MedicineActionListener listener) {
        this.context = context;
        this.medicines = medicines;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return medicines.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Every view below is set or cleared on each bind because holders are recycled, and a
        // value left unset would show the previous row's data.
        MedicineViewHolder holder = (MedicineViewHolder) viewHolder;
        final Cart cart = medicines.get(position);

        String name = "";
        String dosageform = "";
        String strength = "";
        // Paid carts reuse the three text views for date, customer name and code, and hide the
        // price.
        if (cart.paid) {
            name = cart.date.toUpperCase();
            dosageform = cart.customerName;
            strength = cart.code;
            holder.priceText.setVisibility(View.GONE);
        } else {

            holder.priceText.setVisibility(View.VISIBLE);

            // cart.brand is read without a null check in this branch, so unpaid carts need a
            // brand; a missing product only blanks the name.
            name = cart.product != null ? cart.product.name.toUpperCase() : "";
            // Each non-empty extension is joined onto the name through QueryFormatter.withSuffix
            // with a space argument.
            if (cart.brand.dosageformextension != null && cart.brand.dosageformextension.length() > 0)
                name = QueryFormatter.withSuffix(name, " ").append(cart.brand.dosageformextension).toString();
            if (cart.brand.brandextension != null && cart.brand. brandextension.length() > 0)
                name = QueryFormatter.withSuffix(name, " ").append(cart.brand.brandextension).toString();

            dosageform = cart.brand.dosageform;
            // Strengths longer than 20 characters are blanked; a null strength stays null, and
            // setText shows nothing for it.
            strength = cart.brand.strength != null && cart.brand.strength.length() > 20 ? "" : cart.brand.strength;

            // formatted with a fixed locale so that parseDouble always reads the decimal point
            double price = Double.parseDouble(String.format(Locale.US, "%.2f", (float)cart.total * cart.brand.priceperunit));
            // The price is total times priceperunit rounded to two decimals, and String.valueOf
            // prints the double unpadded: 3 units at 12.5 show as RS 37.5 (3), and 4 at 10 as RS
            // 40.0 (4).
            holder.priceText.setText(QueryFormatter.builder("RS ").append(String.valueOf(price)).append(" (").append(cart.total).append(")").toString());
        }
        holder.nameText.setText(name);
        holder.dosageFormText.setText(dosageform);
        holder.strengthText.setText(strength);


        // Fresh listeners on each bind tie every button to the cart now in this holder rather than
        // to a recycled row's cart.
        holder.editButton.setOnClickListener(new MedicineEditClickListener(this, cart));
        holder.deleteButton.setOnClickListener(new MedicineDeleteClickListener(this, cart));
        holder.container.setOnClickListener(new MedicineDetailsClickListener(this, cart));
        holder.dosageDetailsText.setText(cart.address);

        if(cart.phone != null){
            holder.instructionsText.setText(cart.phone);
        }else {
            holder.instructionsText.setText("");
        }

        // A non-null options list shows the pregnancy badge; an empty one throws at get(0) unless
        // it has code 4 or 5.
        if(cart.options != null){
            holder.pregnancyContainer.setVisibility(View.VISIBLE);

            // The pregnancy and lactation labels both take their text from cart.note.
            holder.pregnancyText.setText(cart.note);
            // Codes 4 or 5 pick the contraindicated drawable directly, with no database lookup.
            if(PregnancyCaution.hasCode(cart.options, 4) || PregnancyCaution.hasCode(cart.options, 5)){
                // The android.resource URI names a drawable by package and resource name, so that
                // name must exist among the app's drawables.
                Uri uri = Uri.parse(QueryFormatter.builder("android.resource://").append(context.getPackageName()).append("/drawable/").append("contraindicated").toString());
                holder.pregnancyImage.setImageURI(uri);
            }else {

                // Sorting reorders cart.options in place; the first element after the sort
                // supplies the count that keys getCaution.
                Collections.sort(cart.options);
                Caution tag = PharmaDatabase.getInstance(context).getCaution(cart.options.get(0).count);
                if(tag != null){
                    // The caution's color string is used as a drawable name; when no caution is
                    // found, the generic caution drawable is shown.
                    Uri uri = Uri.parse(QueryFormatter.builder("android.resource://").append(context.getPackageName()).append("/drawable/").append(tag.color).toString());
                    holder.pregnancyImage.setImageURI(uri);
                }
                else {
                    Uri uri = Uri.parse(QueryFormatter.builder("android.resource://").append(context.getPackageName()).append("/drawable/").append("caution").toString());
                    holder.pregnancyImage.setImageURI(uri);
                }

            }
            holder.pregnancyContainer.setOnClickListener(new PregnancyCautionsClickListener(this, cart));
        }else {
            holder.pregnancyContainer.setVisibility(View.GONE);
        }

        // Same scheme as pregnancy: rankings are sorted in place, the first one's code keys
        // getCaution, an empty list throws at get(0), and a null list hides the badge.
        if(cart.rankings != null){

            holder.lactationContainer.setVisibility(View.VISIBLE);

            holder.lactationText.setText(cart.note);
            Collections.sort(cart.rankings);
            Caution tag = PharmaDatabase.getInstance(context).getCaution(cart.rankings.get(0).code);
            if(tag != null){
                Uri uri = Uri.parse(QueryFormatter.builder("android.resource://").append(context.getPackageName()).append("/drawable/").append(tag.color).toString());
                holder.lactationImage.setImageURI(uri);
            }
            else {
                Uri uri = Uri.parse(QueryFormatter.builder("android.resource://").append(context.getPackageName()).append("/drawable/").append("caution").toString());
                holder.lactationImage.setImageURI(uri);
            }
            holder.lactationContainer.setOnClickListener(new LactationCautionsClickListener(this, cart));
        }else {
            holder.lactationContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_pmedicine, parent, false);
        return new MedicineViewHolder(view);
    }

    /**
     * Callbacks for one cart's edit, details and delete actions; the adapter keeps the instance in
     * listener.
     */
    public interface MedicineActionListener {
        void onEditClick(Cart cart);
        void onDetailsClick(Cart cart);
        void onDeleteClick(Cart cart);
    }

    /**
     * Looks up every row view once per inflated layout, so binds need no repeated findViewById
     * calls.
     */
    public static class MedicineViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public TextView nameText;
        public TextView dosageFormText;
        public TextView strengthText;
        public ImageView editButton;
        public ImageView deleteButton;
        public TextView dosageDetailsText;
        public TextView instructionsText;
        public TextView priceText;
        public RelativeLayout pregnancyContainer;
        public ImageView pregnancyImage;
        public TextView pregnancyText;
        public RelativeLayout lactationContainer;
        public ImageView lactationImage;
        public TextView lactationText;

        public MedicineViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.container);
            nameText = itemView.findViewById(R.id.txt_name);
            dosageFormText = itemView.findViewById(R.id.txt_dosageform);
            strengthText = itemView.findViewById(R.id.txt_strength);
            editButton = itemView.findViewById(R.id.img_medication_edit);
            deleteButton = itemView.findViewById(R.id.img_medication_delete);
            dosageDetailsText = itemView.findViewById(R.id.txt_dosagedetails);
            instructionsText = itemView.findViewById(R.id.txt_spinstructions);
            priceText = itemView.findViewById(R.id.txt_price);
            pregnancyContainer = itemView.findViewById(R.id.container_pregcaution);
            pregnancyImage = itemView.findViewById(R.id.img_pregcaution);
            pregnancyText = itemView.findViewById(R.id.txt_pregcaution);
            lactationContainer = itemView.findViewById(R.id.container_lactationcaution);
            lactationImage = itemView.findViewById(R.id.img_lactationcaution);
            lactationText = itemView.findViewById(R.id.txt_lactationcaution);


        }
    }
}
