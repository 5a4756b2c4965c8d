/*
 * Ties a ListoccupationsActivity to the occupation adapter's OccupationCallback by holding a
 * reference to it.
 */
package app.ui;

import app.adapter.OccupationAdapter;

import com.lannofen.pharmabook.ListoccupationsActivity;

public class OccupationListListener implements OccupationAdapter.OccupationCallback {
    public final ListoccupationsActivity activity;
    public OccupationListListener(ListoccupationsActivity a){
        activity = a;
    }
}
