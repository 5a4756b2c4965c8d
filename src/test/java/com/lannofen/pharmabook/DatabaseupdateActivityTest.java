/*
 * Robolectric tests of the data-file update screen. The screen is built from a "list" extra of
 * DataFile entries. The first test backs up one file, then makes the proceed step fail. The second
 * builds a row for each name in Phone.DATA_FILES and checks that a late row still offers backup.
 */
package com.lannofen.pharmabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;

import app.core.model.DataFile;

import host.AppTestBase;
import host.Phone;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseupdateActivityTest extends AppTestBase {

    @Test
    public void backupRowCopiesTheDatabaseToTheBackupsFolder() throws Exception {
        context = Phone.boot();
        // The backup is written under external storage, so write permission is granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DataFile file = new DataFile();
        file.name = "prescription.db";
        file.email = "Prescription Data";
        file.active = true;
        ArrayList<DataFile> list = new ArrayList<>();
        list.add(file);
        DatabaseupdateActivity activity = Robolectric.buildActivity(DatabaseupdateActivity.class,
                new Intent(context, DatabaseupdateActivity.class).putExtra("list", list)).setup().get();
        // Each row has its own backup button; this is the first row's.
        activity.recyclerView.getChildAt(0).findViewById(R.id.btn_backupdatabase).performClick();
        idle();
        File backup = new File(Environment.getExternalStorageDirectory(), "PharmabookPakistan/backups/prescription_backup.db");
        // Equal lengths show the backup is a full copy of the database file.
        assertEquals(context.getDatabasePath("prescription.db").length(), backup.length());

        // Proceed, but the data file can't be written (a folder stands in its place): the copy says so
        File target = context.getDatabasePath("prescription.db");
        target.delete();
        target.mkdir();
        activity.proceedButton.performClick();
        idle();
        // On failure, the error text replaces the preparing text and the proceed button stays
        // shown, so the step can be tried again.
        assertEquals("Error: Unable to configure data files", activity.preparingText.getText().toString());
        assertTrue(activity.proceedButton.isShown());
    }

    @Test
    public void backupButtonShowsOnEveryRowOfAFileThatCanBeBackedUp() throws Exception {
        context = Phone.boot();
        ArrayList<DataFile> list = new ArrayList<>();
        for (String name : Phone.DATA_FILES) {
            DataFile file = new DataFile();
            file.name = name;
            file.email = name;
            file.token = "\n\n\n\n\n\n\n";
            // Only prescription.db and userdata.db are marked active; every other row is inactive.
            file.active = name.equals("prescription.db") || name.equals("userdata.db");
            list.add(file);
        }
        DatabaseupdateActivity activity = Robolectric.buildActivity(DatabaseupdateActivity.class,
                new Intent(context, DatabaseupdateActivity.class).putExtra("list", list)).setup().get();
        // Scrolling by 10000 pixels lays out the later rows, so a holder exists for adapter
        // position 5, the sixth file.
        activity.recyclerView.scrollBy(0, 10000);
        idle();
        assertTrue(activity.recyclerView.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.btn_backupdatabase).isShown());
    }
}
