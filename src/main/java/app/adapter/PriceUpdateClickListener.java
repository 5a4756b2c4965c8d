/*
 * Saves a new price for one entry. The input's text goes into the shared values map under
 * newprice, and the whole map is sent as a Firestore update to the ItemPrices document named by
 * id. On success the row leaves the adapter's brandItems; on failure only an error toast shows.
 */
package app.adapter;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lannofen.pharmabook.Models.BrandItemModel;

import java.util.Map;

public class PriceUpdateClickListener implements View.OnClickListener {

    public final VerifyPriceAdapter adapter;
    public final int id;
    public final BrandItemModel item;
    /**
     * Supplied by the caller and changed in place by onClick, so the caller's map gains newprice
     * too; every other key in it is sent as well.
     */
    public final Map values;
    public final TextView newPriceInput;

    public PriceUpdateClickListener(VerifyPriceAdapter adapter, int id, Map values, BrandItemModel item, TextView newPriceInput) {
        this.adapter = adapter;
        this.id = id;
        this.values = values;
        this.item = item;
        this.newPriceInput = newPriceInput;
    }

    @Override
    public void onClick(View v) {
        // Sent as the input's raw text with no parsing, so an empty field sends an empty string.
        this.values.put("newprice", this.newPriceInput.getText().toString());

        // update() fails if the document does not exist, which leads to the error toast.
        this.adapter.firestore.collection("ItemPrices").document(String.valueOf(this.id)).update(this.values).addOnCompleteListener(new OnCompleteListener<Void>() {

            @Override
            public void onComplete(Task<Void> task) {

                // The row is dropped only when task.isSuccessful() is true. It is removed at the item's
                // position when the answer comes, as earlier removals may have moved it.
                if (task.isSuccessful())
                {
                    Toast.makeText(adapter.context, "Price updated successfully", Toast.LENGTH_LONG).show();

                    int position = adapter.brandItems.indexOf(item);
                    // -1 means the item left the list before the answer came, for example after a
                    // second tap; returning avoids remove(-1).
                    if (position < 0) return;
                    adapter.brandItems.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, adapter.brandItems.size());
                }
                else {

                    Toast.makeText(adapter.context, "Error: Unable to update price", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
