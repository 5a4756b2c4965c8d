/*
 * Checks the small outward actions. Sharing from home builds a chooser whose text holds the Play
 * Store and direct download links taken from Phone.setting(). The download button opens the sister
 * app's Play Store page. Reporting a caution sends a mailto intent with a fixed subject once a
 * mail app can be resolved. The brand quantity field explains itself in a dialog when its end icon
 * is tapped.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.core.db.PharmaDatabase;
import app.ui.MainFragment;

import com.lannofen.pharmabook.PmedicationaddActivity;
import com.lannofen.pharmabook.PpregnancycautionsActivity;
import com.lannofen.pharmabook.R;

import host.Phone;

import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The small actions: share the app, the sister app on the Play Store, the report mail, the help dialog. */
@RunWith(RobolectricTestRunner.class)
public class SmallActionsTest extends AccountBase {

    @Test
    public void homeSharesTheAppLinksAndOpensTheSisterApp() throws Exception {
        // Opens the drawer's home item and takes its first tab, which holds the share and download
        // rows.
        MainFragment home = tab(drawer(R.id.nav_home), 0);

        home.shareContainer.performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text sits inside the intent wrapped by the chooser, under EXTRA_INTENT, not
        // on the chooser itself.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        Properties setting = Phone.setting();
        // The expected links are built from the same setting properties the app is served, so the
        // test follows whatever base_url and download_playstore values the host configures.
        assertTrue(text, text.contains("Playstore: " + setting.getProperty("download_playstore")));
        assertTrue(text, text.contains("Direct Download: " + setting.getProperty("base_url") + "/files/pharmabook.apk"));

        home.downloadCtProButton.performClick();
        Intent store = nextStarted();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.lannofen.clinicaltreatmentpro", store.getDataString());
    }

    @Test
    public void aCautionIsReportedByMailAndTheQuantityIsExplained() {
        PharmaDatabase.getInstance(context);
        // Brand 5 ("Warfa") belongs to company 1 and points at pharma folder '12'. These are the
        // rows the cautions screen needs for its brand.
        sql(PharmaDatabase.database, "INSERT INTO pak_companies VALUES(1, 'Acme')",
                "INSERT INTO pak_brands VALUES(5, 'Warfa', 1, '12', NULL, 'Warfarin', 1, NULL)", "INSERT INTO pharma_folders VALUES('12', 'Warfarin', 1, NULL)");
        // Registers a resolvable handler for a mailto SENDTO intent, so the package manager finds
        // a mail app when the report action looks for one.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        // The cautions screen is started directly, with the brandid and brandname extras it reads.
        PpregnancycautionsActivity cautions = Robolectric.buildActivity(PpregnancycautionsActivity.class,
                new Intent().putExtra("brandid", 5).putExtra("brandname", "Warfa")).setup().get();
        cautions.reportButton.performClick();
        Intent sent = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("About new drug interaction research", sent.getStringExtra(Intent.EXTRA_SUBJECT));

        PmedicationaddActivity medicine = Robolectric.buildActivity(PmedicationaddActivity.class, new Intent().putExtra("patientid", 1)).setup().get();
        // The end icon that Material's text input layout adds to the quantity field opens the
        // explanation dialog, which is checked only by the start of its message.
        medicine.brandQuantityLayout.findViewById(com.google.android.material.R.id.text_input_end_icon).performClick();
        assertTrue(dialogMessage().startsWith("A brand quantity that should be purchased"));
    }
}
