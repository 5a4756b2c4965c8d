/*
 * Gives each user row two actions. A tap asks for confirmation, then sets blocked to true on that
 * user's Firestore document in Users, keyed by email. A long press opens BlockuserActivity with
 * the email instead. Results are reported only through toasts, and the adapter's list is not
 * changed.
 */
package app.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lannofen.pharmabook.BlockuserActivity;
import com.lannofen.pharmabook.Models.BrandItemModel;

import java.util.HashMap;

public class BlockUserClickListener implements View.OnClickListener, View.OnLongClickListener {

    public final BrandItemModel user;
    public final VerifyPriceAdapter adapter;

    public BlockUserClickListener(VerifyPriceAdapter adapter, BrandItemModel user) {
        this.user = user;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {

        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(this.adapter.context);
        builder.setTitle("Block");
        builder.setMessage("Do you want to  block the selected user?");
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // update() merges just this field into the existing document; if no document has
                // that email the task fails and the error toast shows.
                HashMap<String, Object> map = new HashMap<>();
                map.put("blocked", true);

                adapter.firestore.collection("Users").document(user.email).update(map).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {

                        // Firestore delivers this callback on the main thread by default, so
                        // showing a toast here is allowed.
                        if (task.isSuccessful())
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
        builder.setPositiveButton("Yes", positiveListener);
        // No needs no body, since a dialog button press dismisses the dialog by itself.
        DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        };
        builder.setNegativeButton("No", negativeListener);
        builder.show();
    }

    /** A long press opens the block form for this email, to block with a reason. */
    @Override
    public boolean onLongClick(View v) {
        adapter.context.startActivity(new Intent(adapter.context, BlockuserActivity.class).putExtra("email", user.email));
        // Returning true consumes the long press, so the tap handler and its block dialog do not
        // also run.
        return true;
    }
}
