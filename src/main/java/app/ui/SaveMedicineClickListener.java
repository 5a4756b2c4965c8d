/*
 * Validates the medication form and stores it in the meditemp table. For a new generic entry the
 * typed name, dosage form and strength are copied onto activity.medication first; errors are then
 * cleared and every rule re-checked, and dosage details and quantity are read in both modes. With
 * no errors, an edit updates the row by key, while a new entry is first searched for a matching
 * row and inserted only when none exists. Success closes the activity; a database failure keeps it
 * open with an error toast.
 */
package app.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.core.db.PrescriptionDatabase;
import app.core.model.Cart;

import com.lannofen.pharmabook.PmedicationaddtempActivity;

public class SaveMedicineClickListener implements View.OnClickListener {
    public final PmedicationaddtempActivity activity;

    public SaveMedicineClickListener(PmedicationaddtempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(activity.isGeneric) {
            String name = activity.genericNameInput.getText().toString();
            String dosageForm = activity.genericDosageFormInput.getText().toString();
            String strength = activity.genericStrengthInput.getText().toString();

            // paid set true here later selects the generic form of the duplicate query.
            activity.medication.paid = true;
            // While editing, the stored name, form and strength are kept and the typed generic
            // fields are ignored; the update below never writes those columns anyway.
            if(!activity.isEditing) {
                activity.medication.date = name;
                activity.medication.customerName = dosageForm;
                activity.medication.code = strength;
            }
        }
        boolean hasError = false;

        // Errors are cleared first so a field fixed since the last tap loses its old message; each
        // check below sets it again if it still fails.
        activity.dosageDetailsLayout.setError(null);
        activity.brandQuantityLayout.setError(null);
        activity.genericNameLayout.setError(null);
        activity.genericDosageFormLayout.setError(null);
        activity.genericStrengthLayout.setError(null);

        if(activity.isGeneric) {
            // Only name and dosage form are required for a generic entry; strength may stay empty.
            if(activity.medication.date.isEmpty()) {
                activity.genericNameLayout.setError("Kindly type a valid name");
                hasError = true;
            }

            if(activity.medication.customerName.isEmpty()) {
                activity.genericDosageFormLayout.setError("Kindly enter dosage form");
                hasError = true;
            }
        } else {
            // Brand mode needs a selected brand, and as there is no field layout for it the error
            // shows as a toast.
            if(activity.medication.brand == null) {
                hasError = true;
                Toast.makeText(activity.context, "Error: Kindly select a brand", Toast.LENGTH_LONG).show();
            }
        }

        String dosageDetails = activity.dosageDetailsText.getText().toString();
        // Empty text does not clear a value: when editing, a blank dosage field keeps the stored
        // details, and only a value that was never set fails the null check below.
        if(!dosageDetails.isEmpty()) {
            activity.medication.address = dosageDetails;
        }

        String specialInstructions = activity.specialInstructionsText.getText().toString();
        // Special instructions follow the same keep-if-blank rule but are never required.
        if(!specialInstructions.isEmpty()) {
            activity.medication.phone = specialInstructions;
        }

        String brandQuantity = activity.brandQuantityText.getText().toString();
        // Empty or non-digit input, or over nine digits (beyond int range), becomes 0, which fails
        // the quantity check.
        if(brandQuantity.isEmpty() || !TextUtils.isDigitsOnly(brandQuantity) || brandQuantity.length() > 9) {
            activity.medication.total = 0;
        }
        else {
            // Example: "12" parses to 12 and passes, while "0" or "000" parses to 0 and fails the
            // quantity check below.
            int brandQuantity2 = Integer.parseInt(brandQuantity);
            activity.medication.total = brandQuantity2;
        }

        // A null address means no dosage text has ever been given, since the block above sets it
        // for any non-empty input.
        if(activity.medication.address == null) {
            activity.dosageDetailsLayout.setError("Kindly provide dosage details");
            hasError = true;
        }

        if (activity.medication.total < 1) {
            activity.brandQuantityLayout.setError("Kindly provide brand quantity");
            hasError = true;
        }

        // Nothing is written while any check failed; each failing field already shows its message
        // or toast.
        if (!hasError) {
            if (activity.isEditing) {
                PrescriptionDatabase.getInstance(activity.context);
                Cart medication = activity.medication;
                long result;
                try {
                    ContentValues values = new ContentValues();
                    values.put("brandquantity", Integer.valueOf(medication.total));
                    values.put("dosagedetails", medication.address);
                    values.put("specialinstructions", medication.phone);
                    // Only quantity, dosage details and special instructions change, matched by
                    // the row's _id; update returns the number of changed rows, so 0 means no row
                    // had that key and is reported as an error.
                    result = PrescriptionDatabase.database.update("meditemp", values, "_id = ?", new String[]{String.valueOf(medication.key)});
                } catch (Exception e) {
                    Log.e("pharmabook", e.toString());
                    result = -1L;
                }
                if (result > 0) {
                    activity.finish();
                    Toast.makeText(activity.context, "Medicine updated successfully", Toast.LENGTH_LONG).show();
                }
                else
                    Toast.makeText(activity.context, "Error: Unable to save medication", Toast.LENGTH_LONG).show();
            } else {
                PrescriptionDatabase.getInstance(activity.context);
                Cart medication = activity.medication;
                // looks for the same medication already stored in the temporary list
                String query;
                String[] queryArgs;
                // A generic entry counts as a duplicate when name, dosage details and quantity all
                // match; a brand entry when brandid (medication.quantity), branditemid
                // (medication.price), dosage details and quantity match. So the same brand with 10
                // versus 20 as quantity is treated as new.
                if (medication.paid) {
                    query = "SELECT * FROM meditemp WHERE genericname = ? AND dosagedetails = ? AND brandquantity = " + medication.total;
                    queryArgs = new String[]{medication.date, medication.address};
                } else {
                    query = "SELECT * FROM meditemp WHERE brandid = " + medication.quantity
                            + " AND branditemid = " + medication.price
                            + " AND dosagedetails = ? AND brandquantity = " + medication.total;
                    queryArgs = new String[]{medication.address};
                }
                boolean isexisting;
                Cursor cursor = null;
                try {
                    cursor = PrescriptionDatabase.database.rawQuery(query, queryArgs);
                    // Any matching row marks a duplicate; a failing query is logged and treated as
                    // no match, so the insert still goes ahead.
                    isexisting = cursor != null && cursor.getCount() > 0;
                } catch (Exception e) {
                    Log.e("pharmabook", e.toString());
                    isexisting = false;
                } finally {
                    // The cursor is closed on every path, including after an exception in rawQuery
                    // or getCount.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (isexisting) {
                    Toast.makeText(activity.context, "Error: Brand already added.", Toast.LENGTH_LONG).show();
                } else {
                    PrescriptionDatabase.getInstance(activity.context);
                    long result;
                    try {
                        ContentValues values = new ContentValues();
                        // All eight columns are written in both modes: a brand entry also stores
                        // whatever date, customerName and code hold, and a generic entry stores
                        // whatever quantity and price hold as brandid and branditemid.
                        values.put("brandid", Integer.valueOf(medication.quantity));
                        values.put("branditemid", Integer.valueOf(medication.price));
                        values.put("brandquantity", Integer.valueOf(medication.total));
                        values.put("dosagedetails", medication.address);
                        values.put("specialinstructions", medication.phone);
                        values.put("genericname", medication.date);
                        values.put("dosageform", medication.customerName);
                        values.put("strength", medication.code);
                        result = PrescriptionDatabase.database.insert("meditemp", null, values);
                    } catch (Exception e) {
                        Log.e("pharmabook", e.toString());
                        result = -1L;
                    }
                    // insert returns the new row id or -1, so only a positive id counts as saved
                    // and closes the screen.
                    if (result > 0) {
                        Toast.makeText(activity.context, "Medicine added successfully", Toast.LENGTH_LONG).show();
                        activity.finish();
                    }
                    else
                        Toast.makeText(activity.context, "Error: Unable to save medication", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
