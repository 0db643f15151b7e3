// Stand-in for the ad service's event context builder (the service is not rebuilt here): copies the message it starts from before editing.
package events;

import core.MessageBuilder;

public final class EventContextBuilder extends MessageBuilder {

	public EventContextBuilder(EventContext from) {
		super(from, true);
	}

	@Override
	protected Object copy(Object message) {
		EventContext from = (EventContext) message;
		EventContext to = new EventContext();
		to.info = from.info;
		to.bits = from.bits;
		return to;
	}
}
