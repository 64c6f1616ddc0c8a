/*
 * Supplies the FileHandleImpl obtained from the wrapped provider, passing it through a null check
 * before returning it.
 */
package app.ads4;

public final class FileProvider2 implements Supplier {
    public final FileDelegate delegate;
    public final Provider2 provider;

    public FileProvider2(FileDelegate fileDelegate, Provider2 provider2) {
        this.delegate = fileDelegate;
        this.provider = provider2;
    }

    @Override
    public final FileHandle get() {
        // The provider must yield a FileHandleImpl, or other types throw ClassCastException.
        FileHandleImpl handle = (FileHandleImpl) this.provider.get();
        Checks.checkNotNull(handle);
        return handle;
    }
}
