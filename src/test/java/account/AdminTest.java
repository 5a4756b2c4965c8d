/*
 * Drives the admin features through the real screens. Documents are stored straight into the
 * backend, the admin screen is opened from the drawer, and buttons are clicked as a user would;
 * results are checked in the backend collections, the latest toast and the list adapter. signInAs
 * reproduces a Google sign-in and then runs AdminCheckListener for that email. tapTwo taps two
 * rows one after the other before idling, so both requests are in flight together.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.admin.AdminCheckListener;
import app.core.db.AppSettings;
import app.core.db.DrugUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.lannofen.pharmabook.BlockuserActivity;
import com.lannofen.pharmabook.MainActivity;
import com.lannofen.pharmabook.R;
import com.lannofen.pharmabook.VerifypricesActivity;
import com.lannofen.pharmabook.ui.admin.AdminFragment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Admin: the gate, verifying submitted prices, blocking a user, clearing old trends. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest extends AccountBase {

    @Test
    public void theAdminVerifiesPricesAndClearsOldTrends() {
        signInAs(EMAIL, "admin");
        for (int id = 41; id <= 44; id++) {
            // Four submissions, ids 41 to 44, each asking for newprice "5" followed by its id (41
            // asks for "541"), all with updatable false.
            store("ItemPrices", "" + id, "id", id, "brandname", "Brand" + id, "newprice", "5" + id, "price", 50, "email", "user@example.test", "updatable", false);
        }
        // 3 × 86400000 ms is three days, so "old" is dated three days back and "today" now;
        // clearing must keep only "today".
        store("Trending", "old", "date", DrugUtils.formatDate(new Date(System.currentTimeMillis() - 3 * 86400000L)));
        store("Trending", "today", "date", DrugUtils.formatDate(new Date()));
        MainActivity main = drawer(R.id.nav_admin);
        assertFalse(main.isFinishing());
        AdminFragment admin = (AdminFragment) main.getSupportFragmentManager().findFragmentByTag("admin");

        admin.clearTrendsButton.performClick();
        idle();
        assertEquals("[today]", ids("Trending").toString());

        VerifypricesActivity verify = open(admin.verifyPricesButton, VerifypricesActivity.class);
        assertTrue(text(row(verify.recyclerView, 0), R.id.txt_details).startsWith("Brand41[null]"));
        ((TextView) row(verify.recyclerView, 0).findViewById(R.id.edit_newprice)).setText("538");
        // Approving rows 0 and 2 hits ids 41 and 43; the list then holds 42 and 44, which the
        // deletes at rows 0 and 1 remove, leaving 41 and 43 stored and an empty adapter.
        tapTwo(verify, R.id.btn_approve, 0, 2);
        assertEquals("Price updated successfully", ShadowToast.getTextOfLatestToast());
        tapTwo(verify, R.id.btn_delete, 0, 1);
        assertEquals("Item deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("[41, 43]", ids("ItemPrices").toString());
        assertEquals("538", field("ItemPrices", "41", "newprice"));
        assertEquals(true, field("ItemPrices", "43", "updatable"));
        assertEquals(0, verify.adapter.getItemCount());
    }

    /** Taps the button of two rows as they are laid out now (Yes to the dialog a delete asks), the second before the answer to the first comes. */
    static void tapTwo(VerifypricesActivity verify, int button, int first, int second) {
        for (View row : new View[] {row(verify.recyclerView, first), row(verify.recyclerView, second)}) {
            row.findViewById(button).performClick();
            // android.R.id.button1 is the dialog's positive button, the Yes that confirms a
            // delete; approvals ask nothing.
            if (button == R.id.btn_delete) ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        }
        idle();
    }

    @Test
    public void onlyTheAdminGetsTheAdminScreen() {
        // The admin item is opened twice, first with no one signed in and then as a plain user,
        // and the activity must finish both times.
        assertTrue(drawer(R.id.nav_admin).isFinishing());
        signInAs(EMAIL, "user");
        assertTrue(drawer(R.id.nav_admin).isFinishing());
    }

    @Test
    public void noSubmittedPricesSayItIsEmpty() {
        // With no ItemPrices stored, the screen must end with the empty message shown and the
        // progress bar gone.
        VerifypricesActivity verify = start(VerifypricesActivity.class, null);
        assertEquals(View.VISIBLE, verify.emptyText.getVisibility());
        assertEquals(View.GONE, verify.progressBar.getVisibility());
    }

    @Test
    public void theAdminBlocksASubmitterWithAReason() {
        store("Users", "user@example.test", "email", "user@example.test", "usertype", "user");
        store("ItemPrices", "7", "id", 7, "brandname", "Ascard", "email", "user@example.test", "updatable", false);
        VerifypricesActivity verify = start(VerifypricesActivity.class, null);
        // A long press, not a tap, on the block button opens the block screen with the submitter's
        // email already filled in.
        row(verify.recyclerView, 0).findViewById(R.id.btn_blockuser).performLongClick();
        BlockuserActivity block = started(BlockuserActivity.class);
        assertEquals("user@example.test", block.editEmail.getText().toString());
        block.editReason.setText("False prices");
        block.btnBlockuser.performClick();
        idle();
        assertEquals("User blocked successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(true, field("Users", "user@example.test", "blocked"));
        assertEquals("False prices", field("Users", "user@example.test", "blockreason"));
    }

    /** Google sign-in of the account (a Users document of this type), as SigninActivity does it. */
    void signInAs(String email, String usertype) {
        store("Users", email, "email", email, "usertype", usertype);
        // The token's middle part is the unpadded base64url JSON of the claims, carrying the
        // email; the first and last parts are fixed.
        String claims = Base64.getUrlEncoder().withoutPadding().encodeToString(("{\"email\":\"" + email + "\"}").getBytes(StandardCharsets.UTF_8));
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("e30." + claims + ".sig", null));
        // The same admin check is run for this email with the app's settings, and idle lets its
        // result land before any screen asks for it.
        new AdminCheckListener(new AppSettings(context), email).check();
        idle();
    }
}
