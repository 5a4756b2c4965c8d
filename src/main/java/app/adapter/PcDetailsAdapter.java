/*
 * Binds clinical detail items to rows. Each row shows the manufacturer's name as its title and the
 * item's title as details, and has delete and edit icons. The icons' click listeners get this
 * adapter and the item itself. The listener passed to the constructor is only stored here.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.ClinicalDetail;

public class PcDetailsAdapter extends RecyclerView.Adapter<PcDetailsAdapter.PcDetailsViewHolder>
{
    public Context context;
    public ArrayList<ClinicalDetail> items;
    public PcDetailsListener listener;

    public PcDetailsAdapter(Context context, ArrayList<ClinicalDetail> items, PcDetailsListener listener)
    {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount()
    {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PcDetailsViewHolder holder, int position)
    {
        final ClinicalDetail item = items.get(position);

        // item.manufacturer has to be non-null, because its name is read directly.
        holder.title.setText(item.manufacturer.name);
        holder.details.setText(item.title);

        // The listeners get the item instead of a position, so later shifts in the list do not
        // change which item they hold.
        holder.deleteButton.setOnClickListener(new DeleteItemClickListener(this, item));
        holder.editButton.setOnClickListener(new ClinicalDetailEditClickListener(this, item));
    }

    @NonNull
    @Override
    public PcDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pcdetails, viewGroup, false);
        return new PcDetailsViewHolder(view);
    }

    /**
     * Static, so holders only cache the title, details and icon views and never reach the adapter.
     */
    public static class PcDetailsViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title, details;
        public ImageView editButton, deleteButton;

        public PcDetailsViewHolder(@NonNull View itemView)
        {
            super(itemView);

            title = itemView.findViewById(R.id.txt_pcdtitle);
            details = itemView.findViewById(R.id.txt_pcdetails);

            editButton = itemView.findViewById(R.id.img_pcedit);
            deleteButton = itemView.findViewById(R.id.img_pcdelete);
        }
    }

    /**
     * Declares no methods; it only gives a type to the adapter's listener field.
     */
    public interface PcDetailsListener
    {

    }
}
