package app.adapter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.lannofen.pharmabook.Models.BrandItemModel;

/**
 * On tap, shows the item's strength in a dialog titled "Strength" with a single Close button.
 */
public class StrengthInfoClickListener implements View.OnClickListener {
    public final BrandItemAdapter owner;
    public final BrandItemModel model;

    public StrengthInfoClickListener(BrandItemAdapter owner, BrandItemModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void onClick(View view) {
        b.b.c.h_2.a_2 builder = new c.f.a.d.n.b_2(owner.context);
        // Title, message and button of the dialog
        AlertController.b_2 p = builder.a;
        p.d = "Strength";
        p.f = model.strength;
        // This listener is empty, so pressing Close runs no code of its own.
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        p.g = "Close";
        p.h = cancelListener;
        builder.b();
    }
}
