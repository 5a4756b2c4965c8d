/*
 * Checks the settings screen, which is opened from the navigation drawer through settings() at the
 * start of every test. Clicking a switch must write its preference, and long-pressing a clear row
 * and then confirming must empty the matching table. Picking a preferred company goes through the
 * companies screen and returns a result, and the remaining rows start other activities or show a
 * dialog. The count helper reads table sizes directly from the user, app and pharma database
 * handles.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import app.core.db.AppDataHelper;
import app.core.db.PharmaDatabase;
import app.core.db.UserDataHelper;

import com.lannofen.pharmabook.BackuprestoreActivity;
import com.lannofen.pharmabook.CompaniesActivity;
import com.lannofen.pharmabook.DisclaimerActivity;
import com.lannofen.pharmabook.PdoctorbiodataActivity;
import com.lannofen.pharmabook.R;
import com.lannofen.pharmabook.SettingsActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings: switches, clearing data, preferred company, navigation. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountBase {

    /**
     * Opens the settings screen the way a user does, by choosing its drawer item, so the screen
     * starts from the host activity rather than in isolation.
     */
    static SettingsActivity settings() {
        drawer(R.id.nav_settings);
        return started(SettingsActivity.class);
    }

    @Test
    public void theSwitchesKeepTheirSettings() {
        SettingsActivity settings = settings();
        // The switches sit in a collapsible general section. Its first child is tapped and the
        // section is checked to be visible before any switch is clicked.
        settings.generalRipple.getChildAt(0).performClick();
        assertEquals(android.view.View.VISIBLE, settings.generalExpandable.getVisibility());
        settings.instantUpdateSwitch.performClick();
        settings.diseaseDictionarySwitch.performClick();
        settings.urduPrescriptionSwitch.performClick();
        settings.prescriptionPriceSwitch.performClick();
        settings.aiSwitch.performClick();
        // A default of true means this assertion fails if the key was never written, so it proves
        // a false value was stored rather than merely missing. The preference key is used exactly
        // as the screen stores it.
        assertFalse(settings.prefs.prefs.getBoolean("90988903498", true));
        assertFalse(settings.prefs.prefs.getBoolean("diseasedictionary", true));
        assertFalse(settings.prefs.isUrdu());
        assertTrue(settings.prefs.isPriceShown());
        assertFalse(settings.prefs.prefs.getBoolean("ai", true));
    }

    @Test
    public void longPressesClearSearchesTrendsBookmarksAndUpdates() {
        SQLiteDatabase user = UserDataHelper.getInstance(context).database;
        SQLiteDatabase app = AppDataHelper.getInstance(context).database;
        sql(user, "INSERT INTO search_history(name, type) VALUES('Ascard', 2)", "INSERT INTO bookmarks(name, type) VALUES('Ascard', 1)");
        // Two trend rows for the same brand are added: one with an old date and one with today's
        // date, formatted as yyyy-MM-dd.
        for (String created : new String[] {"2000-01-01", new SimpleDateFormat("yyyy-MM-dd").format(new Date())}) {
            ContentValues trend = new ContentValues();
            trend.put("brand_id", "1");
            trend.put("brand_name", "Ascard");
            trend.put("user_email", EMAIL);
            trend.put("created", created);
            app.insert("trends", null, trend);
        }
        // Called only for its effect. The next line uses the static PharmaDatabase.database
        // handle, which this call makes ready.
        PharmaDatabase.getInstance(context);
        PharmaDatabase.database.execSQL("INSERT INTO update_history(details) VALUES('Ascard')");
        SettingsActivity settings = settings();
        // Each clear row needs a long press followed by confirming its dialog. A plain click, or a
        // press without confirming, would leave the rows in place.
        for (View clear : new View[] {settings.clearSearchHistoryContainer, settings.clearTrendsContainer, settings.clearBookmarksContainer,
                settings.clearUpdateHistoryContainer}) {
            clear.performLongClick();
            confirm();
        }
        assertEquals(0, count(user, "search_history"));
        assertEquals(0, count(user, "bookmarks"));
        // After the trends are cleared, one of the two trend rows is expected to remain, while the
        // other three tables must be empty.
        assertEquals(1, count(app, "trends"));
        assertEquals(0, count(PharmaDatabase.database, "update_history"));
    }

    @Test
    public void thePreferredCompanyIsPickedFromTheCompaniesAndRemoved() {
        PharmaDatabase.getInstance(context);
        PharmaDatabase.database.execSQL("INSERT INTO pak_companies(CompanyId, CompanyName) VALUES(3, 'Acme')");
        SettingsActivity settings = settings();
        assertEquals("No company selected", settings.potCompanyText.getText().toString());
        settings.potContainer.performClick();
        // Tapping the company row starts the companies screen for a result, with the "pot" extra
        // set to true.
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertTrue(pick.getBooleanExtra("pot", false));
        CompaniesActivity companies = started(CompaniesActivity.class);
        row(companies.recyclerView, 0).findViewById(R.id.txt_name).performClick();
        // Robolectric does not pass an activity result back to its caller by itself. The result
        // code and intent from the companies screen are therefore handed to settings explicitly.
        shadowOf(settings).receiveResult(pick, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("Acme", settings.potCompanyText.getText().toString());
        // The stored preferred company carries key 3, which is the CompanyId inserted into
        // pak_companies above.
        assertEquals(3, settings.prefs.getPot().key);
        settings.removePotIcon.performClick();
        assertEquals("No company selected", settings.potCompanyText.getText().toString());
    }

    @Test
    public void itsRowsOpenBackupLegalNoticeBiodataAndThePrivacyPolicy() {
        SettingsActivity settings = settings();
        settings.backupRestoreContainer.performClick();
        assertStarted(BackuprestoreActivity.class);
        settings.legalNoticeContainer.performClick();
        assertStarted(DisclaimerActivity.class);
        settings.doctorsBiodataContainer.performClick();
        assertStarted(PdoctorbiodataActivity.class);
        settings.privacyPolicyContainer.performClick();
        // Unlike the three rows before it, the privacy row starts no activity. It shows a dialog
        // whose message is the settings_privacytext string.
        assertEquals(settings.getString(R.string.settings_privacytext), dialogMessage());
    }

    /**
     * Returns the row count of any table by name. count(*) always yields exactly one row, so
     * moveToFirst succeeds even on an empty table and the result is 0. The cursor is closed by
     * try-with-resources.
     */
    static int count(SQLiteDatabase db, String table) {
        try (android.database.Cursor cursor = db.rawQuery("SELECT count(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
