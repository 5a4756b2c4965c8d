/*
 * Exercises the profile screen end to end. It seeds the backend's JSON state and the local
 * document table, opens the profile from the drawer, checks what it shows, and then runs a
 * certificate upload. pick carries out the whole browse flow: a storage permission request through
 * Dexter, then the system picker answering with a content URI served by Gallery. The other tests
 * cover an upload with the server stopped and a profile rebuilt from saved state after the local
 * data helper is dropped.
 */
package account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.core.db.AppDataHelper;
import app.core.model.UserDocument;

import com.karumi.dexter.DexterActivity;
import com.lannofen.pharmabook.MainActivity;
import com.lannofen.pharmabook.R;
import com.lannofen.pharmabook.ui.profile.ProfileFragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.PharmaServer;

/** Profile: the user's details and documents, and the certificate upload. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountBase {

    @Test
    public void showsTheUserAndUploadsACertificate() throws Exception {
        // The server state holds this user with no documents, empty trends and prices, and seq 0;
        // serving the folder again makes the server load this file.
        Files.write(new File(serverData, "server.json").toPath(), ("{\"users\":[{\"email\":\"" + EMAIL + "\",\"documents\":[]}],"
                + "\"trends\":[],\"prices\":[],\"seq\":0}").getBytes(StandardCharsets.UTF_8));
        host.Phone.serve(serverData);
        UserDocument document = new UserDocument();
        // The document goes into the local table, not to the server, and is listed from there:
        // unit is the date printed after "Uploaded on:", and with quantity 1 the row reads
        // Verified.
        document.key = 5;
        document.name = "Degree";
        document.quantity = 1;
        document.unit = "2026-01-02";
        AppDataHelper.getInstance(context).insertDocument(document);
        ProfileFragment profile = profile(drawer(R.id.nav_profile));
        assertEquals("Test User", profile.nameText.getText().toString());
        assertEquals(EMAIL, profile.emailText.getText().toString());
        assertEquals("Doctor", profile.professionText.getText().toString());
        View row = row(profile.documentsList, 0);
        assertEquals("Degree", text(row, R.id.txt_documentname));
        assertEquals("Uploaded on: 2026-01-02", text(row, R.id.txt_created));
        assertEquals("Verified", text(row, R.id.txt_verified));
        assertEquals(View.VISIBLE, profile.uploadContainer.getVisibility());

        byte[] picture = "a picture of the certificate".getBytes(StandardCharsets.UTF_8);
        pick(profile, "certificate.jpg", picture);
        profile.documentNameInput.setText("PMDC card");
        profile.uploadButton.performClick();
        idle();
        assertEquals("Document uploaded", profile.statusText.getText().toString());
        assertEquals(View.VISIBLE, profile.uploadButton.getVisibility());
        // The first upload after seq 0 is stored under uploads with a "1-" prefix, and it must
        // hold the picked bytes unchanged.
        assertArrayEquals(picture, Files.readAllBytes(new File(serverData, "uploads/1-certificate.jpg").toPath()));
    }

    @Test
    public void afterADenialBrowseAsksAgainAndAFailedUploadSaysWhy() throws Exception {
        ProfileFragment profile = profile(drawer(R.id.nav_profile));
        // Showing the rationale reproduces an earlier denial, so browsing must ask for the
        // permission again; stopping the server then makes the upload fail.
        shadowOf(context.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        PharmaServer.stop();
        pick(profile, "certificate.jpg", new byte[100]);
        profile.documentNameInput.setText("PMDC card");
        profile.uploadButton.performClick();
        idle();
        assertEquals(View.VISIBLE, profile.statusText.getVisibility());
        // The status must include the exception's class name so the user sees why the upload
        // failed; the status text is also the assertion's message if it does not.
        assertTrue(profile.statusText.getText().toString(), profile.statusText.getText().toString().contains("ConnectException"));
    }

    @Test
    public void theProfileComesBackInANewProcess() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        first.get().navigationView.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        idle();
        Bundle state = new Bundle();
        // The first activity's state is saved with the profile open, so the new activity can be
        // restored to the same screen.
        first.saveInstanceState(state);
        // Clearing the cached helper makes the new activity build the data helper afresh, as a new
        // process would, so the name must come back from stored data and the saved state.
        AppDataHelper.instance = null;
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup(state).get();
        idle();
        assertEquals("Test User", profile(again).nameText.getText().toString());
    }

    static ProfileFragment profile(MainActivity main) {
        return (ProfileFragment) main.getSupportFragmentManager().findFragmentByTag("profile");
    }

    /** Browse: the user allows reading the storage, then the phone's picker answers with the picture. */
    static void pick(ProfileFragment profile, String name, byte[] bytes) throws Exception {
        // A new temp file is made on each call, because Gallery serves whatever file this static
        // points to.
        Gallery.picture = File.createTempFile("picture", ".jpg");
        Files.write(Gallery.picture.toPath(), bytes);
        // Gallery is registered under the same authority that the picker's answer below uses.
        Robolectric.setupContentProvider(Gallery.class, "account.gallery");
        profile.browseButton.performClick();
        DexterActivity dexter = started(DexterActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        // The app is granted the permission before Dexter gets the result, so any later check
        // finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        ShadowActivity main = shadowOf(profile.getActivity());
        // After the grant, the fragment's activity starts the picker for a result with
        // ACTION_GET_CONTENT.
        Intent picker = main.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The answer's URI names the file in its last segment, which Gallery returns as the file's
        // name.
        main.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://account.gallery/" + name)));
        idle();
    }
}
