// Stand-in for the ad service's event context message (the service is not rebuilt here): request info plus a presence bit field.
package events;

import proto.RequestInfo;

public final class EventContext {

	public static final EventContext DEFAULT_INSTANCE = new EventContext();

	public RequestInfo info;
	public int bits;

	/** A builder over this message; the first edit works on a copy. */
	public EventContextBuilder createBuilder() {
		return new EventContextBuilder(this);
	}
}
