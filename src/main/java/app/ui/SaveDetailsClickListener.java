/*
 * Saves the clinical-detail text typed on the add screen. In edit mode the already loaded detail
 * is overwritten. In add mode a title must be chosen, and the text then either updates the
 * patient's existing record for that title or is inserted as a new row in clinicaldetails. Each
 * outcome is reported by a toast or a field error.
 */
package app.ui;

import android.content.ContentValues;
import android.view.View;
import android.widget.Toast;

import app.core.db.PrescriptionDatabase;
import app.core.model.ClinicalDetail;

import com.lannofen.pharmabook.PcdetailsaddActivity;

public class SaveDetailsClickListener implements View.OnClickListener {
    public final PcdetailsaddActivity activity;
    public SaveDetailsClickListener(PcdetailsaddActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        String details = activity.detailsInput.getText().toString();
        // Clears both field errors first, so an earlier error does not stay after the input is
        // corrected.
        activity.titleLayout.setError(null);
        activity.detailsLayout.setError(null);
        // Edit mode skips the title check because the detail being edited already carries its
        // title and ids.
        if (activity.editMode) {
            if (details.length() > 0) {
                activity.clinicalDetail.title = details;
                // updateClinicalDetail is treated as succeeding when it reports more than zero
                // rows changed.
                if (PrescriptionDatabase.getInstance(activity.context).updateClinicalDetail(activity.clinicalDetail) > 0) {
                    Toast.makeText(activity.context, "Details updated successfully", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity.context, "Error occured while updating details", Toast.LENGTH_LONG).show();
                }
            } else {
                activity.detailsLayout.setError("Kindly add some details");
            }
        } else {
            // The title check runs before the text check. With neither filled in, only the title
            // error appears.
            if (activity.selectedTitle == null) {
                activity.titleLayout.setError("Kindly select a title");
            } else {
                // Replaces the activity's detail even when the text turns out to be empty below.
                activity.clinicalDetail = new ClinicalDetail();
                activity.clinicalDetail.title = details;
                // These ClinicalDetail fields carry the title key, patient id and title count, which
                // become the clinicaldetailtitleid, patientid and sequence columns below.
                activity.clinicalDetail.quantity = activity.selectedTitle.key;
                activity.clinicalDetail.price = activity.patientId;
                activity.clinicalDetail.discount = activity.selectedTitle.count;
                if (details.length() > 0) {
                    // Looked up by patient and title, so a second save for the same pair updates
                    // the row instead of adding a duplicate.
                    ClinicalDetail existingDetails = PrescriptionDatabase.getInstance(activity.context)
                            .getClinicalDetail(activity.patientId, activity.selectedTitle.key);
                    if (existingDetails != null) {
                        existingDetails.title = details;
                        if (PrescriptionDatabase.getInstance(activity.context).updateClinicalDetail(existingDetails) > 0) {
                            Toast.makeText(activity.context, "Details updated successfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity.context, "Error occured while adding details", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        PrescriptionDatabase.getInstance(activity.context);
                        ClinicalDetail newDetails = activity.clinicalDetail;
                        ContentValues values = new ContentValues();
                        values.put("details", newDetails.title);
                        values.put("clinicaldetailtitleid", Integer.valueOf(newDetails.quantity));
                        values.put("patientid", Integer.valueOf(newDetails.price));
                        values.put("sequence", Integer.valueOf(newDetails.discount));
                        // SQLite insert returns the new row id, or -1 on failure; only a positive
                        // id counts as success.
                        if (PrescriptionDatabase.database.insert("clinicaldetails", null, values) > 0) {
                            Toast.makeText(activity.context, "Details added successfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(activity.context, "Error occured while adding details", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    activity.detailsLayout.setError("Kindly type some details");
                }
            }
        }
    }
}
