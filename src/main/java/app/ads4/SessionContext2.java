/*
 * Abstract session component that exposes its settings manager, ad info and state manager.
 */
package app.ads4;

public abstract class SessionContext2 extends SessionComponent {
    public abstract SettingsManager getSettingsManager();

    public abstract AdWebViewUtils getAdInfo();

    public abstract StateManager getStateManager();
}
