/*
 * OkHttp request body that streams the bytes behind an AssetFileDescriptor, with the media type
 * given as a string at construction. OkHttp reads contentLength and contentType, then calls
 * writeTo, which copies the descriptor's whole stream into the sink and closes the stream
 * afterwards.
 */
package app.profile.upload;

import android.content.res.AssetFileDescriptor;

import com.lannofen.pharmabook.ui.profile.ProfileFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;

import java.io.InputStream;

public class FileRequestBody extends RequestBody {

    public final String mediaType;
    public final AssetFileDescriptor descriptor;

    public FileRequestBody(ProfileFragment.DocumentUploadTask task, AssetFileDescriptor descriptor, String type) {
        super();
        this.descriptor = descriptor;
        mediaType = type;
    }

    @Override
    public long contentLength() {
        // AssetFileDescriptor reports -1 when no length is declared, which OkHttp reads as an
        // unknown length.
        return this.descriptor.getDeclaredLength();
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(mediaType);
    }

    @Override
    public void writeTo(BufferedSink sink) {
        try(InputStream input = descriptor.createInputStream()) {
            sink.writeAll(Okio.buffer(Okio.source(input)));
        } catch (Throwable thrown) {
            // Any failure, checked IOException included, leaves unwrapped through rethrow, whose
            // unchecked generic cast lets it pass without a throws clause.
            throw rethrow(thrown);
        }
    }

    /* Rethrows a checked exception without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
