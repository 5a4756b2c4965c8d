/*
 * Deletes every Trending document whose date field sorts before the current date when the admin
 * button is tapped, showing the fragment's progress bar while the query runs. The cut-off is the
 * string from DrugUtils.formatDate, so the comparison is between that string and the stored date
 * values. Each match is deleted with its own separate request.
 */
package app.admin;

import android.view.View;
import android.widget.Toast;

import app.core.db.DrugUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.lannofen.pharmabook.ui.admin.AdminFragment;

import java.util.Date;

public class ClearTrendingClickListener implements View.OnClickListener {

    public final AdminFragment fragment;

    public ClearTrendingClickListener(AdminFragment adminFragment) {
        this.fragment = adminFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.progressBar.setVisibility(View.VISIBLE);

        String enddate = DrugUtils.formatDate(new Date());

        fragment.firestore.collection("Trending").whereLessThan(FieldPath.of("date"), enddate).get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {

                if(task.isSuccessful())
                {
                    for (QueryDocumentSnapshot doc : task.getResult()) {
                        fragment.firestore.collection("Trending").document(doc.getId()).delete();
                    }
                }
                else
                {
                    Toast.makeText(fragment.context, "Error occured", Toast.LENGTH_LONG).show();
                }

                // This runs after both success and failure, but it does not wait for the delete
                // requests, which finish on their own afterwards.
                fragment.progressBar.setVisibility(View.GONE);

            }
        });


    }
}
