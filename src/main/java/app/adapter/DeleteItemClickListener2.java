package app.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

/**
 * Asks for confirmation, then removes the ItemPrices entry for itemId and drops its row.
 */
public class DeleteItemClickListener2 implements View.OnClickListener {

    public final int itemId, position;
    public final VerifyPriceAdapter adapter;

    public DeleteItemClickListener2(VerifyPriceAdapter adapter, int itemId, int position){
        this.adapter = adapter;
        this.position = position;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View v) {

        b.b.c.h_2.a_2 builder = new c.f.a.d.n.b_2(this.adapter.context);
        AlertController.b_2 params = builder.a;
        params.d = "Delete";
        params.f = "Do you want to delete selected item?";
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The key is itemId as text. The local list changes only after task.p() is true,
                // so a failed call leaves the row in place.
                adapter.firestore.a("ItemPrices").f(String.valueOf(itemId)).a().b(new c.f.a.c.m.c_2<Void>() {

                    @Override
                    public void a(c.f.a.c.m.g_2<Void> task) {

                        if (task.p())
                        {
                            Toast.makeText(adapter.context, "Item deleted successfully", Toast.LENGTH_LONG).show();

                            // position was fixed when this listener was built, and the row is
                            // removed by that index.
                            adapter.brandItems.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                        else
                        {
                            Toast.makeText(adapter.context, "Error occured", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        };
        params.g = "Yes";
        params.h = positiveListener;
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No only closes the dialog. Nothing is sent.
                dialog.dismiss();
            }
        };
        params.i = "No";
        params.j = negativeListener;
        builder.b();
    }
}
