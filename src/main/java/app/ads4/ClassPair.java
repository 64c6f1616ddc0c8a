/*
 * Key made of two classes and compared by value: equals and hashCode both use firstType and
 * secondType, so order matters and (A, B) differs from (B, A).
 */
package app.ads4;

import java.util.Arrays;

public final class ClassPair {
    public final Class secondType;
    public final Class firstType;

    public ClassPair(Class firstClass, Class secondClass, ClassPairToken token) {
        this.firstType = firstClass;
        this.secondType = secondClass;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof ClassPair)) {
            return false;
        }
        ClassPair pair = (ClassPair) o;
        return pair.firstType.equals(firstType) && pair.secondType.equals(secondType);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{firstType, secondType});
    }

    @Override
    public final String toString() {
        // Renders as the first simple name, a fixed label, then the second simple name.
        return firstType.getSimpleName() + " with primitive type: " + secondType.getSimpleName();
    }
}
