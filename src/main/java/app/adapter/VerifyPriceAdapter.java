/*
 * Lists submitted brand price entries for review, one row per BrandItemModel, with a bracketed
 * summary, an editable new price, and buttons to approve, delete or block the submitting user.
 * onBindViewHolder gives every button a listener built with this adapter and the bound item, so
 * each listener can reach the adapter's context and the Firestore instance obtained once in the
 * constructor. The list is the caller's own and is read again on every bind and count.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lannofen.pharmabook.Models.BrandItemModel;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;
import java.util.HashMap;

public class VerifyPriceAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<BrandItemModel> brandItems;
    public FirebaseFirestore firestore;

    public VerifyPriceAdapter(Context context, ArrayList<BrandItemModel> items) {
        this.context = context;
        brandItems = items;
        firestore = FirebaseFirestore.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_verifyprice, parent, false);
        return new VerifyPriceViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VerifyPriceViewHolder viewHolder = (VerifyPriceViewHolder) holder;
        BrandItemModel item = brandItems.get(position);
        // The id and item are captured at bind time, and the listeners keep them until this view
        // is bound again.
        final int id = item.id;

        String details = "" + item.brandname + "[" + item.dosageform + "]" + "[" + item.strength + "]"
                + "[" + item.packing + "]" + "[" + item.price + "]" + "[" + item.email + "]";
        viewHolder.detailsText.setText(details);

        // Rebinding resets the field to the stored new price, so text that was typed but not
        // approved is replaced when the row is recycled and bound again.
        viewHolder.newPriceInput.setText(item.newprice);

        // A fresh map is made on each bind, so rows never share it; it goes only to the approve
        // listener.
        final HashMap<String, Object> updates = new HashMap<>();
        updates.put("updatable", true);

        // Each bind replaces the earlier listeners, so a recycled view acts on its current item;
        // Approve reads the price from the row's field when it is tapped.
        viewHolder.approveButton.setOnClickListener(new PriceUpdateClickListener(this, id, updates, item, viewHolder.newPriceInput));

        viewHolder.deleteButton.setOnClickListener(new PriceDeleteClickListener(this, id, item));

        viewHolder.blockUserButton.setOnClickListener(new BlockUserClickListener(this, item));
        // Two separate listener objects of the same class handle the tap and the long press on the
        // block button.
        viewHolder.blockUserButton.setOnLongClickListener(new BlockUserClickListener(this, item));

    }

    @Override
    public int getItemCount() {
        return brandItems.size();
    }

    public class VerifyPriceViewHolder extends RecyclerView.ViewHolder {

        public MaterialTextView detailsText;
        public TextInputEditText newPriceInput;
        public MaterialButton approveButton;
        public MaterialButton deleteButton;
        public MaterialButton blockUserButton;

        public VerifyPriceViewHolder(View itemView) {
            super(itemView);
            detailsText = (MaterialTextView) itemView.findViewById(R.id.txt_details);
            newPriceInput = (TextInputEditText) itemView.findViewById(R.id.edit_newprice);
            approveButton = (MaterialButton) itemView.findViewById(R.id.btn_approve);
            deleteButton = (MaterialButton) itemView.findViewById(R.id.btn_delete);
            blockUserButton = (MaterialButton) itemView.findViewById(R.id.btn_blockuser);
        }
    }
}
