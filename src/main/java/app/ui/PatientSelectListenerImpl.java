/*
 * Implements the adapter's patient selection listener interface and keeps the LoadPatientsTask it
 * was given; it declares no methods of its own.
 */
package app.ui;

import app.adapter.PatientQuickSelectionAdapter;

import com.lannofen.pharmabook.PatientquickselectionActivity;

public class PatientSelectListenerImpl implements PatientQuickSelectionAdapter.PatientSelectionListener {
    public final PatientquickselectionActivity.LoadPatientsTask activity;

    public PatientSelectListenerImpl(PatientquickselectionActivity.LoadPatientsTask activity) {
        this.activity = activity;
    }
}
