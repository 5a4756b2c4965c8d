/*
 * Checks the two download flows against a local PharmaServer. serve() writes a seeded random file
 * into a temporary directory, publishes a settings file announcing the newer version, points the
 * appdetails download URLs at that file and binds the downloader's service. Each test then taps
 * download, polls with waitFor until the info text reports the outcome, and compares the saved
 * bytes with the served ones. The service binder is kept in a static field, so it is created once
 * and reused by later tests in the same JVM. unbind() runs after each test to drain pending
 * messages and disconnect.
 */
package account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;

import app.core.db.AppDataHelper;
import app.ui.MainFragment;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.lannofen.pharmabook.DownloadappActivity;
import com.lannofen.pharmabook.R;
import com.lannofen.pharmabook.UpdatedatabaseActivity;

import host.Phone;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import kotlin.Unit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PharmaServer;

/** Updates: the core data file and the app downloaded from the server with progress. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest extends AccountBase {

    /** The downloader's service: its own process (":filedownloader"), which outlives the app's test processes in this JVM. */
    static IBinder downloader;

    /** The process ends with the test: the downloader's last messages are handled and its connection ends. */
    @After
    public void unbind() {
        // Advances the main looper by one second of simulated time, so the downloader's queued
        // callbacks are handled before the connection is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FileDownloader.getImpl().unBindService();
    }

    @Test
    public void theNewerCoreDataFileIsDownloaded() throws Exception {
        // Version 15 is announced, while the screen reports 14 as current, so the database screen
        // sees a newer file to fetch.
        byte[] served = serve("pharmabook_v5.db", "version_database", 15);
        MainFragment home = tab(drawer(R.id.nav_home), 0);
        UpdatedatabaseActivity screen = open(home.updateDatabaseButton, UpdatedatabaseActivity.class);
        assertEquals("Latest version: 15", screen.latestVersionText.getText().toString());
        assertEquals("Current version: 14", screen.currentVersionText.getText().toString());
        List<Float> progress = new ArrayList<>();
        // The listener is a Kotlin function type, so it must return Unit.INSTANCE. It records
        // every progress value the bar receives.
        screen.downloadProgressBar.setOnProgressChangeListener(value -> {
            progress.add(value);
            return Unit.INSTANCE;
        });
        screen.downloadButton.performClick();
        waitFor(() -> screen.infoText.getText().toString().startsWith("Database updated"));
        assertEquals("Database updated successfully. Kindly close and re-open the app", screen.infoText.getText().toString());
        // At least one recorded value must be above 0, and none may exceed 100. The progress list
        // is printed when this check fails.
        assertTrue(progress.toString(), Collections.max(progress) > 0 && Collections.max(progress) <= 100);
        // The downloaded core data file must land at the app's database path under the served name
        // and match the served bytes exactly.
        assertArrayEquals(served, Files.readAllBytes(context.getDatabasePath("pharmabook_v5.db").toPath()));
    }

    @Test
    public void theNewVersionOfTheAppIsDownloadedOrOpenedOnTheWebsite() throws Exception {
        byte[] served = serve("pharmabook.apk", "version_app", 2);
        DownloadappActivity screen = Robolectric.buildActivity(DownloadappActivity.class).setup().get();
        screen.downloadButton.performClick();
        // The expected location is the app's external files Downloads directory. The success
        // message quotes this same path.
        File apk = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "pharmabook.apk");
        waitFor(() -> screen.infoText.getText().toString().startsWith("Downloaded"));
        assertEquals("Downloaded: " + apk + "\nKindly open it to install the new version", screen.infoText.getText().toString());
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));

        screen.mirrorButton.performClick();
        Intent web = nextStarted();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        // serve() set download_direct to the server's file URL, and the mirror button opens that
        // URL in a VIEW intent.
        assertEquals(screen.appDetails.downloadDirect, web.getDataString());
    }

    /** The server serves the file and announces the newer version (the app's details, as its last sync left them, too); the downloader's service is bound. */
    byte[] serve(String name, String column, int version) throws Exception {
        // A new temporary directory becomes the server's file root, so files from earlier tests
        // cannot be served.
        File files = Files.createTempDirectory("files").toFile();
        byte[] bytes = new byte[300000];
        // Seed 1 yields the same 300000 bytes on every run, so a failing comparison can be
        // reproduced.
        new Random(1).nextBytes(bytes);
        Files.write(new File(files, name).toPath(), bytes);
        Properties setting = Phone.setting();
        // The column name doubles as the property key, so the server announces the given version
        // under version_database or version_app.
        setting.setProperty(column, String.valueOf(version));
        File settingFile = new File(files, "setting.properties");
        try (OutputStream out = new FileOutputStream(settingFile)) {
            setting.store(out, null);
        }
        PharmaServer.start(settingFile.getPath(), null, files);
        String url = setting.getProperty("base_url") + "/files/" + name;
        ContentValues details = new ContentValues();
        // Both download URLs point at the same served file, so one set of details serves whichever
        // test is running. The null where clause updates every appdetails row.
        details.put(column, version);
        details.put("download_database", url);
        details.put("download_direct", url);
        AppDataHelper.getInstance(context).database.update("appdetails", details, null, null);
        Application app = RuntimeEnvironment.getApplication();
        // The service is built only when the static binder is still null. Later calls reuse that
        // binder instead of creating another service.
        if (downloader == null) {
            Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
            downloader = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service);
        }
        // Tells the shadow application to connect bindService calls for the downloader's component
        // to the stored binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloader);
        return bytes;
    }
}
