/*
 * Immutable wrapper holding one AppConfigProvider reference set at construction.
 */
package app.measurement;

public final class ContextHolder {

    public final AppConfigProvider context;


    public ContextHolder(AppConfigProvider context) {

        this.context = context;
    }
}
