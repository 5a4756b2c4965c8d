/*
 * Shows a list of Payload drugs by name and reports taps through DrugItemClickListener to the
 * IncludedDrugCallback given by the creator. The list must be non-null, since getItemCount reads
 * its size directly. The callback is read only at click time, so a null callback fails only when a
 * row is tapped.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.Payload;

public class IncludedDrugAdapter extends RecyclerView.Adapter<IncludedDrugAdapter.IncludedDrugViewHolder>
{
    public Context context;
    public ArrayList<Payload> items;
    public IncludedDrugCallback callback;

    public IncludedDrugAdapter(Context context, ArrayList<Payload> items, IncludedDrugCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull IncludedDrugViewHolder holder, int position) {
        final Payload item = items.get(position);
        holder.nameView.setText(item.name);
        // A new listener on each bind holds the row's current item, so a recycled container
        // forwards the drug it now shows rather than an earlier one.
        holder.container.setOnClickListener(new DrugItemClickListener(this, item));
    }

    @NonNull
    @Override
    public IncludedDrugViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_includeddrug, parent, false);
        return new IncludedDrugViewHolder(view);
    }

    public interface IncludedDrugCallback{
        // Called when an included drug is tapped
        void forwardDrug(Payload drug);
    }

    public static class IncludedDrugViewHolder extends RecyclerView.ViewHolder
    {
        public MaterialTextView nameView;
        public RelativeLayout container;
        public IncludedDrugViewHolder(@NonNull View itemView)
        {
            super(itemView);
            // container is the row's tap target, and nameView holds the text set in
            // onBindViewHolder.
            container = itemView.findViewById(R.id.container);
            nameView = itemView.findViewById(R.id.txt_includeddrugname);
        }
    }
}
