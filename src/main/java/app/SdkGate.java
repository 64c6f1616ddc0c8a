package app;

import defaults.DefaultSourceType;
import providers.BaseSourceProvider;
import types.SourceType;

// Провайдер, зависящий от версии SDK: для Android API >= 34 (или неизвестной версии) возвращает DefaultSourceType
public class SdkGate extends BaseSourceProvider {

    // Класс для хранения версии SDK
    public static final class SdkHolder {

        /**
         * Nothing in this class reads the instance; sdkInt is initialised once, in the static
         * block, when the class first loads.
         */
        public static final SdkHolder INSTANCE = new SdkHolder();

        // Версия SDK, либо null, если ее не удалось определить
        public static final Integer sdkInt;

        static {
            // Служебная переменная null для поиска версии SDK
            Integer value = null;

            // Находим версию SDK через рефлексию и записываем ее в переменную value
            try {
                // Build.VERSION is found by reflection so this class loads without Android classes
                // present; any failure leaves the version unknown.
                final Class<?> systemClass = Class.forName("android.os.Build$VERSION");
                final java.lang.reflect.Field sdkIntField = systemClass.getField("SDK_INT");
                final Object sdkIntFieldVal = sdkIntField.get(null);

                // Any value that is not an Integer counts as unknown rather than causing a cast
                // error.
                if (sdkIntFieldVal instanceof Integer) {
                    value = (Integer) sdkIntFieldVal;
                } else {
                    value = null;
                }
            } catch (Throwable ignored) {
                value = null;
            }

            // Записываем версию SDK в объект sdkInt, только если она положительная
            sdkInt = (value != null && value > 0) ? value : null;
        }
    }

    // Проверяет, что версия SDK неизвестна или не ниже api
    private boolean isApiAtLeast(final int api) {

        // Неизвестная версия считается подходящей
        return SdkHolder.sdkInt == null || SdkHolder.sdkInt >= api;
    }

    /**
     * An unknown version takes the API 34 branch. A failed lookup therefore yields
     * DefaultSourceType, not the parent's value.
     */
    @Override
    public SourceType defaultSourceType() {

        // Возвращаем DefaultSourceType, если версия SDK не ниже Android 14 или неизвестна
        return isApiAtLeast(34) ? new DefaultSourceType() : super.defaultSourceType();
    }
}
