/*
 * Consumes long presses so they have no effect.
 */
package app.ui;

import android.view.View;

public class SuppressLongClickListener implements View.OnLongClickListener {

    public SuppressLongClickListener(DrugDetailsFragment fragment){

    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the press as handled, so no other long-click behaviour runs.
        return true;
    }
}
