package app.ui;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;

/**
 * Mic icon of the indication field: asks for voice input, whose words MainFragment.onActivityResult
 * (request 10) searches.
 */
public class IndicationEndIconListener implements View.OnClickListener {
    public final MainFragment fragment;

    public IndicationEndIconListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        fragment.startActivityForResult(intent, 10);
    }
}
