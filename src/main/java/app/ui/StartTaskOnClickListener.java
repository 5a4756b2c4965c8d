package app.ui;

import android.view.View;

import com.lannofen.pharmabook.FullscreenActivity;

public class StartTaskOnClickListener implements View.OnClickListener {

    public final FullscreenActivity activity;

    public StartTaskOnClickListener(FullscreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Each click builds a fresh AppDetailsTask, because an AsyncTask instance can be executed
        // only once.
        FullscreenActivity.AppDetailsTask task = activity.new AppDetailsTask();
        task.execute();
    }
}
