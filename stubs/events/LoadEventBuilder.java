// Stand-in for the ad service's load event builder (the service is not rebuilt here): builds a LoadEvent, copying it after a build.
package events;

import core.MessageBuilder;

public final class LoadEventBuilder extends MessageBuilder {

	public LoadEventBuilder() {
		super(new LoadEvent(), false);
	}

	@Override
	protected Object copy(Object message) {
		LoadEvent from = (LoadEvent) message;
		LoadEvent to = new LoadEvent();
		to.context = from.context;
		to.bits = from.bits;
		return to;
	}
}
