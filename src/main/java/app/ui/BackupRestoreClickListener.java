/*
 * Click handler that opens the backup-and-restore screen, building the Intent from the settings
 * activity's context field and starting it through that same activity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.BackuprestoreActivity;
import com.lannofen.pharmabook.SettingsActivity;

public class BackupRestoreClickListener implements View.OnClickListener {
        public final SettingsActivity activity;

        public BackupRestoreClickListener(SettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity.context, BackuprestoreActivity.class);
            activity.startActivity(intent);
        }

    }
