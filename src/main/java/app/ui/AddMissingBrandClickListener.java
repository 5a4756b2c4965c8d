package app.ui;

import android.view.View;

/**
 * The "add missing brand" link, shown only while the server allows it (uploadmissingbrand). No
 * add-missing-brand screen exists in the app, so a tap does nothing.
 */
public class AddMissingBrandClickListener implements View.OnClickListener {
    public final MainFragment fragment;

    public AddMissingBrandClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
    }
}
