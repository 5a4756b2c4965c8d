/*
 * Starts a new CopyDatabasesTask of DatabaseupdateActivity on the thread pool for each click. A
 * fresh instance is needed because an AsyncTask can run only once.
 */
package app.ui;

import android.os.AsyncTask;
import android.view.View;

import com.lannofen.pharmabook.DatabaseupdateActivity;

public class DatabaseUpdateClickListener implements View.OnClickListener {

    public final DatabaseupdateActivity activity;

    public DatabaseUpdateClickListener(DatabaseupdateActivity a){
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.new CopyDatabasesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
