package app.adapter;

import android.view.View;

public class ActionClickListener implements View.OnClickListener {

    public final PatientAdapter.PatientViewHolder holder;

    /**
     * Only the holder is kept. The adapter argument is not stored.
     */
    public ActionClickListener(PatientAdapter patientAdapter, PatientAdapter.PatientViewHolder holder) {

        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

        // Each click calls c() on this row's expandableLayout.
        holder.expandableLayout.toggle();
    }
}
