/*
 * Dialog button handler that deletes one clinical detail, matched by its key against _id in the
 * clinicaldetails table of PrescriptionDatabase. A positive result shows the manufacturer's name
 * and reruns the prescription analysis on the thread pool. A result of 0 or less shows an error
 * toast instead.
 */
package app.ui;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import app.core.db.PrescriptionDatabase;
import app.core.model.ClinicalDetail;

public class ClinicalDetailDeleteListener implements DialogInterface.OnClickListener {
    public final ClinicalDetail detail;
    public final PrescriptionEditListenerImpl owner;

    public ClinicalDetailDeleteListener(PrescriptionEditListenerImpl giver, ClinicalDetail d){
        owner = giver;
        detail = d;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrescriptionDatabase database = PrescriptionDatabase.getInstance(owner.activity.context);
        // The key is bound as a "?" argument rather than pasted into the where clause.
        long id = database.database.delete("clinicaldetails",
                "_id = ?", new String[]{String.valueOf(detail.key)});
        if(id > 0){
            // detail.manufacturer must be non-null on both branches, because its name goes into
            // the toast text.
            Toast.makeText(owner.activity.context,
                    detail.manufacturer.name + " deleted successfully",
                    Toast.LENGTH_LONG).show();
            // A new PrescriptionAnalysisTask is built each time, because an AsyncTask instance
            // can execute only once.
            owner.activity.analysisTask = owner.activity.new PrescriptionAnalysisTask();
            // executeOnExecutor with THREAD_POOL_EXECUTOR lets the analysis run alongside other
            // tasks instead of queueing behind them on the default serial executor.
            owner.activity.analysisTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(owner.activity.context,
                    "Error: Unable to delete: " + detail.manufacturer.name,
                    Toast.LENGTH_LONG).show();
        }

    }

}
