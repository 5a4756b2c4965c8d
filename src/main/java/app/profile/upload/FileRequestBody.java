package app.profile.upload;

import android.content.res.AssetFileDescriptor;

import com.lannofen.pharmabook.ui.profile.ProfileFragment;

import i.c0;
import i.i0;

import j.h_2;

import java.io.InputStream;

public class FileRequestBody extends i0 {

    public final String mediaType;
    public final AssetFileDescriptor descriptor;

    public FileRequestBody(ProfileFragment.DocumentUploadTask task, AssetFileDescriptor descriptor, String type) {
        super();
        this.descriptor = descriptor;
        mediaType = type;
    }

    @Override
    public long a() {
        // Returns -1 when the descriptor's length is unknown.
        return this.descriptor.getDeclaredLength();
    }

    @Override
    public c0 b() {
        return c0.a_2.b(mediaType);
    }

    @Override
    public void c(h_2 sink) {
        // The stream is closed whether or not copying succeeds.
        try(InputStream input = descriptor.createInputStream()) {
            sink.n(e.c.x.a_2.h(e.c.x.a_2.H(input)));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /* Rethrows a checked exception without declaring it */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
