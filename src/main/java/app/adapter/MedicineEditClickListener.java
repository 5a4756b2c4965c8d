package app.adapter;

import android.view.View;

import app.core.model.Cart;

public class MedicineEditClickListener implements View.OnClickListener {

    public final Cart item;
    public final MedicineAdapter adapter;

    public MedicineEditClickListener(MedicineAdapter adapter, Cart item) {
        this.item = item;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        // Passes the row's Cart item to the listener's edit action, which decides what happens.
        this.adapter.listener.onEditClick(this.item);
    }
}
