/*
 * Robolectric tests of the launch screen. start() builds FullscreenActivity and returns the next
 * Intent it launched. blockedText() builds BlockedActivity from such an intent and reads the shown
 * reason. The tests cover fetching app details on first run, retrying when the server does not
 * answer, a blocked rooted device and a locked user.
 */
package com.lannofen.pharmabook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;

import app.core.db.AppDataHelper;
import app.core.db.AppSettings;

import host.AppTestBase;
import host.Phone;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest extends AppTestBase {

    /**
     * Returns the intent the launch screen starts, not the activity itself, so callers can see
     * where it routes.
     */
    private static Intent start() {
        start(FullscreenActivity.class, null);
        return nextStarted();
    }

    /**
     * Builds the blocked screen from that intent and reads the reason from its view tree.
     */
    private static String blockedText(Intent intent) {
        BlockedActivity blocked = Robolectric.buildActivity(BlockedActivity.class, intent).setup().get();
        return text(blocked.getWindow().getDecorView(), R.id.txt_blockreason);
    }

    @Test
    public void appDetailsStoreThePassphraseThenTheCopiedDataFilesAreFoundCurrent() throws Exception {
        // After a restart, Phone.serve(null) makes the served app details available before launch.
        context = Phone.restart();
        Phone.serve(null);
        Intent files = start();
        // The stored passphrase is the served "cifer" setting followed by a fixed suffix.
        assertEquals(Phone.setting().getProperty("cifer") + "34909jklNlslKJKkkjL", new AppSettings(context).getPassphrase());
        assertTrue(context.getDatabasePath("appdata_v4.db").isFile());
        // The intent to the update screen lists six data files.
        assertEquals(6, ((ArrayList<?>) files.getSerializableExtra("list")).size());
        // Proceeding copies the files. After a restart, the launch goes to sign-in because the
        // files are now found current.
        Robolectric.buildActivity(DatabaseupdateActivity.class, files).setup().get().proceedButton.performClick();
        idle();
        Phone.restart();
        assertEquals(SigninActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void retryGetsTheAppDetailsOnceTheServerAnswers() throws Exception {
        // No answer is served yet, so the launch screen shows its retry button.
        Phone.restart();
        FullscreenActivity activity = start(FullscreenActivity.class, null);
        assertTrue(activity.retryButton.isShown());
        Phone.serve(null);
        // Once the server answers, retry fetches the details and moves on to the update screen.
        activity.retryButton.performClick();
        idle();
        assertStarted(DatabaseupdateActivity.class);
    }

    @Test
    public void rootManagementAppIsBlocked() {
        Phone.restart();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.topjohnwu.magisk";
        // A package that the launch screen treats as a root manager is installed in the shadow
        // package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        assertEquals("We are sorry to say that ROOTED devices are not supported. ", blockedText(start()));
    }

    @Test
    public void lockedUserSeesTheLockReason() throws Exception {
        context = Phone.boot();
        Phone.signIn(context, "locked@example.com");
        ContentValues lock = new ContentValues();
        lock.put("is_locked", 1);
        lock.put("lock_reason", "Locked by the admin");
        // A null where clause marks every user row as locked, with the reason that the blocked
        // screen must show.
        AppDataHelper.getInstance(context).database.update("user", lock, null, null);
        assertEquals("Locked by the admin", blockedText(start()));
    }
}
