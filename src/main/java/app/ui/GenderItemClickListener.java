/*
 * Records on the add-patient activity whether the picked gender is "female"; any other choice also
 * hides pregLactToggle and gestCalcContainer.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lannofen.pharmabook.AddpatientActivity;

public class GenderItemClickListener implements AdapterView.OnItemClickListener{
    public final AddpatientActivity activity;
    public GenderItemClickListener(AddpatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        String gender = (String) parent.getItemAtPosition(position);
        // Picking "female" reveals nothing by itself; MaritalStatusItemClickListener shows
        // pregLactToggle later.
        if (gender.equals("female")){
            activity.isFemale = true;

        }else{
            activity.isFemale = false;
            activity.pregLactToggle.setVisibility(View.GONE);
            activity.gestCalcContainer.setVisibility(View.GONE);
        }
    }
}
