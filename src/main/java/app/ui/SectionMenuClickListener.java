/*
 * Opens the host fragment's section menu as a dropdown under the tapped view.
 */
package app.ui;

import android.view.View;

public class SectionMenuClickListener implements View.OnClickListener {
        public final DrugDetailsFragment host;
        public SectionMenuClickListener(DrugDetailsFragment host) {
            this.host = host;
        }

        @Override
        public void onClick(View view) {
            // powerMenu must already be built on the host before the first tap.
            host.powerMenu.showAsDropDown(view);
        }
    }
