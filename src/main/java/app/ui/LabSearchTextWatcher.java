/*
 * Starts a lab search on each text change once the query has two or more characters, and hides the
 * results list for shorter input.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class LabSearchTextWatcher implements TextWatcher {

    public final LabSearchFragment host;

    public LabSearchTextWatcher(LabSearchFragment host) {
        this.host = host;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        host.searchText = s.toString();
        if (host.searchText.length() >= 2) {
            // Each qualifying change creates a new task, and earlier tasks are not cancelled, so
            // several searches may be running at once.
            host.new LabSearchTask().execute(host.searchText);
        } else {
            host.recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
