/*
 * Click handler that validates the ProfileFragment's document name and picked file, then starts
 * its DocumentUploadTask on the shared thread pool. Checks run in order, name length, then a
 * chosen Uri with a name, then size, and each failure shows a toast instead of uploading.
 */
package app.profile.upload;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.lannofen.pharmabook.ui.profile.ProfileFragment;

public class SaveClickListener implements View.OnClickListener {

    public final ProfileFragment fragment;

    public SaveClickListener(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.documentName = fragment.documentNameInput.getText().toString();
        // Accepts 4 to 19 characters: "abc" (3) is rejected, "Passport" (8) passes.
        if(fragment.documentName.length() > 3 && fragment.documentName.length() < 20) {
            if(fragment.fileUri != null && fragment.fileName != null) {
                // Limit is 500000 bytes; a size left at 0 by ImagePickCallback passes.
                if(fragment.fileSize > 500000L) {
                    Toast.makeText(fragment.context, "Error: File size is more than 500kb", Toast.LENGTH_LONG).show();
                } else {
                    /* Upload document */
                    fragment.new DocumentUploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
            else {
                Toast.makeText(fragment.context, "Kindly tap on BROWSE to select an image", Toast.LENGTH_LONG).show();
            }
        }
        else {
            Toast.makeText(fragment.context, "Kindly type a valid name(length between 3-19) for the document", Toast.LENGTH_LONG).show();
        }
    }
}
