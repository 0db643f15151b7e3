// Stand-in for the ad service's telemetry event builder (the service is not rebuilt here): builds a TelemetryEvent of one type, copying it after a build.
package proto;

import core.MessageBuilder;

public final class TelemetryEventBuilder extends MessageBuilder {

	public TelemetryEventBuilder(int type) {
		super(new TelemetryEvent(), false);
		((TelemetryEvent) instance).type = type;
	}

	@Override
	protected Object copy(Object message) {
		TelemetryEvent from = (TelemetryEvent) message;
		TelemetryEvent to = new TelemetryEvent();
		to.type = from.type;
		to.bits = from.bits;
		to.message = from.message;
		return to;
	}
}
