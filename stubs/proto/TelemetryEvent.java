// Stand-in for the ad service's telemetry event message (the service is not rebuilt here): an event type, a message and a presence bit field.
package proto;

public final class TelemetryEvent {

	public int type;
	public int bits;
	public String message;
}
