/*
 * Implements the prescription details adapter's listener interface and keeps a reference to the
 * PrescriptioneditActivity passed to it.
 */
package app.ui;

import app.adapter.PcDetailsAdapter;

import com.lannofen.pharmabook.PrescriptioneditActivity;

public class PrescriptionEditListenerImpl implements PcDetailsAdapter.PcDetailsListener {
    public final PrescriptioneditActivity activity;

    public PrescriptionEditListenerImpl(PrescriptioneditActivity activity) {
        this.activity = activity;
    }
}
