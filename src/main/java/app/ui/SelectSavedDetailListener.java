/*
 * Handles a tap on a clinical-detail title in the add screen. It records the chosen title and
 * prefills the text field with whatever is already saved for this patient and title.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.core.db.PrescriptionDatabase;
import app.core.model.ClinicalDetail;
import app.core.model.ClinicalDetailTitle;

import com.lannofen.pharmabook.PcdetailsaddActivity;

public class SelectSavedDetailListener implements AdapterView.OnItemClickListener {
    public final PcdetailsaddActivity activity;
    public SelectSavedDetailListener(PcdetailsaddActivity activity){
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // SaveDetailsClickListener reads this field, so choosing a title here is what lets its add
        // path continue.
        activity.selectedTitle = (ClinicalDetailTitle) parent.getItemAtPosition(position);
        ClinicalDetail existingDetails = PrescriptionDatabase.getInstance(activity.context)
                .getClinicalDetail(activity.patientId, activity.selectedTitle.key);
        if (existingDetails != null) {
            activity.detailsInput.setText(existingDetails.title);
        } else {
            // Clears text typed for a previous title so it is not saved under the new one.
            activity.detailsInput.setText("");
        }
    }
}
