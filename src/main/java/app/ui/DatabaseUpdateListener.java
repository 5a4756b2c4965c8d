/*
 * Holds a DatabaseupdateActivity for the backup adapter's BackupClickListener callbacks.
 */
package app.ui;

import app.adapter.DatabaseBackupAdapter;

import com.lannofen.pharmabook.DatabaseupdateActivity;

public class DatabaseUpdateListener implements DatabaseBackupAdapter.BackupClickListener {

    public final DatabaseupdateActivity activity;

    public DatabaseUpdateListener(DatabaseupdateActivity a){
        activity = a;
    }
}
