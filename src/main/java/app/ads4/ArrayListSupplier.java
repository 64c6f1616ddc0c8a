package app.ads4;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Creates new, independent lists each time.
 */
public final class ArrayListSupplier implements Serializable, InstanceFactory {
    private static final int DEFAULT_CAPACITY = 2;

    // The given size is not used; every list starts with the default capacity.
    public ArrayListSupplier(int expectedSize) {}

    @Override
    public final Object create() {
        // Every list starts with room for two elements.
        return new ArrayList<>(DEFAULT_CAPACITY);
    }
}
