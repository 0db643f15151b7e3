// Stand-in for the ad service's job dispatcher (the service is not rebuilt here): keeps every submitted job in order.
package ads;

import common.ContextProvider;

import java.util.ArrayList;
import java.util.List;

public final class AdDispatcher {

	public static final List<AdJob> jobs = new ArrayList<>();

	private AdDispatcher() {
	}

	public static void submit(ContextProvider provider, AdJob job) {
		jobs.add(job);
	}
}
