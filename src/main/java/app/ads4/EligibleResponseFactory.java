/*
 * Wraps another AdRendererFactory. Eligibility checks pass straight through to it, while
 * createResponse applies the stored ThrowingFunction to the wrapped factory's future on the shared
 * AppConfig executor.
 */
package app.ads4;

import futures.ExecutableFuture;

public final class EligibleResponseFactory implements AdRendererFactory {

  public final AdRendererFactory renderer;
  public final ThrowingFunction transformation;

  public EligibleResponseFactory(
      final AdRendererFactory renderer, final ThrowingFunction transformation) {
    this.renderer = renderer;
    this.transformation = transformation;
  }

  @Override
  public ExecutableFuture createResponse(
      final AdRequest2 adRequest, final AdSlot slot) {
    // The wrapped factory is called first; the transformation runs only once its future has a
    // result.
    return FutureUtils.transform(
        renderer.createResponse(adRequest, slot), transformation, AppConfig.EXECUTOR);
  }

  @Override
  public boolean isEligible(final AdRequest2 adRequest, final AdSlot slot) {
    return renderer.isEligible(adRequest, slot);
  }
}
