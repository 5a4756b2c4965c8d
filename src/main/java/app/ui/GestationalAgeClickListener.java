/*
 * Opens the calculator view titled Gestational Age when the patient screen's button is clicked.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.AddpatientActivity;
import com.lannofen.pharmabook.CalcViewActivity;

public class GestationalAgeClickListener implements View.OnClickListener {
    public final AddpatientActivity activity;

    public GestationalAgeClickListener(AddpatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, CalcViewActivity.class);
        // The id extra is a fixed constant, not taken from any field of the activity, so every
        // click opens the same calculator.
        intent.putExtra("id", 5277168);
        intent.putExtra("title", "Gestational Age");
        activity.startActivity(intent);
    }
}
