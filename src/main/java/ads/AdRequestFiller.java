/*
 * Writes a `RequestInfo` into an event message builder. Mode 0 wraps it in a new `EventContext`
 * and attaches that context to a load or show event. Any other mode sets it directly on a request
 * event. A builder of any other type is left unchanged.
 */
package ads;

import core.MessageBuilder;

import events.EventContext;
import events.EventContextBuilder;
import events.LoadEvent;
import events.LoadEventBuilder;
import events.ShowEvent;
import events.ShowEventBuilder;

import proto.RequestEvent;
import proto.RequestEventBuilder;
import proto.RequestInfo;

public final class AdRequestFiller extends FieldFiller {

	/**
	 * 0 selects load and show events. Any other value selects request events.
	 */
	public final int mode;

	public AdRequestFiller(int i) {
		super(0);
		mode = i;
	}
	
	@Override
	public final void apply(MessageBuilder message, RequestInfo value) {
		switch (mode) {
		case 0:
			if (message instanceof LoadEventBuilder) {
				MessageBuilder ad = (LoadEventBuilder) message;
				// Each call builds a fresh context from the default instance and sets the info
				// together with presence bit 0x1. The built context is then stored on the event,
				// which sets its own bit 0x1.
				MessageBuilder location = (EventContextBuilder) EventContext.DEFAULT_INSTANCE.createBuilder();
				location.copyOnWrite();
				EventContext context = (EventContext) location.instance;
				context.info = value;
				context.bits |= 0x1;
				ad.copyOnWrite();
				LoadEvent event = (LoadEvent) ad.instance;
				event.context = (EventContext) location.build();
				event.bits |= 0x1;
			} else if (message instanceof ShowEventBuilder) {
				MessageBuilder ad = (ShowEventBuilder) message;
				// Same steps as the load branch, applied to a show event.
				MessageBuilder location = (EventContextBuilder) EventContext.DEFAULT_INSTANCE.createBuilder();
				location.copyOnWrite();
				EventContext context = (EventContext) location.instance;
				context.info = value;
				context.bits |= 0x1;
				ad.copyOnWrite();
				ShowEvent event = (ShowEvent) ad.instance;
				event.context = (EventContext) location.build();
				event.bits |= 0x1;
			}
			return;
		default:
			// A builder that is not a request-event builder is ignored without error.
			if (message instanceof RequestEventBuilder) {
				MessageBuilder ad = (RequestEventBuilder) message;
				ad.copyOnWrite();
				RequestEvent event = (RequestEvent) ad.instance;
				event.info = value;
				event.bits |= 0x1;
			}
			return;
		}
	}

}
