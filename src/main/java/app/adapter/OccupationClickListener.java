package app.adapter;

import android.content.Intent;
import android.view.View;

import app.core.model.Occupation;
import app.ui.OccupationListListener;

/**
 * Returns the picked Occupation to the screen that started the picker, then finishes the picker.
 */
public class OccupationClickListener implements View.OnClickListener{
    public final OccupationAdapter adapter;
    public final Occupation occupation;

    public OccupationClickListener(OccupationAdapter adapter, Occupation occupation) {
        this.adapter = adapter;
        this.occupation = occupation;
    }

    @Override
    public void onClick(View v) {
        // The adapter's callback must be an OccupationListListener, since its activity is what
        // receives the result.
        OccupationListListener listener = (OccupationListListener) this.adapter.callback;
        //hand the picked occupation back to the calling screen
        Intent intent = new Intent();
        // Occupation must be Serializable or Parcelable to travel as the "obj" extra.
        intent.putExtra("obj", occupation);
        // The result code is 1302, not RESULT_OK, so the caller has to check for that value.
        listener.activity.setResult(1302, intent);
        listener.activity.finish();
    }
}
