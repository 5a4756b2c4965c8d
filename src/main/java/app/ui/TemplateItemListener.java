/*
 * Handles the edit, delete and add actions for a medication template row listed by
 * PmedicationtempActivity. Edit opens the template screen for the row's key. Delete asks for
 * confirmation, removes the meditemp row and reloads the list with a fresh TemplateLoadTask stored
 * on the activity. Add puts the activity's patient id on the Cart, refuses a brand the
 * prescription already holds and inserts the rest, closing the activity on success. All screen and
 * context access goes through owner.activity.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.lannofen.pharmabook.PmedicationaddtempActivity;
import com.lannofen.pharmabook.PmedicationtempActivity;

import app.adapter.MedicineAdapter;
import app.core.db.PrescriptionDatabase;
import app.core.model.Cart;

public class TemplateItemListener implements MedicineAdapter.MedicineActionListener {

    /**
     * This is the load task that built the list, and only its activity field is used here.
     */
    public final PmedicationtempActivity.TemplateLoadTask owner;

    public TemplateItemListener(PmedicationtempActivity.TemplateLoadTask host) {
        owner = host;
    }

    @Override
    public void onEditClick(Cart cart) {
        // Showing details of selected template from list

        Intent viewTemplateIntent = new Intent(owner.activity.context,
                PmedicationaddtempActivity.class);
        // The template's key is passed under "medicationid" for the opened screen to load.
        viewTemplateIntent.putExtra("medicationid", cart.key);

        owner.activity.startActivity(viewTemplateIntent);
    }

    @Override
    public void onDeleteClick(
            final Cart cart
    ) {
        // Showing data delete warning alert dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                owner.activity.context);

        // set title
        alertDialogBuilder.setTitle("Warning");

        // set dialog message
        alertDialogBuilder
                .setMessage("Do you really want to delete the selected item?")
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialogInterface,
                                    int which) {

                                // proceed to execute delete template
                                PrescriptionDatabase.getInstance(owner.activity.context);
                                // The delete returns the number of rows removed, so 0 means no
                                // meditemp row had this _id and the error toast is shown.
                                if (PrescriptionDatabase.database.delete("meditemp", "_id = ?",
                                        new String[]{String.valueOf(cart.key)}) > 0) {

                                    // reload the template list
                                    owner.activity.loadTask
                                            = owner.activity.new TemplateLoadTask();
                                    // A new task object is needed because an AsyncTask instance
                                    // can execute only once. Storing it on the activity replaces
                                    // the reference to the finished task.
                                    owner.activity.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                            new Void[0]);

                                } else {
                                    Toast.makeText(
                                            owner.activity.context,
                                            "Error: unable to delete the selected item",
                                            Toast.LENGTH_LONG).show();
                                }

                            }
                        })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // Dismissing only closes the dialog and leaves the template untouched.
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialogInterface.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog deleteDataAlert = alertDialogBuilder.create();
        // show alert dialog
        deleteDataAlert.show();
    }

    @Override
    public void onDetailsClick(Cart cart) {
        // Adding selected template to patient prescription
        cart.status = owner.activity.patientId;
        // The patient id is set on status before the calls to medicationExists and
        // insertMedication, which both receive this same Cart.
        if (PrescriptionDatabase.getInstance(owner.activity.context).medicationExists(cart)) {
            Toast.makeText(owner.activity.context,
                    "This prescription already contain the same brand",
                    Toast.LENGTH_LONG).show();
        } else {
            // add this brand to patient prescription
            if (PrescriptionDatabase.getInstance(owner.activity.context).insertMedication(cart) > 0) {

                // Closing the activity on a successful insert returns the user to the previous
                // screen.
                owner.activity.finish();

            } else {
                Toast.makeText(owner.activity.context,
                        "Error: Unable to add the selected template",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
