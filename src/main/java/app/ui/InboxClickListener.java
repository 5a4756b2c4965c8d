/*
 * Click handler made by MainFragment's UnreadInboxTask that opens InboxActivity by calling
 * startActivity on the fragment that owns the task.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lannofen.pharmabook.InboxActivity;

public class InboxClickListener implements View.OnClickListener {
    public final MainFragment.UnreadInboxTask owner;

    public InboxClickListener(MainFragment.UnreadInboxTask o){
        owner = o;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.fragment.context, InboxActivity.class);
        owner.fragment.startActivity(intent);
    }
}
