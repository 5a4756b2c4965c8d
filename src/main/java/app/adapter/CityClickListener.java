/*
 * Completes a city pick. It puts the tapped City in a result Intent under city, sets result code
 * 1250 on the CityListListener's activity and finishes that activity.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.core.model.City;
import app.ui.CityListListener;

public class CityClickListener implements View.OnClickListener {

    public final City city;
    public final CityAdapter adapter;

    public CityClickListener(CityAdapter adapter, City city) {
        this.adapter = adapter;
        this.city = city;
    }

    @Override
    public void onClick(View v) {

        CityAdapter.CityAdapterListener listener = this.adapter.listener;
        // return the chosen city to the screen that opened the list
        CityListListener cityListener = (CityListListener) listener;
        Intent intent = new Intent();
        // This putExtra overload needs City to be Serializable or Parcelable for the call to
        // compile.
        intent.putExtra("city", city);
        // The caller must test for 1250, not RESULT_OK, to read the city.
        cityListener.activity.setResult(1250, intent);
        cityListener.activity.finish();
    }
}
