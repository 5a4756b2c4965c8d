/*
 * Live filter for the city list on ListcitiesActivity. A query of two or more characters keeps the
 * cities whose name contains it, ignoring case. It shows them, or shows the status text when none
 * match; a shorter query brings back the full list. Only the adapter's list is swapped, and
 * activity.cities itself is never changed.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.adapter.CityAdapter;
import app.core.model.City;

import com.lannofen.pharmabook.ListcitiesActivity;

import java.util.ArrayList;

public class CityFilterWatcher implements TextWatcher {
    public final ListcitiesActivity activity;
    public CityFilterWatcher(ListcitiesActivity a){
        activity = a;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString();

        // Queries of 0 or 1 characters go to the else branch. For example, "k" shows every city,
        // while "ka" keeps only names containing "ka".
        if(query.length() >= 2){
            ArrayList<City> filtered = new ArrayList<>();
            for(City cc : activity.cities){
                if(cc.name.toLowerCase().contains(query.toLowerCase())){
                    filtered.add(cc);
                }
            }
            // On no match, the adapter keeps its previous list and only its visibility changes,
            // with the status text shown in its place.
            if(filtered.size() > 0){
                activity.statusText.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);
                CityAdapter adapter = activity.adapter;
                adapter.cities = filtered;
                // notify the adapter's observers that the data changed
                adapter.notifyDataSetChanged();
            } else {
                activity.statusText.setVisibility(View.VISIBLE);
                activity.recyclerView.setVisibility(View.GONE);
            }
        } else {
            // Restoring assigns the activity's own list, so the adapter and the activity share one
            // list object again.
            CityAdapter adapter = activity.adapter;
            adapter.cities = activity.cities;
            adapter.notifyDataSetChanged();
            activity.statusText.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
