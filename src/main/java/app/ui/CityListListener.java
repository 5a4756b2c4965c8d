/*
 * Ties a ListcitiesActivity to the city adapter's CityAdapterListener callbacks by holding a
 * reference to it.
 */
package app.ui;

import app.adapter.CityAdapter;

import com.lannofen.pharmabook.ListcitiesActivity;

public class CityListListener implements CityAdapter.CityAdapterListener {
    public final ListcitiesActivity activity;
    public CityListListener(ListcitiesActivity a){
        activity = a;
    }
}
