package ua.valnono;

import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.nativeads.NativeAdEventListener;

/**
 * ============================================================================
 * Класс-обработчик отслеживания взаимодействия с рекламным блоком.
 * При нажатии на блок, рекламу следует закрыть.
 * ============================================================================
 */
public class AdEventListener implements NativeAdEventListener {

    /** Переменная для хранения экземпляра класса с событием загрузки рекламы */
    public final AdLoadListener loadListener;

    /**
     * Implemented constructor
     * @param loadListener - Экземпляр класса с событием загрузки рекламы
     */
    public AdEventListener(final AdLoadListener loadListener) {
        this.loadListener = loadListener;
    }


    /**
     * Any click on the ad finishes the activity, even during the countdown.
     */
    @Override
    public void onAdClicked() {
        this.loadListener.activity.finish();
    }


    @Override
    public void onImpression(ImpressionData impressionData) { }

    @Override
    public void onLeftApplication() { }

    @Override
    public void onReturnedToApplication() { }
}
