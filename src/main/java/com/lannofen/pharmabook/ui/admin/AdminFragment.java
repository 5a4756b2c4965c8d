/*
 * Builds the admin screen and closes its host activity unless the signed-in Firebase user's email
 * matches the value stored in preferences. After that check, it wires the verify-prices and
 * clear-trends buttons to listeners. The listeners receive this fragment, so they can use its
 * public firestore, progressBar and context fields.
 */
package com.lannofen.pharmabook.ui.admin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import app.core.db.AppSettings;
import app.admin.ClearTrendingClickListener;
import app.admin.VerifyPricesClickListener;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.lannofen.pharmabook.R;

public class AdminFragment extends Fragment {

    public FirebaseFirestore firestore;
    public FirebaseUser currentUser;

    public AppSettings preferences;

    public MaterialButton verifyPricesButton;
    public MaterialButton clearTrendsButton;
    public ProgressBar progressBar;

    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_admin, container, false);

        // The view's context feeds AppSettings, so preferences are ready before the sign-in check
        // reads them.
        context = root.getContext();
        preferences = new AppSettings(context);

        // Only the signed-in admin (the value stored at sign-in) keeps the screen open.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if (currentUser != null) {
           // The stored value is kept encrypted and is decrypted before comparing it with the signed-in user
           String storedValue = preferences.prefs.getString("9439238489", null);
           // With no stored value, the comparison is against null, which never equals the email,
           // so the activity finishes; decryption runs only when a value exists.
           if (!currentUser.getEmail().equals(storedValue != null ? preferences.keyManager.decrypt(storedValue, "YOUR_PREFERENCES_PASSWORD") : storedValue)){
               // finish only schedules the close: the rest of onCreateView still runs and the view
               // is returned.
               getActivity().finish();
           }
        }
        else getActivity().finish();

        progressBar = root.findViewById(R.id.progressbar);
        verifyPricesButton = root.findViewById(R.id.btn_verifyprices);
        verifyPricesButton.setOnClickListener(new VerifyPricesClickListener(this));
        clearTrendsButton = root.findViewById(R.id.btn_cleartrends);
        clearTrendsButton.setOnClickListener(new ClearTrendingClickListener(this));
        // firestore is set after the listeners are built but before onCreateView returns the view,
        // so it is assigned before any click can happen.
        firestore = FirebaseFirestore.getInstance();
        return root;
    };
}
