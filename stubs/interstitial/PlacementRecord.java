// Stand-in for the ad service's placement record (the service is not rebuilt here): a status and the events dispatched for one placement.
package interstitial;

import core.EventListener;

import java.util.ArrayList;
import java.util.List;

public final class PlacementRecord {

	public final String id;
	public int status;
	public final List<Integer> events = new ArrayList<>();

	public PlacementRecord(String id) {
		this.id = id;
	}

	/** Records the event and passes it to the listener, if any. */
	public void dispatch(EventListener listener, int event) {
		events.add(event);
		if (listener != null)
			listener.onEvent(event);
	}
}
