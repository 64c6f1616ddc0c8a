/*
 * Turns an AnimationConfig into an androidx Transition for one property key. The config's
 * typeResolver picks the kind of animation. Translate and scale build their own specs,
 * NO_ANIMATION returns null, and every other type falls through to an alpha spec. The entering
 * flag decides which lookup, primaryValues or secondaryValues, supplies each value, and a null
 * lookup or null value falls back to a fixed default. The three helpers turn a nullable Double
 * into a Float through OOOO_2 with fixed bounds, keeping null as null so the caller can apply its
 * default.
 */
package app.animation;

import eb.OOOO_2;

import lookup.PropertyKey;
import lookup.ValueLookup;

import model.AnimationConfig;

import transition.AlphaAnimationSpec;
import transition.BaseClientManager;
import transition.ScaleAnimationSpec;
import transition.TranslateAnimationSpec;

public final class AnimationUtilsKt {
    /**
     * Public entry point that forwards its arguments unchanged, so it also yields null for
     * NO_ANIMATION.
     */
    public static final androidx.transition.Transition buildAnimation(AnimationConfig animationConfig, boolean entering, PropertyKey propertyKey) {
        return buildAnimationSpec(animationConfig, entering, propertyKey);
    }

    /**
     * Null stays null; otherwise the value is narrowed to float, which can lose precision, and
     * passed with the bound 0.0 to OOOO_2.OO.
     */
    public static final Float clampToNonNegative(Double value) {
        if (value == null) {
            return null;
        }
        return Float.valueOf(OOOO_2.OO((float) value.doubleValue(), 0.0f));
    }

    /**
     * Same null handling as above, but passes the bounds -1.0 and 1.0 to OOOO_2.OOO; only the
     * translate branch uses it.
     */
    public static final Float clampToSignedUnit(Double value) {
        if (value == null) {
            return null;
        }
        return Float.valueOf(OOOO_2.OOO((float) value.doubleValue(), -1.0f, 1.0f));
    }

    /**
     * Same null handling, passing the bounds 0.0 and 1.0 to OOOO_2.OOO; only the alpha branch uses
     * it.
     */
    public static final Float clampToUnit(Double value) {
        if (value == null) {
            return null;
        }
        return Float.valueOf(OOOO_2.OOO((float) value.doubleValue(), 0.0f, 1.0f));
    }

    // Returns null when the configured type is NO_ANIMATION.
    public static final androidx.transition.Transition buildAnimationSpec(AnimationConfig animationConfig, boolean entering, PropertyKey propertyKey) {
        Float startValue;
        Float endValue;
        BaseClientManager baseClientManager;
        // Only the alpha branch reads this, and it stays 1 unless the animation is leaving.
        int mode = 1;
        // The type is switched on as an enum, so a null result from resolve would throw
        // NullPointerException here.
        switch (animationConfig.typeResolver.resolve(propertyKey)) {
            case TRANSLATE:
                // When entering, the start comes from primaryValues and the end from
                // secondaryValues; when leaving, the two lookups swap roles.
                if (entering) {
                    ValueLookup<Double> primaryLookup = animationConfig.primaryValues;
                    startValue = clampToSignedUnit(primaryLookup == null ? null : primaryLookup.resolve(propertyKey));
                } else {
                    ValueLookup<Double> secondaryLookup = animationConfig.secondaryValues;
                    startValue = clampToSignedUnit(secondaryLookup == null ? null : secondaryLookup.resolve(propertyKey));
                }
                ValueLookup<Double> endLookup = entering ? animationConfig.secondaryValues : animationConfig.primaryValues;
                Float clampToSignedUnit = clampToSignedUnit(endLookup == null ? null : endLookup.resolve(propertyKey));
                // A missing start defaults to -1 and a missing end to 0. Entering with primary 0.5
                // and no secondary lookup gives TranslateAnimationSpec(0.5, 0), and with neither
                // lookup it gives (-1, 0).
                float floatValue = startValue == null ? -1.0f : startValue.floatValue();
                if (clampToSignedUnit == null) {
                    endValue = 0.0f;
                } else {
                    endValue = clampToSignedUnit.floatValue();
                }
                baseClientManager = new TranslateAnimationSpec(floatValue, endValue);
                break;
            case SCALE:
                Double scaleValue = null;
                // Scale reads only one value, from primaryValues when entering and from
                // secondaryValues when leaving.
                if (entering) {
                    ValueLookup<Double> primaryLookup = animationConfig.primaryValues;
                    if (primaryLookup != null) {
                        scaleValue = primaryLookup.resolve(propertyKey);
                    }
                } else {
                    ValueLookup<Double> secondaryLookup = animationConfig.secondaryValues;
                    if (secondaryLookup != null) {
                        scaleValue = secondaryLookup.resolve(propertyKey);
                    }
                }
                Float clampToNonNegative = clampToNonNegative(scaleValue);
                // A missing value gives 1.0; the remaining constructor arguments are fixed.
                baseClientManager = new ScaleAnimationSpec(clampToNonNegative == null ? 1.0f : clampToNonNegative.floatValue(), 0.0f, 0.0f, 6, null);
                break;
            case NO_ANIMATION:
                return null;
            default:
                Double alphaValue = null;
                if (entering) {
                    ValueLookup<Double> primaryLookup = animationConfig.primaryValues;
                    if (primaryLookup != null) {
                        alphaValue = primaryLookup.resolve(propertyKey);
                    }
                } else {
                    ValueLookup<Double> secondaryLookup = animationConfig.secondaryValues;
                    if (secondaryLookup != null) {
                        alphaValue = secondaryLookup.resolve(propertyKey);
                    }
                }
                // Alpha picks its single value the same way scale does, and a missing value gives
                // 1.0.
                Float clampToUnit = clampToUnit(alphaValue);
                AlphaAnimationSpec alphaAnimationSpec = new AlphaAnimationSpec(clampToUnit == null ? 1.0f : clampToUnit.floatValue());
                // mode 1 when entering, 2 otherwise
                if (!entering) {
                    mode = 2;
                }
                alphaAnimationSpec.setMode(mode);
                baseClientManager = alphaAnimationSpec;
                break;
        }
        return baseClientManager;
    }
}
