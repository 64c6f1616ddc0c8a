/*
 * Application subclass of App that declares native methods; attachBaseContext only delegates to
 * the superclass.
 */
package ru.dramelix;

import android.content.Context;
import android.widget.TextView;

import com.pellato.global.frameworks.App;

import jni.Loader;

public class StubApp extends App {
    // Binds this class's native methods, then runs the native static initializer.
    static {
        Loader.registerNativesForClass(0);
        native_special_clinit2();
    }

    @Override
    public void attachBaseContext(Context paramContext) {
        super.attachBaseContext(paramContext);
    }
    /**
     * Native; this can be called only once the static block has registered this class's natives.
     */
    public static native void setText(TextView paramTextView, CharSequence paramCharSequence);
    private static native void native_special_clinit2();
}
