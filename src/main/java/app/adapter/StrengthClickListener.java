/*
 * Shows a brand's full strength text in a dialog titled Strength with one Close button.
 * BrandItemsAdapter attaches it only when the text is longer than ten characters, in place of
 * showing the text in the row.
 */
package app.adapter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lannofen.pharmabook.Models.BrandItemModel;

public class StrengthClickListener implements View.OnClickListener {

    public final BrandItemsAdapter adapter;
    public final BrandItemModel model;

    public StrengthClickListener(BrandItemsAdapter adapter, BrandItemModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this.adapter.context);
        builder.setTitle("Strength");
        // Read at click time from the model bound to this row.
        builder.setMessage(this.model.strength);
        // Close needs no body, since a dialog button press dismisses the dialog by itself.
        DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.setPositiveButton("Close", closeListener);
        builder.show();
    }
}
