/*
 * Click handler that asks through Dexter for the external storage read permission before letting
 * the user pick an image. When granted it launches the fragment's documentPicker; when denied it
 * shows a dialog that can open this app's system settings page; when a rationale would be due it
 * simply continues the request.
 */
package app.profile.upload;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.lannofen.pharmabook.ui.profile.ProfileFragment;

public class UploadClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public UploadClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Dexter.withActivity(fragment.getActivity())
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        fragment.documentPicker.launch("image/*");
                    }

                    // Runs on each denial; after granting the permission in settings the user must
                    // tap again, since nothing here retries the request.
                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);

                        builder.setTitle("Error");
                        builder.setMessage("Kindly allow permission to upload image by going to the app settings");
                        /* Open the app settings so the storage permission can be granted */
                        builder.setPositiveButton("Settings", (dialog, which) -> {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package-scheme Uri with this app's package name makes the details
                            // screen open for this app rather than a list.
                            Uri uri = Uri.fromParts("package", fragment.context.getPackageName(), null);
                            intent.setData(uri);
                            fragment.startActivity(intent);
                        });
                        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());

                        AlertDialog alert = builder.create();
                        alert.show();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        // Proceeds straight to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).check();
    }
}
