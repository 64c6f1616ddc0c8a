package installsource;

import android.content.Context;

/**
 * ============================================================================
 * Интерфейс-контракт верификатора источника установки приложения.
 * ============================================================================
 */
public interface SourceVerifier {

    /**
     * Метод проверки источника установки приложения.
     * @param context - Context приложения
     * @param listener - Listener обратной связи для возврата результата
     * @throws Throwable - исключение, которое следует обработать
     */
    void verify(final Context context,
                final SourceListener listener) throws Throwable;
}
