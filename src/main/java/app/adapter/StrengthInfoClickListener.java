/*
 * On a tap, shows a Material dialog titled "Strength" whose message is the model's strength text,
 * with a single "Close" button. The dialog uses the owning BrandItemAdapter's context.
 */
package app.adapter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lannofen.pharmabook.Models.BrandItemModel;

public class StrengthInfoClickListener implements View.OnClickListener {
    public final BrandItemAdapter owner;
    public final BrandItemModel model;

    public StrengthInfoClickListener(BrandItemAdapter owner, BrandItemModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(owner.context);
        // Title, message and button of the dialog
        builder.setTitle("Strength");
        builder.setMessage(model.strength);
        // The body is empty because an AlertDialog button dismisses the dialog on its own.
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.setPositiveButton("Close", cancelListener);
        // show() builds the dialog and displays it in one call.
        builder.show();
    }
}
