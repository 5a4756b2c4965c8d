/*
 * When a patient row is tapped, starts PmedicationaddActivity with the host activity's brand item
 * id and the patient's key. It then finishes the host activity.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.core.model.User;
import app.ui.PatientSelectListenerImpl;

import com.lannofen.pharmabook.PmedicationaddActivity;

public class OpenAddMedicationClickListener implements View.OnClickListener {
    public final PatientQuickSelectionAdapter adapter;
    public final User item;

    public OpenAddMedicationClickListener(PatientQuickSelectionAdapter host, User self) {
        adapter = host;
        item = self;
    }

    @Override
    public void onClick(View view) {
        // adapter.listener must be a PatientSelectListenerImpl. The hosting activity is reached
        // through listener.activity.activity.
        PatientSelectListenerImpl listener = (PatientSelectListenerImpl) adapter.listener;
        Intent intent = new Intent(listener.activity.activity.context, PmedicationaddActivity.class);
        intent.putExtra("branditemid", listener.activity.activity.brandItemId);
        intent.putExtra("patientid", item.key);
        listener.activity.activity.startActivity(intent);
        // Finishing after the start removes the selection screen, so Back from the new screen does
        // not return to it.
        listener.activity.activity.finish();
    }
}
