/*
 * When the patient is marked female, shows pregLactToggle for the marital status "married" and
 * hides it for any other status; when isFemale is false the toggle is left as it is.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lannofen.pharmabook.AddpatientActivity;

public class MaritalStatusItemClickListener implements AdapterView.OnItemClickListener{
    public final AddpatientActivity activity;
    public MaritalStatusItemClickListener(AddpatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        String status = (String) parent.getItemAtPosition(position);
        // Relies on GenderItemClickListener having set isFemale first.
        if (activity.isFemale){
            if (status.equals("married")){
                activity.pregLactToggle.setVisibility(View.VISIBLE);
            }else{
                activity.pregLactToggle.setVisibility(View.GONE);
            }
        }
    }
}
