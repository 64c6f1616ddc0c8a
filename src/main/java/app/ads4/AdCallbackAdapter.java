/*
 * Connects file-response callbacks to the owning FileRequest's result. An error fails that result,
 * and a received descriptor completes it with a stream read from that descriptor.
 */
package app.ads4;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.ads.internal.util.zzbb;

public final class AdCallbackAdapter extends FileResponseCallbackStub {
    public final FileRequest owner;

    public AdCallbackAdapter(FileRequest request) {
        super();
        this.owner = request;
    }

    @Override
    public final void onError(zzbb error) {
        owner.result.fail(error.i());
    }

    @Override
    public final void onFileReceived(ParcelFileDescriptor descriptor) {
        // The auto-close stream also closes the descriptor when the stream is closed, so whoever
        // consumes the result owns it.
        ParcelFileDescriptor.AutoCloseInputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
        owner.result.complete(stream);
    }
}
