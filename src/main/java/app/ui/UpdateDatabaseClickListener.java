/*
 * Click handler that starts the database-update screen, building the Intent from the host
 * MainFragment's context field and launching it through the fragment's startActivity.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.UpdatedatabaseActivity;

public class UpdateDatabaseClickListener implements View.OnClickListener {
        public final MainFragment host;

        public UpdateDatabaseClickListener(MainFragment host) {
            this.host = host;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(host.context, UpdatedatabaseActivity.class);
            host.startActivity(intent);
        }
    }
