package app.adapter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;

import com.lannofen.pharmabook.Models.BrandItemModel;

import java.util.HashMap;

/**
 * Asks for confirmation, then sets "blocked" to true for the user whose email keys the Users
 * entry.
 */
public class BlockUserClickListener implements View.OnClickListener {

    public final BrandItemModel user;
    public final VerifyPriceAdapter adapter;

    public BlockUserClickListener(VerifyPriceAdapter adapter, BrandItemModel user) {
        this.user = user;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        b.b.c.h_2.a_2 builder = new c.f.a.d.n.b_2(this.adapter.context);
        AlertController.b_2 params = builder.a;
        params.d = "Block";
        params.f = "Do you want to  block the selected user?";
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                HashMap<String, Object> map = new HashMap<>();
                // The map holds the single field "blocked" with the value true.
                map.put("blocked", true);

                // The user's email is the document key, so the record written depends on that
                // email.
                adapter.firestore.a("Users").f(user.email).b(map).b(new c.f.a.c.m.c_2<Void>() {
                    @Override
                    public void a(c.f.a.c.m.g_2<Void> task) {

                        // The row stays in the list after blocking. Only a toast reports the
                        // result.
                        if (task.p())
                        {
                            Toast.makeText(adapter.context, "User blocked successfully", Toast.LENGTH_LONG).show();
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
        // The No handler does no work of its own.
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        params.i = "No";
        params.j = negativeListener;
        builder.b();
    }
}
