/*
 * Click handler created with MainFragment that opens the drug interaction screen, building the
 * intent from the fragment's context field and starting it through the fragment.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.DruginteractionActivity;

public class DrugInteractionClickListener implements View.OnClickListener {
    public final MainFragment activity;

    public DrugInteractionClickListener(MainFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, DruginteractionActivity.class);
        activity.startActivity(intent);

    }
}
