/*
 * On a tap, opens PcdetailsaddActivity for one ClinicalDetail. The intent carries the patient key
 * from the hosting activity and the item itself. The host activity is reached through the
 * adapter's listener.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.core.model.ClinicalDetail;
import app.ui.PrescriptionEditListenerImpl;

import com.lannofen.pharmabook.PcdetailsaddActivity;

public class ClinicalDetailEditClickListener implements View.OnClickListener {
    public final PcDetailsAdapter adapter;
    public final ClinicalDetail item;

    public ClinicalDetailEditClickListener(PcDetailsAdapter host, ClinicalDetail item) {
        adapter = host;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // adapter.listener must be a PrescriptionEditListenerImpl, or this cast throws. Its
        // activity supplies the context, the patient and startActivity.
        PrescriptionEditListenerImpl listener = (PrescriptionEditListenerImpl) adapter.listener;
        Intent intent = new Intent(listener.activity.context, PcdetailsaddActivity.class);
        // The patient key comes from the hosting activity, not from the ClinicalDetail.
        intent.putExtra("patientid", listener.activity.patient.key);
        // The whole ClinicalDetail goes into the "object" extra. This activity is not finished, so Back
        // returns here.
        intent.putExtra("object", item);
        listener.activity.startActivity(intent);
    }
}
