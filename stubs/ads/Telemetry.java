// Stand-in for the ad service's telemetry client (the service is not rebuilt here): makes event builders and keeps the events sent.
package ads;

import proto.TelemetryEvent;
import proto.TelemetryEventBuilder;

import java.util.ArrayList;
import java.util.List;

public final class Telemetry {

	private static final Telemetry INSTANCE = new Telemetry();

	public final List<TelemetryEvent> sent = new ArrayList<>();

	public static Telemetry getInstance() {
		return INSTANCE;
	}

	public static TelemetryEventBuilder newEvent(int type) {
		return new TelemetryEventBuilder(type);
	}

	public void send(TelemetryEventBuilder builder) {
		sent.add((TelemetryEvent) builder.build());
	}
}
