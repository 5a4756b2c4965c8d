/*
 * Binds each City's name into an item_city row and attaches a CityClickListener holding that city.
 * The listener interface declares no methods. CityClickListener casts it to CityListListener to
 * reach the hosting activity, so any other implementation fails when a row is tapped. The cities
 * list is read directly at every count and bind.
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

import app.core.model.City;

import java.util.ArrayList;

/**
 * Lists cities, held as City objects, by name. Tapping a row returns that city to the calling
 * screen through CityClickListener.
 */
public class CityAdapter extends RecyclerView.Adapter {

    //VARIABLES
    public Context context;
    /**
     * Kept by reference; edits show only after the adapter is notified.
     */
    public ArrayList<City> cities;
    public CityAdapterListener listener;

    public CityAdapter(Context context, ArrayList<City> cities, CityAdapterListener listener) {

        this.context = context;
        this.cities = cities;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.cities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CityViewHolder viewHolder = (CityViewHolder) holder;
        City city = this.cities.get(position);

        viewHolder.nameText.setText(city.name);

        // Replaced on every bind so a recycled row never returns the city of its earlier position.
        viewHolder.container.setOnClickListener(new CityClickListener(this, city));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(this.context).inflate(R.layout.item_city, parent, false);
        return new CityViewHolder(v);
    }

    //CLASS
    public static class CityViewHolder extends RecyclerView.ViewHolder {

        /**
         * Resolved once when the row is inflated; the ripple container, not the text, receives the
         * tap.
         */
        public MaterialTextView nameText;
        public MaterialRippleLayout container;

        public CityViewHolder(View itemView) {
            super(itemView);

            nameText = (MaterialTextView) itemView.findViewById(R.id.txt_name);
            container = (MaterialRippleLayout) itemView.findViewById(R.id.container);
        }
    }

    //LISTENER
    public interface CityAdapterListener {
    }
}
