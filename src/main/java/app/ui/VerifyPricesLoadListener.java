/*
 * Receives the result of a Firestore query for the verify-prices screen. It turns each returned
 * document into a BrandItemModel and shows them in a VerifyPriceAdapter list, or shows the empty
 * text when no documents came back. Every outcome hides the progress bar.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.lannofen.pharmabook.Models.BrandItemModel;
import com.lannofen.pharmabook.VerifypricesActivity;

import java.util.ArrayList;

import app.adapter.VerifyPriceAdapter;

public class VerifyPricesLoadListener implements OnCompleteListener<QuerySnapshot>{
    public final VerifypricesActivity activity;
    public VerifyPricesLoadListener(VerifypricesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        // A failed task shows an error and hides the progress bar.
        if (task.isSuccessful()) {
            // The list is rebuilt from scratch on each completion, replacing any earlier result.
            activity.brandItems = new ArrayList<>();
            for (QueryDocumentSnapshot document : task.getResult()) {
                new BrandItemModel();
                // With ServerTimestampBehavior.NONE, a server timestamp field that has not been
                // set yet reads as null rather than as an estimate.
                BrandItemModel brandItem = document.toObject(BrandItemModel.class, DocumentSnapshot.ServerTimestampBehavior.NONE);
                Log.e("pharmabook", brandItem.brandname);
                activity.brandItems.add(brandItem);
            }

            if (activity.brandItems != null && activity.brandItems.size() > 0) {
                activity.recyclerView.setVisibility(View.VISIBLE);
                activity.adapter = new VerifyPriceAdapter(activity.context, activity.brandItems);
                activity.recyclerView.setAdapter(activity.adapter);
                Log.e("pharmabook", "Data found");
            } else {
                // With zero documents the list is hidden and emptyText is shown, while any earlier
                // adapter is left in place.
                activity.recyclerView.setVisibility(View.GONE);
                activity.emptyText.setVisibility(View.VISIBLE);
                Log.e("pharmabook", "Data not found");
            }

            activity.progressBar.setVisibility(View.GONE);
        } else {
            Toast.makeText(activity.context, "Error occured", Toast.LENGTH_LONG).show();
            activity.progressBar.setVisibility(View.GONE);
        }

    }
}
