/*
 * TextView helpers that check hyphenation support, check whether hyphenation is switched on, and
 * read the font's line spacing.
 */
package app.util;

import android.graphics.Paint;
import android.os.Build;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

public final class TextViewUtilsKt {
    public static final boolean isHyphenationSupported() {
        int i = Build.VERSION.SDK_INT;
        boolean z = true;
        // API levels below 26 report no support.
        if (i < 26) {
            z = false;
        }
        return z;
    }

    public static final boolean isHyphenationEnabled(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // A frequency of 0 is HYPHENATION_FREQUENCY_NONE, which means hyphenation is off.
        if (!isHyphenationSupported() || textView.getHyphenationFrequency() == 0) {
            return false;
        }
        return true;
    }

    public static final int getFontMetrics(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<this>");
        // Passing null asks Paint for only the recommended line spacing as an int, without filling
        // a metrics object.
        return textView.getPaint().getFontMetricsInt((Paint.FontMetricsInt) null);
    }
}
