package app.adapter;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertController;

import com.lannofen.pharmabook.Models.BrandItemModel;

/**
 * Shows a brand item's full strength text in a dialog titled "Strength". BrandItemsAdapter uses it
 * only when the text is longer than 10 characters.
 */
public class StrengthClickListener implements View.OnClickListener {

    public final BrandItemsAdapter adapter;
    public final BrandItemModel model;

    public StrengthClickListener(BrandItemsAdapter adapter, BrandItemModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {

        b.b.c.h_2.a_2 builder = new c.f.a.d.n.b_2(this.adapter.context);
        AlertController.b_2 params = builder.a;
        params.d = "Strength";
        params.f = this.model.strength;
        // The Close button's handler does no work of its own.
        DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        params.g = "Close";
        params.h = closeListener;
        builder.b();
    }
}
