/*
 * Handles the delete, details and edit actions on medicine rows in the prescription editor. Delete
 * asks for confirmation first. On Yes, it removes the row whose _id is the cart's key from the
 * medications table and reruns the prescription analysis, with an error toast if nothing was
 * removed. Details and edit both open PmedicationaddActivity for the cart's key.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import app.core.db.PrescriptionDatabase;
import app.core.model.Cart;

import com.lannofen.pharmabook.PmedicationaddActivity;
import com.lannofen.pharmabook.PrescriptioneditActivity;

public class PrescriptionItemActionListener implements app.adapter.MedicineAdapter.MedicineActionListener {
    public final PrescriptioneditActivity activity;
    public PrescriptionItemActionListener(PrescriptioneditActivity a){
        activity = a;
    }

    @Override
    public void onDeleteClick(Cart cart) {
        // The dialog is built on activity.context, which must be an Activity context for show() to
        // attach its window.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle("Warning");
        builder.setMessage("Do you really want to delete the selected item?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PrescriptionDatabase database = PrescriptionDatabase.getInstance(activity.context);
                // The key is bound as a "?" argument. A result of 0 means no row had that _id, so
                // the error branch runs.
                long id = database.database.delete("medications", "_id = ?", new String[]{String.valueOf(cart.key)});
                // Success shows no toast here; rerunning the analysis is the only visible result.
                if(id > 0){
                    // A new PrescriptionAnalysisTask is built each time, because an AsyncTask
                    // instance can execute only once.
                    activity.analysisTask = activity.new PrescriptionAnalysisTask();
                    activity.analysisTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    Toast.makeText(activity.context, "Error: unable to delete the selected item", Toast.LENGTH_LONG).show();
                }
            }
        });
        // No only closes the dialog and leaves the row in place.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();

    }

    @Override
    public void onDetailsClick(Cart cart) {
        Intent intent = new Intent(activity.context, PmedicationaddActivity.class);
        intent.putExtra("medicationid", cart.key);
        activity.startActivity(intent);
    }

    /**
     * The edit icon opens the same editor as a tap on the row.
     */
    @Override
    public void onEditClick(Cart cart) {
        onDetailsClick(cart);
    }


}
