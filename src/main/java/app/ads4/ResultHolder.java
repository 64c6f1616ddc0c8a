/*
 * Immutable holder for a single SettingsRequest given at construction.
 */
package app.ads4;

public final class ResultHolder {
    public ResultHolder(SettingsRequest result) {
        this.result = result;
    }

    public final SettingsRequest result;
}
