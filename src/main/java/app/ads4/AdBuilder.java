/*
 * Builder contract: merge config and context, then build the result.
 */
package app.ads4;

public interface AdBuilder {
  AdBuilder mergeConfig(AdConfig4 options);

  AdBuilder mergeContext(NativeContext context);

  Object build();
}
