/*
 * Shows a list of Attribute entries as tappable rows built from item_calcname, each labelled with
 * the entry's label. onCreateViewHolder makes a CalcCategorizedHolder that keeps the ripple
 * container and the text view. onBindViewHolder fills that holder for one position and gives its
 * ripple a CalcCategorizedClickListener for that entry. Rows are read by position from the shared
 * categories list on every bind, so changes to the list must be reported to the adapter.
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

import app.core.model.Attribute;

public class CalcCategorizedAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Attribute> categories;

    public CalcCategorizedAdapter(Context context, ArrayList<Attribute> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself, while parent
        // still supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_calcname, parent, false);
        return new CalcCategorizedHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because there is one view type, and onCreateViewHolder returns a
        // CalcCategorizedHolder for it.
        CalcCategorizedHolder categorizedHolder = (CalcCategorizedHolder) holder;
        Attribute category = this.categories.get(position);
        categorizedHolder.categoryName.setText(category.label);
        // A new listener on every bind ties a recycled row's click to the Attribute now at this
        // position, not the one it showed before.
        categorizedHolder.rippleLayout.setOnClickListener(new CalcCategorizedClickListener(this, category));
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }


    /**
     * Looks up the views once per inflated row, so binding only sets text and listeners.
     */
    public class CalcCategorizedHolder extends RecyclerView.ViewHolder {
        public MaterialRippleLayout rippleLayout;
        public MaterialTextView categoryName;

        public CalcCategorizedHolder(@NonNull View itemView) {
            super(itemView);
            rippleLayout = itemView.findViewById(R.id.container);
            categoryName = itemView.findViewById(R.id.txt_calcname);
        }
    }
}
