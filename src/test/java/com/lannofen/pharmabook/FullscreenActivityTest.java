package com.lannofen.pharmabook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import app.core.db.AppDataHelper;
import app.core.db.AppSettings;

import host.Phone;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.PharmaServer;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stop() {
        PharmaServer.stop();
    }

    private static Intent start() {
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String blockedText(Intent intent) {
        BlockedActivity blocked = Robolectric.buildActivity(BlockedActivity.class, intent).setup().get();
        return ((TextView) blocked.findViewById(R.id.txt_blockreason)).getText().toString();
    }

    @Test
    public void appDetailsStoreThePassphraseThenTheCopiedDataFilesAreFoundCurrent() throws Exception {
        Context context = Phone.restart();
        Phone.serve(null);
        Intent files = start();
        assertEquals(Phone.setting().getProperty("cifer") + "34909jklNlslKJKkkjL", new AppSettings(context).getPassphrase());
        assertTrue(context.getDatabasePath("appdata_v4.db").isFile());
        assertEquals(6, ((ArrayList<?>) files.getSerializableExtra("list")).size());
        Robolectric.buildActivity(DatabaseupdateActivity.class, files).setup().get().proceedButton.performClick();
        shadowOf(getMainLooper()).idle();
        Phone.restart();
        assertEquals(SigninActivity.class.getName(), start().getComponent().getClassName());
    }

    @Test
    public void retryGetsTheAppDetailsOnceTheServerAnswers() throws Exception {
        Phone.restart();
        FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.retryButton.isShown());
        Phone.serve(null);
        activity.retryButton.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(DatabaseupdateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rootManagementAppIsBlocked() {
        Phone.restart();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.topjohnwu.magisk";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        assertEquals("We are sorry to say that ROOTED devices are not supported. ", blockedText(start()));
    }

    @Test
    public void lockedUserSeesTheLockReason() throws Exception {
        Context context = Phone.boot();
        Phone.signIn(context, "locked@example.com");
        ContentValues lock = new ContentValues();
        lock.put("is_locked", 1);
        lock.put("lock_reason", "Locked by the admin");
        AppDataHelper.getInstance(context).database.update("user", lock, null, null);
        assertEquals("Locked by the admin", blockedText(start()));
    }
}
