// Stand-in for the ad service's show event builder (the service is not rebuilt here): builds a ShowEvent, copying it after a build.
package events;

import core.MessageBuilder;

public final class ShowEventBuilder extends MessageBuilder {

	public ShowEventBuilder() {
		super(new ShowEvent(), false);
	}

	@Override
	protected Object copy(Object message) {
		ShowEvent from = (ShowEvent) message;
		ShowEvent to = new ShowEvent();
		to.context = from.context;
		to.bits = from.bits;
		return to;
	}
}
