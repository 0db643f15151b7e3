// Stand-in for the ad service's placement registry (the service is not rebuilt here): placement records by id, and the last failure per id.
package interstitial;

import core.EventListener;

import java.util.HashMap;
import java.util.Map;

public final class PlacementRegistry {

	private static final PlacementRegistry INSTANCE = new PlacementRegistry();

	public final Map<String, PlacementRecord> records = new HashMap<>();
	public final Map<String, AdError> failures = new HashMap<>();

	public static PlacementRegistry getInstance() {
		return INSTANCE;
	}

	public synchronized PlacementRecord find(String id) {
		return records.get(id);
	}

	public synchronized void save(PlacementRecord record) {
		records.put(record.id, record);
	}

	public synchronized void remove(String id) {
		records.remove(id);
	}

	public synchronized void reportFailure(String id, EventListener listener, AdError error) {
		failures.put(id, error);
	}
}
