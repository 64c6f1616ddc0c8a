/*
 * Provider contract that adds access to a display AdLoader on top of BaseProvider.
 */
package app.ads4;

public interface AdDisplayProvider extends BaseProvider {
    AdLoader getDisplay();
}
