/*
 * Assembles a new ServiceBundle on each get call from the UI-thread executor and the objects
 * returned by the event-processor, signal and setting-signal providers.
 */
package app.ads4;

public final class ServiceProvider2 implements Supplier {
  public final Provider2 configProvider;

  public final Provider2 eventProcessorProvider;

  public final Provider2 signalsProvider;

  public final Provider2 settingSignalsProvider;

  public ServiceProvider2(
      Provider2 configProvider,
      Provider2 eventProcessorProvider,
      Provider2 signalsProvider,
      Provider2 settingSignalsProvider) {
    this.configProvider = configProvider;
    this.eventProcessorProvider = eventProcessorProvider;
    this.signalsProvider = signalsProvider;
    this.settingSignalsProvider = settingSignalsProvider;
  }

  @Override
  public Object get() {
    Timer executor = UiThreadExecutor.INSTANCE;
    Checks.checkNotNull(executor);
    // The three providers are asked in this order and their results are cast, so a provider
    // returning another type causes a ClassCastException.
    EventProcessor eventProcessor = (EventProcessor) eventProcessorProvider.get();
    SignalProvider signals = (SignalProvider) signalsProvider.get();
    SettingSignalProvider settingSignals = (SettingSignalProvider) settingSignalsProvider.get();
    return new ServiceBundle(executor, eventProcessor, signals, settingSignals);
  }
}
