/*
 * Handles a tap on a drug search result. It opens the drug details screen for the tapped Payload
 * and records the search on the host MainFragment with searchType 1.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannofen.pharmabook.DrugDetailsActivity;

import app.core.model.Payload;

public class DrugItemClickListener implements AdapterView.OnItemClickListener {

    public final MainFragment host;

    public DrugItemClickListener(MainFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Payload drug = (Payload) parent.getItemAtPosition(position);
        Intent drugIntent = new Intent(host.context, DrugDetailsActivity.class);
        drugIntent.putExtra("id", drug.key);
        drugIntent.putExtra("name", drug.name);

        host.startActivity(drugIntent);

        // These values are saved on the host before its history task starts, with drugId set here
        // in place of brandId.
        host.searchText = drug.name;
        host.drugId = drug.key;
        host.searchType = 1;
        host.new SearchHistoryTask().execute();

    }
}
