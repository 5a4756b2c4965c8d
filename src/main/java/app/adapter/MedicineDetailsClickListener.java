package app.adapter;

import android.view.View;

import app.core.model.Cart;

public class MedicineDetailsClickListener implements View.OnClickListener {

    public final Cart item;
    public final MedicineAdapter adapter;

    public MedicineDetailsClickListener(MedicineAdapter adapter, Cart item) {
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // Passes the row's Cart item to the listener's details action, which decides what happens.
        this.adapter.listener.onDetailsClick(this.item);
    }
}
