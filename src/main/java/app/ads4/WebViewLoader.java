/*
 * Creates an AdWebView. Flags are first initialized from the context. The method then builds an
 * AdWebViewCreator and calls its get() under a thread policy that also permits disk reads and
 * writes, restoring the previous policy afterwards. Any Throwable from these steps is wrapped in a
 * WebViewInitException.
 */
package app.ads4;

import android.content.Context;
import android.os.StrictMode;

import com.google.android.gms.internal.ads.zzcbt;

import app.ads2.LifecycleListener;
import app.ads2.SignalsFactory;

public final class WebViewLoader {
    public static final AdWebView createWebView(Context context, WebViewSizeSpec sizeSpec, String url,
            boolean transparent, boolean hardwareAccelerated, ClickSignals clickSignals, PerformanceTicker ticker,
            zzcbt versionInfo, PerformanceReporter reporter, LifecycleListener lifecycleListener,
            SignalsFactory signalsFactory, AdRequestSpec requestSpec, AdSlot adSlot, AdSlotConfig adSlotConfig,
            SignalListener signalListener) throws WebViewInitException {
        Flags.initialize(context);
        try {
            ValueSource webViewSource = new AdWebViewCreator(context, sizeSpec, url, transparent, hardwareAccelerated,
                    clickSignals, ticker, versionInfo, null, lifecycleListener, signalsFactory, requestSpec, adSlot,
                    adSlotConfig, signalListener);
            // The current policy is saved so the relaxed one can be built on top of it and
            // replaced afterwards.
            StrictMode.ThreadPolicy threadPolicy = StrictMode.getThreadPolicy();
            try {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(threadPolicy).permitDiskReads()
                        .permitDiskWrites().build());
                return (AdWebView) webViewSource.get();
            } finally {
                // Restored in finally, so the relaxed policy is gone before this method returns or
                // throws, even when get() fails.
                StrictMode.setThreadPolicy(threadPolicy);
            }
        } catch (Throwable th) {
            throw new WebViewInitException("Webview initialization failed.", th);
        }
    }
}
