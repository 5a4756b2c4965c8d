/*
 * Live filter for the occupation list on ListoccupationsActivity. A query of two or more
 * characters keeps the occupations whose name contains it, ignoring case, and shows them, or shows
 * the status text when none match. A shorter query brings back the full list. Only the adapter's
 * list is swapped, and activity.occupations stays untouched.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.adapter.OccupationAdapter;
import app.core.model.Occupation;

import com.lannofen.pharmabook.ListoccupationsActivity;

import java.util.ArrayList;

public class OccupationFilterWatcher implements TextWatcher {
    public final ListoccupationsActivity activity;
    public OccupationFilterWatcher(ListoccupationsActivity l){
        activity = l;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString();
        // Queries of 0 or 1 characters go to the else branch. For example, "n" lists everything,
        // while "nu" keeps only names containing "nu".
        if(query.length() >= 2){

            ArrayList<Occupation> filtered = new ArrayList<>();
            for(Occupation o : activity.occupations){
                if(o.name.toLowerCase().contains(query.toLowerCase())){
                    filtered.add(o);
                }
            }
            // On no match, the adapter keeps whatever list it last had and the recycler view is
            // just hidden behind the status text.
            if(filtered.size() > 0){
                activity.statusText.setVisibility(View.GONE);
                activity.recyclerView.setVisibility(View.VISIBLE);
                OccupationAdapter adapter = activity.adapter;
                adapter.occupations = filtered;
                // notify the adapter's observers that the data changed
                adapter.notifyDataSetChanged();
            } else {
                activity.statusText.setVisibility(View.VISIBLE);
                activity.recyclerView.setVisibility(View.GONE);
            }
        } else {
            // Restoring hands the adapter the activity's own list, so both refer to the same list
            // object again.
            OccupationAdapter adapter = activity.adapter;
            adapter.occupations = activity.occupations;
            adapter.notifyDataSetChanged();
            activity.statusText.setVisibility(View.GONE);
            activity.recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
