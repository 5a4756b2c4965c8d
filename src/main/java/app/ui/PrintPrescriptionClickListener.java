/*
 * Sends the displayed prescription page to the system print service and records the action in
 * analytics.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.lannofen.pharmabook.PrescriptionviewActivity;

public class PrintPrescriptionClickListener implements View.OnClickListener {
    public final PrescriptionviewActivity activity;
    public PrintPrescriptionClickListener(PrescriptionviewActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // Only a null list blocks printing; an empty list still prints and reports 0 items.
        if (activity.medicineLines != null) {
            app.util.EventHelper.logFacebookEvent(activity.context, "PrintPrescription");
            Bundle parameters = new Bundle();
            parameters.putInt("items", activity.medicineLines.size());
            app.util.EventHelper.logFirebaseEvent(activity.context, parameters, "PrintPrescription");
            Context context = activity.context;
            WebView webView = activity.webView;
            PrintManager printManager = (PrintManager) context.getSystemService(Context.PRINT_SERVICE);
            // The job name is "Pharmabook_" followed by the patient name, and it also labels the
            // print document.
            String jobName = "Pharmabook_" + activity.patientRecord.name;
            // The adapter prints whatever page the WebView currently shows.
            printManager.print(jobName, webView.createPrintDocumentAdapter(jobName), new PrintAttributes.Builder().build());
        } else {
            Toast.makeText(activity.context, "No medicine found", Toast.LENGTH_LONG).show();
        }
    }
}
