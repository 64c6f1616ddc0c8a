package installsource;

/**
 * ============================================================================
 * Класс-перечисление (enum) источника установки приложения.
 * По умолчанию - информация недоступна (UNKNOWN).
 * ============================================================================
 */
public enum InstallSource {

    // информация недоступна
    UNKNOWN(""),

    APP("app"),

    DEVELOPER("developer");


    /** Переменная для хранения строкового представления источника */
    public final String value;


    /**
     * Конструктор
     * @param value - строковое представление источника
     */
    InstallSource(final String value) {
        // Values are lowercase tokens; UNKNOWN maps to an empty string, so callers should compare
        // constants rather than test the string's content.
        this.value = value;
    }

    /**
     * Возвращает строковое представление источника установки приложения
     * @return String значение источника
     */
    public final String getValue() {
        // This returns the same string as the public field value.
        return value;
    }
}
