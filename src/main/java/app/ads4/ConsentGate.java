/*
 * Answers true when the source has a request task; without a task, the answer follows the
 * ENABLE_WITHOUT_TASK config flag.
 */
package app.ads4;

import ads.loader.AdHelpers;

public final class ConsentGate implements InstanceFactory {
	public final Provider2 provider;
	
	public ConsentGate(Provider2 provider2) {
		provider = provider2;
	}
	
	@Override
	public final Boolean get() {
		RequestTask requestTask = ((SourceHolder) provider).getSource().getTask();
		boolean enabled = true;
		if (requestTask == null) {
			var flag = ConfigKeys.ENABLE_WITHOUT_TASK;
			if (!(Boolean) AdHelpers.getAdEventHelper().getValue(flag)) {
				enabled = false;
			}
		}
		return enabled;
	}
}
