/*
 * check() queries the user collection for documents whose usertype is the admin value and
 * registers this object as the callback. onComplete then compares each returned document id with
 * email and calls setSecret on a match; a failed query or no match stores nothing.
 */
package app.admin;

import app.core.db.AppSettings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FieldPath;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.lannofen.pharmabook.Models.FirebaseUserModel;

/**
 * Looks the signed-in email up among the admins of Firestore Users (documents keyed by email) and,
 * when found, stores it encrypted as the value AdminFragment checks.
 */
public class AdminCheckListener implements OnCompleteListener<QuerySnapshot> {

    public final AppSettings settings;
    public final String email;

    public AdminCheckListener(AppSettings settings, String email) {
        this.settings = settings;
        this.email = email;
    }

    /**
     * Returns at once; nothing is stored until the query finishes asynchronously.
     */
    public void check() {
        FirebaseFirestore.getInstance().collection(FirebaseUserModel.COLLECTION_USER)
                .whereEqualTo(FieldPath.of("usertype"), FirebaseUserModel.USERTYPE_ADMIN).get().addOnCompleteListener(this);
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            for (QueryDocumentSnapshot document : task.getResult()) {
                // Document ids are unique within a collection, so at most one document matches.
                if (document.getId().equals(email)) {
                    settings.setSecret("9439238489", email, "YOUR_PREFERENCES_PASSWORD");
                }
            }
        }
    }
}
