/*
 * Expands or collapses one patient row on click; only the row's PatientViewHolder is kept, and the
 * adapter argument goes unused.
 */
package app.adapter;

import android.view.View;

public class PatientExpandClickListener implements View.OnClickListener {

    public final PatientAdapter.PatientViewHolder holder;

    public PatientExpandClickListener(PatientAdapter patientAdapter, PatientAdapter.PatientViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Each click calls toggle() on this row's expandableLayout.
        holder.expandableLayout.toggle();
    }
}
