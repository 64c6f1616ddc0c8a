/*
 * Builds a new AdResponseBuffer on every get(), taking fresh values from the adapter-initializer
 * provider and the signals provider.
 */
package app.ads4;

public final class AdRequestSupplier2 implements InstanceFactory {
	public final Provider2 adapterInitializer;
	public final Provider2 signals;
	
	public AdRequestSupplier2(Provider2 initializerProvider, Provider2 signalsProvider) {
		adapterInitializer = initializerProvider;
		signals = signalsProvider;
	}
	
	@Override
	public final Object get() {
		return new AdResponseBuffer((AdapterInitializer) adapterInitializer.get(), (AdSignals) signals.get());
	}
}
