/*
 * Describes one text edit as a start index, a count of inserted characters and a count of removed
 * ones. Its Factory computes that edit between two strings by trimming their common prefix and
 * suffix. Equality and hashing use all three fields, so diffs compare by value.
 */
package text.edit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TextDiff {

    /**
     * Shared stateless factory; callers use FACTORY.diff rather than building their own Factory.
     */
    public static final Factory FACTORY = new Factory(null);
    public final int start;
    public final int added;
    public final int removed;

    public TextDiff(int start, int added, int removed) {
        this.start = start;
        this.added = added;
        this.removed = removed;
    }

    public final int getAdded() {
        return this.added;
    }

    public final int getRemoved() {
        return this.removed;
    }

    public final int getStart() {
        return this.start;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof TextDiff)) {
                return false;
            }
            TextDiff other2 = (TextDiff) other;
            if (this.start != other2.start || this.added != other2.added || this.removed != other2.removed) {
                return false;
            }
        }
        return true;
    }

    public int hashCode() {
        // Combines the three fields with the usual multiplier 31, so equal diffs hash alike.
        return (((this.start * 31) + this.added) * 31) + this.removed;
    }

    public String toString() {
        return "TextDiff(start=" + this.start + ", added=" + this.added + ", removed=" + this.removed + ")";
    }

    public static final class Factory {
        public Factory() {
        }

        public /* synthetic */ Factory(DefaultConstructorMarker marker) {
            this();
        }

        public final TextDiff diff(String left, String right) {
            Intrinsics.checkParameterIsNotNull(left, "left");
            Intrinsics.checkParameterIsNotNull(right, "right");

            if (left.length() > right.length()) {
                // Always diff from the shorter string to the longer one, then swap added and removed.
                TextDiff diffChars = diff(right, left);
                return new TextDiff(diffChars.getStart(), diffChars.getRemoved(), diffChars.getAdded());
            } else {
                // Find the first differing character
                int indexToLook = 0, indexToLookFromEnd = right.length() - 1, lengthDiff = right.length() - left.length();

                // The prefix scan stops at the end index, so it never passes where the suffix scan
                // starts. For abc to abXc it stops at index 2.
                while (indexToLook < indexToLookFromEnd &&
                        indexToLook < left.length() &&
                        left.charAt(indexToLook) == right.charAt(indexToLook)) {
                    indexToLook++;
                }

                // Walk back from the end while the tails of both strings still match.
                while (indexToLookFromEnd - lengthDiff >= indexToLook &&
                        left.charAt(indexToLookFromEnd - lengthDiff) == right.charAt(indexToLookFromEnd)) {
                    // Left indexes trail right ones by lengthDiff so the two tails line up. For
                    // abc to abXc the shared c moves the end from 3 to 2.
                    indexToLookFromEnd--;
                }

                // Make the end index exclusive.
                indexToLookFromEnd++;

                // Traced through, abc to abXc gives start 2, added 1, removed 0, and abc to aXc
                // gives start 1, added 1, removed 1. Equal strings give added 0 and removed 0.
                int diff = indexToLookFromEnd - indexToLook;

                // "diff" is the length of the replacement text; removing the length difference gives
                // the number of removed characters.
                return new TextDiff(indexToLook, diff, diff - lengthDiff);
            }
        }
    }
}
