// Stand-in for the ad service's interstitial controller (the service is not rebuilt here): a placement, its queue of ads, a callback and a load count.
package interstitial;

import java.util.ArrayList;

public final class InterstitialController {

	/** What the app hears about the interstitial. */
	public interface Callback {

		void onFinished(boolean loaded);

		void onClosed();

		void onShown();
	}

	/** The loaded ads, the one being shown, and whether showing is over. */
	public static final class Queue {

		public Interstitial active;
		public boolean shown;
		public final ArrayList<Interstitial> items = new ArrayList<>();
	}

	public final String placementId;
	public final Callback callback;
	public final Queue queue = new Queue();
	public boolean available = true;
	/** How many loads loadNext started. */
	public int loads;

	public InterstitialController(String placementId, Callback callback) {
		this.placementId = placementId;
		this.callback = callback;
	}

	/** Empties the queue. */
	public void reset() {
		queue.active = null;
		queue.shown = false;
		queue.items.clear();
	}

	public static void loadNext(InterstitialController controller) {
		controller.loads++;
	}
}
