/*
 * Shows Group entries in item_lv_category rows: the name, the description and a count of the
 * group's items. A tap goes to an OpenCategoryClickListener, which casts the adapter's listener to
 * CategoryItemListener. Whatever listener is passed in must therefore be of that type.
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

import java.util.ArrayList;

import app.core.model.Group;

public class CategoryAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Typed to an empty interface. OpenCategoryClickListener casts it to CategoryItemListener, so
     * any other implementation throws ClassCastException on the first tap.
     */
    public CategoryClickListener listener;
    /**
     * The constructor always replaces this initial list with the caller's list.
     */
    public ArrayList<Group> categories = new ArrayList<>();

    public CategoryAdapter(Context context, ArrayList<Group> categories, CategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    /**
     * Declares no methods and serves only as the listener's type.
     */
    public interface CategoryClickListener {
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public MaterialRippleLayout rippleLayout;
        public MaterialTextView nameView;
        public MaterialTextView sampleValuesView;
        public MaterialTextView totalView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            rippleLayout = itemView.findViewById(R.id.container);
            nameView = itemView.findViewById(R.id.txt_lv_category);
            sampleValuesView = itemView.findViewById(R.id.txt_lv_samplevalues);
            totalView = itemView.findViewById(R.id.txt_lv_total);
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryViewHolder vh = (CategoryViewHolder) holder;
        Group category = categories.get(position);
        vh.nameView.setText(category.name);
        vh.sampleValuesView.setText(category.description);
        // Example: a group with 3 items shows "3 labs". category.items must be non-null.
        vh.totalView.setText(String.valueOf(category.items.size() + " labs"));
        // A new listener on every bind ties the recycled row to its current group.
        vh.rippleLayout.setOnClickListener(new OpenCategoryClickListener(this, category));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView attaches the row itself.
        View root = LayoutInflater.from(context).inflate(R.layout.item_lv_category, parent, false);
        return new CategoryViewHolder(root);
    }
}
