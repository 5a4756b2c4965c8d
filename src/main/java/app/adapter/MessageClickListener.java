/*
 * Opens MsgdetailsActivity from the owning InboxAdapter's context when a view is clicked; each
 * listener holds one InboxMessage fixed at construction, so its click always refers to that
 * message.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import app.core.model.InboxMessage;

import com.lannofen.pharmabook.MsgdetailsActivity;

public class MessageClickListener implements View.OnClickListener {

    public final InboxAdapter owner;
    public final InboxMessage message;

    public MessageClickListener(InboxAdapter owner, InboxMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(owner.context, MsgdetailsActivity.class);

        // The message key goes in the "id" extra, not the whole InboxMessage.
        intent.putExtra("id", message.key);
        owner.context.startActivity(intent);
    }
}
