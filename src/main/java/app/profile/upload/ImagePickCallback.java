/*
 * Activity-result callback that records a picked content Uri on the ProfileFragment, then asks the
 * content resolver for its display name and its byte size in two separate queries. The fields it
 * sets, fileUri, fileName and fileSize, are what SaveClickListener checks before starting an
 * upload.
 */
package app.profile.upload;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;

import com.lannofen.pharmabook.ui.profile.ProfileFragment;

public class ImagePickCallback implements ActivityResultCallback<Uri> {

    public final ProfileFragment fragment;

    public ImagePickCallback(ProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Uri result) {
        // A null result leaves all three fragment fields as they were.
        if(result != null) {
            fragment.fileUri = result;
            Context context = fragment.context;

            String filename = null;

            try (Cursor cursor =
                         context.getContentResolver().query(result, new String[] { MediaStore.MediaColumns.DISPLAY_NAME },
                                 null, null, null)) {
                // fileUri is already set here, so if this query fails or returns a null cursor
                // (moveToFirst then throws and the catch logs it), fileName stays null and
                // SaveClickListener asks for a new pick.
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    filename = cursor.getString(0);
                }
            } catch (Exception e) {
                Log.w("DocumentFile", "Failed query: " + e);
            }

            fragment.fileName = filename;

            // A size left at 0 still passes the 500000-byte limit in SaveClickListener.
            long size = 0L;
            try (Cursor cursor =
                         context.getContentResolver().query(result, new String[] { OpenableColumns.SIZE },
                                 null, null, null)) {
                if(cursor.moveToFirst() && !cursor.isNull(0)) {
                    size = cursor.getLong(0);
                }
            } catch (Exception e) {
                Log.w("DocumentFile", "Failed query: " + e);
            }

            // fileSize receives the byte size, or 0 when the size cannot be read.
            fragment.fileSize = size;
        }
    }
}
