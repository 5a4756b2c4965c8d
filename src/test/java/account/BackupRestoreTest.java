/*
 * Checks backup and restore of prescription.db and userdata.db through BackuprestoreActivity, on a
 * phone whose shared storage needs all-files access. sharedStorage runs before each test, adds an
 * external storage folder and leaves the access at its default, so a test must call allowAllFiles
 * before the screen can write there. The tests compare the backup file byte for byte with the
 * database, restore it after deleting rows, and check the progress reported per KiB copied.
 */
package account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import app.core.db.PrescriptionDatabase;

import com.lannofen.pharmabook.BackuprestoreActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Backup and restore: prescription.db and userdata.db out to storage and back. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest extends AccountBase {

    @Test
    public void prescriptionsGoOutAfterTheAccessIsAllowedAndComeBack() throws Exception {
        // getInstance opens the database so that the static database handle exists for the insert
        // below.
        PrescriptionDatabase.getInstance(context);
        PrescriptionDatabase.database.execSQL("INSERT INTO patients(name) VALUES('Ali')");
        BackuprestoreActivity screen = open(SettingsTest.settings().backupRestoreContainer, BackuprestoreActivity.class);
        screen.prescriptionBackupButton.performClick();
        // Without the access, the backup first sends the user to the system settings page that
        // grants it.
        Intent ask = nextStarted();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        allowAllFiles();
        // The settings page answers RESULT_CANCELED even though access is now allowed, so the
        // screen must check the access itself, not the result code, before saving.
        shadowOf(screen).receiveResult(ask, Activity.RESULT_CANCELED, null);
        idle();
        File backup = new File(BackuprestoreActivity.backupDir, "prescription.db");
        assertArrayEquals(Files.readAllBytes(context.getDatabasePath("prescription.db").toPath()), Files.readAllBytes(backup.toPath()));
        assertTrue(screen.statusText.getText().toString().startsWith("prescription.db saved successfully"));

        // After the row is deleted, the restore must bring back the one patient held in the backup
        // file.
        PrescriptionDatabase.database.execSQL("DELETE FROM patients");
        screen.prescriptionRestoreButton.performClick();
        idle();
        assertEquals("prescription.db restored successfully", screen.statusText.getText().toString());
        assertEquals(1, SettingsTest.count(PrescriptionDatabase.database, "patients"));

        // a backup that lacks one of the tables (an older file) is not reported as restored
        SQLiteDatabase older = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        older.execSQL("DROP TABLE meditemp");
        older.close();
        screen.prescriptionRestoreButton.performClick();
        idle();
        assertEquals("Error: Unable to restore prescription.db", screen.statusText.getText().toString());
    }

    @Test
    public void theUserdataBackupShowsItsOwnProgressInBytes() {
        allowAllFiles();
        BackuprestoreActivity screen = Robolectric.buildActivity(BackuprestoreActivity.class).setup().get();
        List<Float> progress = new ArrayList<>();
        screen.userdataProgress.setOnProgressChangeListener(value -> {
            progress.add(value);
            return Unit.INSTANCE;
        });
        screen.userdataBackupButton.performClick();
        idle();
        assertTrue(screen.statusText.getText().toString().startsWith("userdata.db saved successfully"));
        // Progress comes once per 1024-byte chunk, so the count is the size rounded up: a
        // 20480-byte file gives 20 updates, the first near 5% and the last exactly 100%.
        long kib = (context.getDatabasePath("userdata.db").length() + 1023) / 1024;
        assertEquals(kib, progress.size());
        assertEquals(100f * 1024 / context.getDatabasePath("userdata.db").length(), progress.get(0), 1);
        assertEquals(100f, progress.get(progress.size() - 1), 0);
        // Only the userdata bar moves; the prescription bar stays at 0, and the button is enabled
        // again once the copy ends.
        assertEquals(0f, screen.prescriptionProgress.getProgress(), 0);
        assertTrue(screen.userdataBackupButton.isEnabled());
    }

    @Test
    public void aBackupUnder1KiBCompletes() throws Exception {
        allowAllFiles();
        // 500 bytes is less than one chunk, so the copy must still finish on a single partial read
        // and keep all 500 bytes.
        Files.write(context.getDatabasePath("prescription.db").toPath(), new byte[500]);
        BackuprestoreActivity screen = Robolectric.buildActivity(BackuprestoreActivity.class).setup().get();
        screen.prescriptionBackupButton.performClick();
        idle();
        assertTrue(screen.statusText.getText().toString().startsWith("prescription.db saved successfully"));
        assertEquals(500, new File(BackuprestoreActivity.backupDir, "prescription.db").length());
    }

    /** The phone's shared storage, which the app may not manage until the user allows it. */
    @Before
    public void sharedStorage() {
        ShadowEnvironment.addExternalDir("emulated");
        // MODE_DEFAULT leaves all-files access not granted until a test allows it.
        allFilesAccess(AppOpsManager.MODE_DEFAULT);
    }

    /** The user allows all-files access in the phone's settings. */
    static void allowAllFiles() {
        allFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    static void allFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        // The AppOps mode for OPSTR_MANAGE_EXTERNAL_STORAGE is set for this app's uid and package,
        // which is what the storage access check reads.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.getApplicationInfo().uid,
                app.getPackageName(), mode);
    }
}
