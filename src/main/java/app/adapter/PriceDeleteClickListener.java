/*
 * Deletes one price entry after a Yes/No dialog, using the adapter's Firestore instance and the
 * ItemPrices collection. It then removes the row from the adapter's brandItems and notifies the
 * RecyclerView. The listener holds both an id and the model: the id addresses the server document
 * and the model finds the local row.
 */
package app.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lannofen.pharmabook.Models.BrandItemModel;

public class PriceDeleteClickListener implements View.OnClickListener {

    /**
     * Firestore document id for this entry; the model is not used to build it.
     */
    public final int itemId;
    /**
     * Found with indexOf, which uses BrandItemModel.equals; without an override that means the
     * same object instance.
     */
    public final BrandItemModel item;
    public final VerifyPriceAdapter adapter;

    public PriceDeleteClickListener(VerifyPriceAdapter adapter, int itemId, BrandItemModel item){
        this.adapter = adapter;
        this.item = item;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this.adapter.context);
        builder.setTitle("Delete");
        builder.setMessage("Do you want to delete selected item?");
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The key is itemId as text. The local list changes only after task.isSuccessful() is true,
                // so a failed call leaves the row in place.
                adapter.firestore.collection("ItemPrices").document(String.valueOf(itemId)).delete().addOnCompleteListener(new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(Task<Void> task) {

                        if (task.isSuccessful())
                        {
                            Toast.makeText(adapter.context, "Item deleted successfully", Toast.LENGTH_LONG).show();

                            // The row is removed at the item's position when the answer comes, as
                            // earlier removals may have moved it.
                            int position = adapter.brandItems.indexOf(item);
                            // indexOf gives -1 once the item is gone, for example after a second
                            // confirmed delete of the same row; returning avoids remove(-1), which
                            // would throw.
                            if (position < 0) return;
                            adapter.brandItems.remove(position);
                            // The removal is announced first so it animates, then the rows from
                            // that position on are rebound so their text and listeners match the
                            // shifted list.
                            adapter.notifyItemRemoved(position);
                            adapter.notifyItemRangeChanged(position, adapter.brandItems.size());
                        }
                        else
                        {
                            Toast.makeText(adapter.context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        };
        builder.setPositiveButton("Yes", positiveListener);
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Closes the dialog without any Firestore call.
                dialog.dismiss();
            }
        };
        builder.setNegativeButton("No", negativeListener);
        builder.show();
    }
}
