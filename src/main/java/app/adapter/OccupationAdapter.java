/*
 * Binds a list of Occupation objects to rows from item_occupation, each showing the occupation's
 * name. The callback given at construction is stored on the adapter and read back by
 * OccupationClickListener. That listener casts the callback to OccupationListListener, so the
 * object passed in must be of that type for a tap to work.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.Occupation;

/**
 * Lists Occupation items for picking. A tap finishes the hosting activity with the choice, via
 * OccupationClickListener.
 */
public class OccupationAdapter extends RecyclerView.Adapter {

    /**
     * Declares no methods; it only types the callback field, which OccupationClickListener casts
     * to OccupationListListener.
     */
    public interface OccupationCallback{

    }

    public ArrayList<Occupation> occupations;
    public Context context;
    public OccupationCallback callback;

    public OccupationAdapter(Context context, ArrayList<Occupation> occupations,  OccupationCallback callback) {
        this.context = context;
        this.occupations = occupations;
        this.callback = callback;
    }

    /**
     * Static holder that finds the name text and ripple container once per inflated row.
     */
    public static class OccupationHolder extends RecyclerView.ViewHolder{
        public MaterialTextView occupationName;
        public MaterialRippleLayout rippleLayout;

        public OccupationHolder(@NonNull View itemView) {
            super(itemView);
            occupationName = itemView.findViewById(R.id.txt_name);
            rippleLayout = itemView.findViewById(R.id.container);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it, because RecyclerView adds it to the parent
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_occupation, parent, false);
        return new OccupationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only OccupationHolder.
        OccupationHolder occupationHolder = (OccupationHolder) holder;
        Occupation occupation = occupations.get(position);
        occupationHolder.occupationName.setText(occupation.name);
        // Each bind attaches a fresh listener, so a recycled row returns the Occupation now at its
        // position.
        occupationHolder.rippleLayout.setOnClickListener(new OccupationClickListener(this, occupation));
    }

    @Override
    public int getItemCount() {
        return this.occupations.size();
    }
}
