// Stand-in for the ad service's request event builder (the service is not rebuilt here): builds a RequestEvent, copying it after a build.
package proto;

import core.MessageBuilder;

public final class RequestEventBuilder extends MessageBuilder {

	public RequestEventBuilder() {
		super(new RequestEvent(), false);
	}

	@Override
	protected Object copy(Object message) {
		RequestEvent from = (RequestEvent) message;
		RequestEvent to = new RequestEvent();
		to.info = from.info;
		to.bits = from.bits;
		return to;
	}
}
