/*
 * Click handler for slider images; it keeps no state and its onClick does nothing.
 */
package app.adapter;

import android.view.View;

public class ImageClickListener implements View.OnClickListener {

    public ImageClickListener(final ImageSliderAdapter imageSliderAdapter) {
    }

    @Override
    public void onClick(View v) {
    }
}
