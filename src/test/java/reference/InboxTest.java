/*
 * Follows one push message end to end. The messaging service saves its new token and turns a
 * received message into notification 1 and an unread inbox entry. The home tab then shows the
 * unread count, and the inbox opens the message in its details screen. After the main activity
 * pauses and resumes, the inbox banner is gone because nothing is left unread.
 */
package reference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import app.core.db.AppSettings;
import app.ui.MainFragment;
import app.ui.PushMessageService;

import com.lannofen.pharmabook.InboxActivity;
import com.lannofen.pharmabook.MainActivity;
import com.lannofen.pharmabook.MsgdetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InboxTest extends RefBase {

    @Test
    public void aPushMessageIsNotifiedKeptAndReadFromTheInbox() {
        PushMessageService service = Robolectric.buildService(PushMessageService.class).create().get();
        // A new push token is kept as the saved code in AppSettings.
        service.onNewToken("push-token");
        assertEquals("push-token", new AppSettings(context).getSavedCode());
        // The message fields travel as plain extras of a receive intent, as the messaging
        // framework hands them to the service.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "New prices")
                .putExtra("message", "Panadol is cheaper now").putExtra("brandid", "1").putExtra("brandname", "Panadol"));
        NotificationManager notifications = context.getSystemService(NotificationManager.class);
        assertEquals("New prices", shadowOf(shadowOf(notifications).getNotification(1)).getContentTitle());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the posted work of the freshly set-up activity finish before the home tab is read.
        idle();
        MainFragment home = tab(main.get(), 0);
        // The count reflects the one message handled above.
        assertEquals("Tap to read 1 new messages", home.unreadMessagesText.getText().toString());
        InboxActivity inbox = open(home.inboxContainer, InboxActivity.class);
        MsgdetailsActivity message = open(row(inbox.recyclerView, 0), MsgdetailsActivity.class);
        assertEquals("Panadol is cheaper now", message.messageText.getText().toString());
        // Pause and resume make home recount unread messages after the message was read in its
        // details screen.
        main.pause().resume();
        idle();
        assertEquals(View.GONE, home.inboxContainer.getVisibility());
    }
}
