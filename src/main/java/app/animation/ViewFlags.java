package app.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import f7.O0O_2;

public final class ViewFlags {

    /**
     * Sets optional view flag tag.
     */
    public static final void setTagged(View $this$tagged, Boolean bool) {
        $this$tagged.setTag(O0O_2.o0, bool);
    }

    /**
     * @return true if view has optional view flag
     */
    public static final boolean isTagged(View $this$tagged) {
        // The tag key O0O_2.o0 is shared with setTagged. A missing tag or one that is not a
        // Boolean counts as false.
        Object tag = $this$tagged.getTag(O0O_2.o0);
        Boolean bool = tag instanceof Boolean ? (Boolean) tag : null;
        return bool == null ? false : bool.booleanValue();
    }


    /**
     * Recursively find any flag tag on ancestors.
     */
    public static final boolean hasTaggedAncestor(View $this$filtered) {
        ViewGroup viewGroup;
        boolean z;
        ViewParent parent = $this$filtered.getParent();
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        } else {
            viewGroup = null;
        }
        // A parent that is not a ViewGroup, or no parent, ends the walk with false.
        if (viewGroup == null) {
            return false;
        }
        // An untagged parent defers to its own ancestors, so any tagged ancestor at any depth
        // gives true.
        if (!isTagged(viewGroup)) {
            z = hasTaggedAncestor(viewGroup);
            if (!z) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets optional view flag.
     */
    public static final void setTaggedFlag(View $this$filtered, Boolean bool) {
        setTagged($this$filtered, bool);
    }

    /**
     * @see setTaggedFlag
     */
    public static final boolean isInTaggedTree(View $this$isFiltered) {
        return hasTaggedAncestor($this$isFiltered);
    }

    // Default-argument variant of setTagged: the flag defaults to true.
    public static void setTagged$default(View $this$tagged, Boolean bool, int mask, Object marker) {
        // Bit 0 of mask means the flag was omitted, so the passed value is ignored.
        setTagged($this$tagged, (mask & 1) != 0 ? Boolean.TRUE : bool);
    }
}
