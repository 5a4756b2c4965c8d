/*
 * Marks a user as blocked in Firestore when the view is clicked, using the "Users" document whose
 * id is the host activity's email. The reason typed in the activity's edit field is saved with the
 * flag. The progress bar shows while the update runs and is hidden in the completion callback,
 * where a toast reports success or failure. All state comes from public fields of the host
 * activity, so they must be set before a click.
 */
package app.ui;

import android.view.View;
import android.widget.Toast;

import com.lannofen.pharmabook.BlockuserActivity;
import com.lannofen.pharmabook.Models.FirebaseUserModel;

import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class BlockUserClickListener implements View.OnClickListener {

    public final BlockuserActivity activity;

    public BlockUserClickListener(BlockuserActivity host) {
        this.activity = host;
    }

    @Override
    public void onClick(View v) {
        // Updating user data
        activity.progressBar.setVisibility(View.VISIBLE);

        new FirebaseUserModel();
        Map<String, Object> userMap = new HashMap<>();
        // Update writes only these two fields and leaves the rest of the document unchanged.
        // Firestore fails an update when the document does not exist, so an unknown email reaches
        // the error branch.
        userMap.put("blocked", true);
        userMap.put("blockreason", activity.editReason.getText().
                toString());
        activity.firestore.collection("Users")
                .document(activity.email)
                .update(userMap).
                addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        // Both branches hide the progress bar, so it never stays visible after the
                        // callback.
                        if (task.isSuccessful()) {
                            activity.progressBar
                                    .setVisibility(View.GONE);
                            Toast.makeText(activity.context,
                                    "User blocked successfully",
                                    Toast.LENGTH_LONG).show();
                        } else {
                            // Showing error
                            activity.progressBar
                                    .setVisibility(View.GONE);
                            Toast.makeText(activity.context,
                                    "Error occured",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
}
