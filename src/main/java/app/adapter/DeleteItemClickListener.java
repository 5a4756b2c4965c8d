/*
 * On a tap, shows a confirmation dialog before a ClinicalDetail is deleted. The deletion itself is
 * left to a ClinicalDetailDeleteListener, which runs only when "Yes" is pressed.
 */
package app.adapter;

import android.app.AlertDialog;
import android.view.View;

import app.core.model.ClinicalDetail;
import app.ui.ClinicalDetailDeleteListener;
import app.ui.PrescriptionEditListenerImpl;

public class DeleteItemClickListener implements View.OnClickListener {
    public final PcDetailsAdapter adapter;
    public final ClinicalDetail item;

    public DeleteItemClickListener(PcDetailsAdapter host, ClinicalDetail item) {
        super();
        adapter = host;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // adapter.listener must be a PrescriptionEditListenerImpl. Its activity's context hosts
        // the dialog.
        PrescriptionEditListenerImpl listener = (PrescriptionEditListenerImpl) adapter.listener;
        AlertDialog.Builder builder = new AlertDialog.Builder(listener.activity.context);
        builder.setTitle("Warning!");
        // item.manufacturer must be non-null, because its name goes into the message.
        builder.setMessage("Do you really want to delete the selected item (" + item.manufacturer.name + ")?");
        // A null click listener makes "Cancel" just dismiss the dialog, and nothing is deleted.
        builder.setNegativeButton("Cancel", null);
        // The listener and the item are handed over now, but they are used only if the user
        // confirms.
        builder.setPositiveButton("Yes", new ClinicalDetailDeleteListener(listener, item));
        builder.create().show();
    }
}
