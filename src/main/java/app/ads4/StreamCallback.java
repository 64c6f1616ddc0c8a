/*
 * Settles the owner's pending result from a streaming call: a message fails it, and a file
 * descriptor completes it with an input stream.
 */
package app.ads4;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.ads.internal.util.zzbb;

public final class StreamCallback extends StreamListenerStub {
    public final StreamRequest owner;

    public StreamCallback(StreamRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onMessage(zzbb parcel) {
        owner.result.fail(parcel.i());
    }

    @Override
    public final void onFileDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        // AutoCloseInputStream closes the descriptor when the stream is closed, so the consumer of
        // result owns it.
        ParcelFileDescriptor.AutoCloseInputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
        owner.result.complete(stream);
    }
}
