/*
 * Starts a template task on every edit of the PmedicationtempActivity search field. It copies the
 * text into the activity's filterText and chooses between filtering and loading by its length.
 * Only afterTextChanged does any work.
 */
package app.ui;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;

import com.lannofen.pharmabook.PmedicationtempActivity;

public class SearchTextWatcher implements TextWatcher {
    public final PmedicationtempActivity activity;

    public SearchTextWatcher(PmedicationtempActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The text is stored on the activity before either task starts; neither task is passed
        // parameters.
        activity.filterText = editable.toString();
        // More than two characters starts a filter task: "asp" (3) filters, while "as" (2) or an
        // empty field starts TemplateLoadTask instead. Each edit starts a new task, and earlier
        // ones are not cancelled here.
        if (activity.filterText.length() > 2) {
            activity.new TemplateFilterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            activity.loadTask = activity.new TemplateLoadTask();
            activity.loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
