/*
 * Ties a patient row's delete button to a confirmation dialog. The Yes handler deletes in
 * PrescriptionDatabase and then removes the row from the PatientAdapter list. Removal uses the
 * position captured when the row was bound. notifyItemRangeChanged then refreshes the rows after
 * it, so they rebind with their new positions.
 */
package app.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import app.core.db.PrescriptionDatabase;
import app.core.model.User;

/**
 * Asks for confirmation, then deletes the patient's medications, clinical details and the patients
 * row. The row leaves the list only if the database reports at least one deleted row.
 */
public class DeletePatientClickListener implements View.OnClickListener {

    public final PatientAdapter adapter;
    public final User patient;
    public final int position;

    public DeletePatientClickListener(PatientAdapter adapter, User patient, int position) {
        this.adapter = adapter;
        this.patient = patient;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context); // Initialize AlertDialog.Builder
        builder.setTitle("Warning"); // Set the alert dialog title
        builder.setMessage("Do you want to delete: " + patient.name + "?"); // Set the alert dialog message


        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrescriptionDatabase patientsRepository = PrescriptionDatabase.getInstance(adapter.context);
                // Medications are deleted outside the try, so an exception here is not caught and
                // the later deletes do not run.
                patientsRepository.deleteMedications(patient.key);
                PrescriptionDatabase repository = PrescriptionDatabase.getInstance(adapter.context);
                int patientId = patient.key;
                long result;
                try
                {
                    // The static database is read only after getInstance has been called above.
                    // Only the count from the patients delete becomes result; the count from
                    // clinicaldetails is not checked.
                    PrescriptionDatabase.database.delete("clinicaldetails", "patientid=?", new String[]{String.valueOf(patientId)});
                    result = PrescriptionDatabase.database.delete("patients", "_id=?", new String[]{String.valueOf(patientId)});
                }
                catch (Exception e)
                {
                    Log.e("pharmabook", e.toString());
                    // An exception from either delete sets -1. If it comes from the patients
                    // delete, the clinicaldetails delete has already run.
                    result = -1L;
                }
                if(result > 0)
                {
                    // The row is removed from the backing list before notifying, so the
                    // RecyclerView sees the new size when it asks getItemCount.
                    adapter.items.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position,adapter.items.size());
                }
            }
        });

        AlertDialog dialog = builder.create(); // Create the AlertDialog object
        dialog.show();
    }
}
