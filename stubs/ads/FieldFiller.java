// Stand-in for the ad service's field filler base (the service is not rebuilt here): a field number and the apply step AdRequestFiller overrides.
package ads;

import core.MessageBuilder;

import proto.RequestInfo;

public abstract class FieldFiller {

	public final int field;

	protected FieldFiller(int field) {
		this.field = field;
	}

	public abstract void apply(MessageBuilder message, RequestInfo value);
}
