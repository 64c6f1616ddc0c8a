package ua.valnono;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;

/**
 * ============================================================================
 * Класс таймера обратного отсчета до закрытия
 * ============================================================================
 */
public class CloseCountdown extends CountDownTimer {

    /** Экземпляр класса с событием загрузки рекламы */
    public final AdLoadListener loadListener;

    /** Кнопка, которой следует закрывать рекламу */
    public final Button button;

    /**
     *  Constructor
     * @param loadListener - Экземпляр класса с событием загрузки рекламы
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countDownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     * @param button - кнопка, которой закрывается реклама
     */
    public CloseCountdown(
            final AdLoadListener loadListener,
            final long millisInFuture,
            final long countDownInterval,
            final Button button
            ) {
        // CountDownTimer calls onTick and onFinish on the thread that created it. Here that is the
        // UI thread, via runOnUiThread in AdLoadListener.
        super(millisInFuture, countDownInterval);
        this.loadListener = loadListener;
        this.button = button;
    }

    @Override
    public void onFinish() {
        // The four steps below unlock both the button and the back key. The shared seconds are
        // reset to 0 so the back toast is not left stale.
        button.setText("Закрыть");
        button.setEnabled(true);
        CyberAd.setCloseEnabled(true);
        CyberAd.setSecondsLeft(0L);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 5000 down to 4001 ms shows 4, and 999 ms shows 0.
        final long secondsUntilFinished = (millisUntilFinished / 1000);
        CyberAd.setSecondsLeft(secondsUntilFinished);
        button.setText(String.format(
                Locale.getDefault(),
                "Закрыть через %d cек.",
                secondsUntilFinished)
        );
    }
}
