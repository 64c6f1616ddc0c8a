/*
 * Keeps a masked text field whose mask pattern follows its raw value. After each edit or raw-value
 * write, it asks MaskPatterns for the pattern that fits the new raw value. If that pattern differs
 * from the current one, it switches the mask data and repositions the cursor. Exceptions reported
 * by the base state go to the caller's onError.
 */
package text.edit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import ranges.Ranges;

import kotlin.Unit;

public final class ValidatedState extends MaskedTextFieldState {

    public final Function1<Exception, Unit> onError;

    public ValidatedState(Function1<? super java.lang.Exception, Unit> onError) {
        // Starts from the default mask data before any value is known.
        super(MaskPatterns.defaultMaskData());
        Intrinsics.checkParameterIsNotNull(onError, "onError");
        this.onError = (Function1<Exception, Unit>) onError;
    }

    // Returns the pattern for the given raw value, or null when it equals the current one.
    public final String findNewPattern(String str) {
        String pattern = MaskPatterns.patternFor(str);
        if (Intrinsics.areEqual(pattern, getMaskData().getPattern())) {
            return null;
        }
        return pattern;
    }

    // Places the cursor after the given number of input slots.
    public final void trimToLength(int count) {
        // For elements Slot, Literal, Slot, Slot and count 2, the loop stops at index 3, just past
        // the second slot. A count above the slot total puts the cursor at the end, and count 0
        // puts it at 0.
        int index = 0;
        int slots = 0;
        while (true) {
            if (index >= getElements().size() || slots >= count) {
                break;
            }
            MaskedTextFieldState.MaskElement element = getElements().get(index);
            if (element instanceof MaskedTextFieldState.MaskElement.Slot) {
                slots++;
            }
            index++;
        }
        setCursorPosition(cursorFor(index));
    }

    public final Unit updateIfChanged(String str) {
        String newPattern = findNewPattern(str);
        if (newPattern == null) {
            // Null signals that the pattern was unchanged and nothing was committed.
            return null;
        }
        commitValue(newPattern);
        return Unit.INSTANCE;
    }

    @Override
    public void applyChangeFrom(String str, Integer num) {
        Intrinsics.checkParameterIsNotNull(str, "newValue");
        TextDiff diff = TextDiff.FACTORY.diff(getValue(), str);
        // When a position is given, the start becomes that position minus the inserted count,
        // floored at 0. For example, position 5 with 2 added gives start 3, and position 1 gives
        // start 0.
        if (num != null) {
            diff = new TextDiff(Ranges.coerceAtLeast(num.intValue() - diff.getAdded(), 0), diff.getAdded(), diff.getRemoved());
        }
        // The raw value is captured before applyDiff so the raw-level edit can be diffed after a
        // pattern switch.
        String oldRawValue = getRawValue();
        int cursor = applyDiff(diff, str);
        String newRawValue = getRawValue();
        String newPattern = findNewPattern(newRawValue);
        if (newPattern == null) {
            updateCursor(diff, cursor);
            return;
        }
        // On a pattern switch, the raw value is written back under the new mask. The cursor then
        // goes after the slots holding the end of the raw edit; for example, raw start 3 plus 1
        // added puts it after the fourth slot.
        commitValue(newPattern);
        MaskedTextFieldState.overrideRawValue$default(this, newRawValue, 0, null, 4, null);
        TextDiff rawDiff = TextDiff.FACTORY.diff(oldRawValue, newRawValue);
        trimToLength(rawDiff.getStart() + rawDiff.getAdded());
    }

    @Override
    public void setRawValue(String str) {
        Intrinsics.checkParameterIsNotNull(str, "newRawValue");
        // The mask is switched before the base class stores the value, so the value is laid out
        // under the pattern that fits it.
        updateIfChanged(str);
        super.setRawValue(str);
    }

    @Override
    public void onException(java.lang.Exception exc) {
        Intrinsics.checkParameterIsNotNull(exc, "exception");
        onError.invoke(exc);
    }

    public final void commitValue(String str) {
        // Only the pattern changes. Keys are reset to the defaults and options are carried over
        // from the current mask data.
        updateMaskData(new MaskedTextFieldState.MaskData(str, MaskPatterns.defaultKeys(), getMaskData().getOptions()), false);
    }
}
