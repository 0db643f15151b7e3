// Stand-in for the ad service's show event message (the service is not rebuilt here): an event context plus a presence bit field.
package events;

public final class ShowEvent {

	public EventContext context;
	public int bits;
}
