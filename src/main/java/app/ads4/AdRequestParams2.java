/*
 * Abstract parameter type built on the base params whose subclasses supply state, configuration,
 * click listener and component objects.
 */
package app.ads4;

public abstract class AdRequestParams2 extends BaseAdParams {
   public abstract AdStateModule getStateModule();

   public abstract AdConfigModule getConfigModule();

   public abstract NativeAdClickListener getClickListener();

   public abstract AdComponents getComponents();
}
