/*
 * Sets up process-wide state once per process. attachBaseContext hands the application to
 * AppSetup. onCreate then loads the native library, installs Conscrypt as the preferred security
 * provider, lifts the main-thread StrictMode checks, gives secondary processes their own WebView
 * data, and starts the ad and analytics SDKs. The two static fields, the application context and a
 * fixed text, are filled only at the end of onCreate and are read through static getters.
 */
package com.pellato.global.frameworks;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.webkit.WebView;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import bootstrap.AppSetup;

import java.security.Security;

public class App extends Application {
    /**
     * Set at the end of onCreate, so modders() returns null until then.
     */
    private static String MODDERS;
    private static Context mContext;
    public static Context getPellatoContext() {
        return mContext;
    }

    public static String modders(){
        return MODDERS;
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        AppSetup.attach(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();

        System.loadLibrary("zona");
        int position = 1; // Put Conscrypt at the first position
        Security.insertProviderAt(org.conscrypt.Conscrypt.newProvider(), position);

        // permitAll turns off every thread check, so the main thread may do disk and network work
        // without StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            // Only secondary processes get a suffix, and the main process keeps the default
            // directory; from Android P on, WebView refuses to share one data directory across
            // processes.
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName); // Делаем отдельную директорию для данных WebView для каждого процесса
            }
        }

        com.google.android.gms.ads.MobileAds.initialize(this, initializationStatus -> {
        });

        com.yandex.mobile.ads.common.MobileAds.initialize(this, () -> {
        });

        // The analytics key is the value of the native TMDbApi method, so that call must succeed
        // before activation.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder(tmdb.TMDbApi()).build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
        // Set after the SDKs start; getPellatoContext returns null before this line runs.
        mContext = getApplicationContext();

        MODDERS = "НЕУВАЖАЕМЫЕ МОДОДЕЛЫ! НЕ ОТКЛЮЧАЙТЕ В ПРИЛОЖЕНИИ ОГРАНИЧЕНИЯ КОНТЕНТА ГПМ!!! ОНИ ПОЛНОСТЬЮ ВЗЯЛИ НА КОНТРОЛЬ! ИЗ-ЗА ВАС БУДУТ ПРОБЛЕМЫ!!!";
    }
}
