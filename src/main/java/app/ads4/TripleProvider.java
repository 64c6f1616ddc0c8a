/*
 * On each get, builds an AdScheduler on the shared AppConfig.EXECUTOR. It passes the mock-ads
 * AdLoadContext when the V6 config flag is true and the anyInit AdPayload otherwise.
 */
package app.ads4;

import ads.loader.AdHelpers;

public final class TripleProvider implements Supplier {

  public final Provider2 anyInit;
  public final Provider2 executor;
  public final Provider2 mockAds;

  public TripleProvider(
      final Provider2 anyInit, final Provider2 executor, final Provider2 mockAds) {
    this.anyInit = anyInit;
    this.executor = executor;
    this.mockAds = mockAds;
  }

  @Override
  public Object get() {
    final AdPayload ad = (AdPayload) anyInit.get();
    final ExecutorHandle executorTask = AppConfig.EXECUTOR;
    Checks.checkNotNull(executorTask);
    // Both providers are queried on every call, whichever way the flag falls.
    final AdLoadContext adLoadContext = (AdLoadContext) mockAds.get();
    Object adObj =
        ((Boolean) AdHelpers.getAdEventHelper().read(ConfigKeys.V6)).booleanValue()
            ? adLoadContext
            : ad;
    return new AdScheduler(adObj, executorTask);
  }
}
