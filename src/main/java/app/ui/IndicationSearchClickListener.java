/*
 * Starts the indication search screen with the text typed into the main fragment, passed as the
 * "indication" extra, or shows a toast when the text is too short.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lannofen.pharmabook.IndicationsearchActivity;

public class IndicationSearchClickListener implements View.OnClickListener{
    public final MainFragment fragment;
    public IndicationSearchClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String indicationText = fragment.indicationInput.getText().toString();
        // More than two characters are needed: "ab" only shows the toast, while "abc" opens the
        // search. Spaces count toward the length.
        if (indicationText.length() > 2){
            Intent indicationIntent = new Intent(fragment.context, IndicationsearchActivity.class);
            indicationIntent.putExtra("indication",indicationText);
            fragment.startActivity(indicationIntent);
        }else{
            Toast.makeText(fragment.context, "Kindly type a word having length greater then or equal to 3 characters", Toast.LENGTH_LONG).show();
        }

    }
}
