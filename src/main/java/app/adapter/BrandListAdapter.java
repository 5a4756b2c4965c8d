/*
 * Shows Products in item_brand rows: the name, a tag line that can carry price and rating, two
 * more text fields, a stock-dependent company style and a featured badge. Taps go through
 * BrandClickListener to the BrandSelectionListener given to the constructor. Every bind also reads
 * and updates lastPosition to decide whether the row slides in. Set showPrice before the rows are
 * bound, because it is read only during binding.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import com.google.android.material.textview.MaterialTextView;
import com.lannofen.pharmabook.R;

import java.util.ArrayList;

import app.core.model.Product;

public class BrandListAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<Product> brands;
    /**
     * Holds the last position that was animated. -1 means none. It is reset to -1 after the first
     * or the last row is bound, so the next bind always animates.
     */
    public int lastPosition = -1;

    public BrandSelectionListener listener;
    /**
     * When true, the tag line gets the price in front and the rating after it. Changing it affects
     * only rows bound later.
     */
    public boolean showPrice = false;

    public BrandListAdapter(Context context, ArrayList<Product> brands, BrandSelectionListener listener) {
        this.context = context;
        this.brands = brands;
        this.listener = listener;
    }

    /**
     * Called by BrandClickListener with the Product of the row that was tapped.
     */
    public interface BrandSelectionListener {
        void onBrandSelected(Product brand);
    }

    public static class BrandViewHolder extends RecyclerView.ViewHolder {
        public MaterialRippleLayout rippleLayout;
        public MaterialTextView nameView;
        public MaterialTextView ingredientsView;
        public MaterialTextView formsView;
        public MaterialTextView companyView;
        public MaterialTextView featuredView;

        public BrandViewHolder(View itemView) {
            super(itemView);
            rippleLayout = itemView.findViewById(R.id.container);
            RelativeLayout containerMain = itemView.findViewById(R.id.container_main);
            nameView = itemView.findViewById(R.id.txt_brandname);
            formsView = itemView.findViewById(R.id.txt_brandforms);
            companyView = itemView.findViewById(R.id.txt_brandcompany);
            ingredientsView = itemView.findViewById(R.id.txt_brandingredients);
            featuredView = itemView.findViewById(R.id.txt_featured);
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BrandViewHolder vh = (BrandViewHolder) holder;
        Product brand = brands.get(position);
        vh.nameView.setText(brand.name);
        // Cleared first because a recycled holder may still show the text of another brand.
        vh.formsView.setText("");
        if (brand.tags != null) {
            String tagLabels = "";
            // Example: tags ["Tab", "Syrup"] build " Tab | Syrup |".
            for(String tag:brand.tags)
                tagLabels = tagLabels + " " + tag + " |";
            // With an empty tag list the text stays "", so the forms line stays cleared. Null tags
            // leave it cleared too.
            if (tagLabels != null && tagLabels.length() > 1) {
                // Drops the trailing "|", so the example becomes " Tab | Syrup ".
                tagLabels = tagLabels.substring(0, tagLabels.length() - 1);
                if(showPrice) {
                    // With a price that prints as 12 and a rating of 4, the example gives "RS.12/
                    // Tab | Syrup (4's)".
                    vh.formsView.setText(new StringBuilder("RS.").append(brand.price).append("/").append(tagLabels).append("(").append(brand.rating).append("'s)").toString());
                } else
                    vh.formsView.setText(tagLabels);
            }
        }
        vh.ingredientsView.setText(brand.imageUrl);
        vh.companyView.setText(brand.description);
        // A new listener on every bind keeps a recycled row from reporting the brand it showed
        // before.
        vh.rippleLayout.setOnClickListener(new BrandClickListener(this, brand));
        // Both branches set both the background and the text color, so a recycled row never keeps
        // the style of its previous brand.
        if (brand.inStock) {
            vh.companyView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.txt_bg_company_pot));
            vh.companyView.setTextColor(Color.WHITE);
        } else {
            vh.companyView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.txt_bg_company_default));
            vh.companyView.setTextColor(ContextCompat.getColor(context, R.color.TextNormal));
        }
        // The badge is set explicitly either way for the same reason: recycling.
        if (brand.selected) {
            vh.featuredView.setVisibility(View.VISIBLE);
        } else {
            vh.featuredView.setVisibility(View.GONE);
        }
        // Any position other than lastPosition animates. Rebinding the same position, for example
        // after a change notification, does not. Example: binding 5 after 4 animates and stores 5,
        // and binding 5 again is skipped.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            animation.setDuration(500);
            vh.rippleLayout.startAnimation(animation);
            lastPosition = position;
        } else if (position < lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            animation.setDuration(500);
            vh.rippleLayout.startAnimation(animation);
            lastPosition = position;
        }
        // Start over once the last or the first row has been bound
        if(lastPosition == brands.size()-1)
            lastPosition = -1;
        else if(position == 0)
            lastPosition = -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row to the parent itself.
        View root = LayoutInflater.from(context).inflate(R.layout.item_brand, parent, false);
        return new BrandViewHolder(root);
    }
}
