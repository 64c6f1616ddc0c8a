package ua.valnono;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pellato.global.frameworks.App;
import com.pellato.global.frameworks.tmdb;
import com.yandex.mobile.ads.nativeads.NativeAdLoader;
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration;

import java.util.HashMap;

import app.settings.LongLog;

/**
 * ============================================================================
 * Активити полноэкранной нативной рекламы.
 * ============================================================================
 */
public class CyberAd extends AppCompatActivity {


    /** Оставшееся время в секундах до возможности закрыть рекламу */
    public static long secondsLeft;


    /**
     * Значение для хранения состояния возможности закрытия рекламы.
     * true - закрытие доступно, false - недоступно
     * */
    public static boolean closeEnabled = false;


    /** Callback для изменения доступности кнопки закрытия */
    public static boolean setCloseEnabled(final boolean state) {
        // This is static state shared by every CyberAd instance. A new instance or a countdown
        // overwrites it, and it outlives the activity.
        closeEnabled = state;
        return state;
    }

    /** Запускает рекламную активити из контекста приложения */
    public static void relaunch(){
        try {
            // The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
            // required. Without it startActivity throws and the message is only logged.
            App.getPellatoContext().startActivity(new Intent(
                    App.getPellatoContext(), CyberAd.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception err){
            LongLog.logLong("ERROR", err.getMessage() + " / ");
        }
    }

    /** Callback для изменения состояния количества секунд ожидания до закрытия кнопкой */
    public static long setSecondsLeft(final long newState) {
        // This holds whole seconds as set by CloseCountdown.onTick. For example, 4990 ms left is
        // stored as 4.
        secondsLeft = newState;
        return secondsLeft;
    }

    /**
     * Callback для уведомления о недоступности закрытия рекламы пока не превышено
     * минимальное время ожидания до этого
     * */
    @Override
    public void onBackPressed() {
        // Back is blocked only while closeEnabled is false. That is set by AdLoadListener.showAd,
        // and a timer expiry clears it.
        if (closeEnabled) {
            super.onBackPressed();
        } else {
            // The toast shows the last tick's seconds. This can read 0 just before onFinish runs.
            Toast.makeText(this,
                    String.format("Закрыть через %d сек.", secondsLeft),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Callback вызова активити
     * @param savedInstanceState - состояние экземпляра
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closing is allowed until an ad is actually shown, so a slow or failed load never traps
        // the user.
        setCloseEnabled(true);
        setSecondsLeft(0L);
        loadAd();
    }

    /**
     * Загрузка нативной рекламы под размер экрана
     */
    public void loadAd() {
        // Display.getSize gives the usable window size in pixels. Those pixels are both sent as
        // request hints and used as the root layout size.
        final Display display = ((WindowManager) getSystemService(
                WINDOW_SERVICE)).getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);

        final int displayWidth = displaySize.x;
        final int displayHeight = displaySize.y;

        // Создаем рекламный загрузчик
        // Применяем для него протокол обратной связи
        final NativeAdLoader nativeAdLoader = new NativeAdLoader(this);
        // The listener keeps the size captured here. A rotation after this call does not update
        // it.
        nativeAdLoader.setNativeAdLoadListener(new AdLoadListener(this, displayWidth, displayHeight));

        // Формируем параметры
        final String preferableHeight = String.valueOf(displayHeight);
        final String preferableWidth = String.valueOf(displayWidth);

        // Создаем запрос к Яндекс.Реклама на основе блока по умолчанию
        final NativeAdRequestConfiguration nativeAdRequestConfiguration =
                new NativeAdRequestConfiguration.Builder(tmdb.TMDbNtv4())
                        .setParameters(new HashMap<String, String>() {
                            {
                                put("preferable-height", preferableHeight);
                                put("preferable-width", preferableWidth);
                            }
                        })
                        .build();
        nativeAdLoader.loadAd(nativeAdRequestConfiguration);
    }

}
