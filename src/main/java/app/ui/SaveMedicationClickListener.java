/*
 * Validates the add-medication form and saves the activity's medicationDraft to
 * PrescriptionDatabase. Errors are collected in hasError instead of returning early, so every
 * failing field is marked at once. Only when none failed does it update the existing row in edit
 * mode, or insert a new one after a duplicate check. On success the activity finishes; on failure
 * a toast shows and the screen stays open.
 */
package app.ui;

import android.content.ContentValues;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lannofen.pharmabook.PmedicationaddActivity;

import app.core.db.PrescriptionDatabase;

public class SaveMedicationClickListener implements View.OnClickListener{
    public final PmedicationaddActivity activity;
    public SaveMedicationClickListener(PmedicationaddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int hasError = 0;
        // Old errors are cleared first, so a field fixed since the last attempt no longer shows
        // one.
        activity.dosageDetailsLayout.setError(null);
        activity.brandQuantityLayout.setError(null);
        activity.genericNameLayout.setError(null);
        activity.genericDosageFormLayout.setError(null);
        activity.genericStrengthLayout.setError(null);

        // In the generic branch the typed name, dosage form and strength go into the draft's date,
        // customerName and code fields. This happens only outside edit mode, where the draft keeps
        // the values it already holds. Strength is never checked.
        if (activity.brandGeneric){
            String name = activity.genericNameInput.getText().toString();
            String dosageForm = activity.genericDosageFormInput.getText().toString();
            String strength = activity.genericStrengthInput.getText().toString();
            activity.medicationDraft.paid = true;

            if (!activity.editMode){
                activity.medicationDraft.date = name;
                activity.medicationDraft.customerName = dosageForm;
                activity.medicationDraft.code = strength;
            }

            // The check reads the draft, not the input, so in edit mode the stored values are the
            // ones validated.
            if (activity.medicationDraft.date.isEmpty()) {
                activity.genericNameLayout.setError("Kindly type a valid name");
                hasError = 1;
            }

            if (activity.medicationDraft.customerName.isEmpty()) {
                activity.genericDosageFormLayout.setError("Kindly enter dosage form");
                hasError = 1;
            }

        }else{
            // In brand mode only the chosen brand item is checked; BrandItemClickListener sets it
            // when an item is picked.
            if (activity.medicationDraft.brand == null){
                Toast.makeText(activity.context, "Error: Kindly select a brand", Toast.LENGTH_LONG).show();
                hasError = 1;
            }
        }

        String dosageDetails = activity.dosageDetailsText.getText().toString();
        // Empty text leaves the draft's earlier value in place. An empty dosage box still passes
        // in edit mode if the draft already had details, and fails below if address is still null.
        if (!dosageDetails.isEmpty()) activity.medicationDraft.address = dosageDetails;
        String specialInstructions = activity.specialInstructionsText.getText().toString();
        if (!specialInstructions.isEmpty()) activity.medicationDraft.phone = specialInstructions;

        String brandQuantity = activity.brandQuantityText.getText().toString();
        // isDigitsOnly rejects "2.5" and "-1", and over nine digits would not fit an int. Empty or
        // rejected input stores 0, which then fails the check below.
        if (!brandQuantity.isEmpty() && TextUtils.isDigitsOnly(brandQuantity) && brandQuantity.length() < 10){
            int quantity = Integer.parseInt(brandQuantity);
            activity.medicationDraft.total = quantity;
        }else{
            activity.medicationDraft.total = 0;
        }

        if (activity.medicationDraft.address == null){
            activity.dosageDetailsLayout.setError("Kindly provide dosage details");
            hasError = 1;
        }

        // For example, "12" saves 12, while "0", "2.5" or "" all leave total below 1 and mark the
        // field.
        if (activity.medicationDraft.total < 1){
            activity.brandQuantityLayout.setError("Kindly provide brand quantity in digits only without decimal");
            hasError = 1;
        }


        if (hasError == 0){
            PrescriptionDatabase database;
            if (activity.editMode){
                database = PrescriptionDatabase.getInstance(activity.context);
                long result;
                try {
                    ContentValues values = new ContentValues();
                    values.put("brandquantity", activity.medicationDraft.total);
                    values.put("dosagedetails", activity.medicationDraft.address);
                    values.put("specialinstructions", activity.medicationDraft.phone);
                    // Only quantity, dosage details and special instructions are written, to the
                    // medications row whose _id equals the draft's key. update returns the number
                    // of rows changed, so 0, or the -1 set on an exception, counts as failure.
                    result = PrescriptionDatabase.database.update("medications", values, "_id = ?", new String[]{String.valueOf(activity.medicationDraft.key)});
                } catch (Exception e) {
                    Log.e("pharmabook", e.toString());
                    result = -1L;
                }
                if (result > 0){
                    activity.finish();
                    Toast.makeText(activity.context, "Medicine updated successfully", Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(activity.context, "Error: Unable to save medication", Toast.LENGTH_LONG).show();
                }
            }else{
                database = PrescriptionDatabase.getInstance(activity.context);
                // In add mode, a draft that medicationExists reports as already saved is rejected
                // before any insert.
                if (database.medicationExists(activity.medicationDraft)){
                    Toast.makeText(activity.context, "Error: Brand already added.", Toast.LENGTH_LONG).show();
                }else{
                    database = PrescriptionDatabase.getInstance(activity.context);
                    long result = database.insertMedication(activity.medicationDraft);
                    // insertMedication's result must be positive to count as saved.
                    if (result > 0){
                        Toast.makeText(activity.context, "Medicine added successfully", Toast.LENGTH_LONG).show();
                        activity.finish();
                    }else{
                        Toast.makeText(activity.context, "Error: Unable to save medication", Toast.LENGTH_LONG).show();
                    }
                }
            }

        }
    }
}
