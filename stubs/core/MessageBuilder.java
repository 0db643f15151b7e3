// Stand-in for the ad service's message builder (the service is not rebuilt here): edits a copy of the message once it has been built or shared.
package core;

public abstract class MessageBuilder {

	public Object instance;
	private boolean shared;

	protected MessageBuilder(Object instance, boolean shared) {
		this.instance = instance;
		this.shared = shared;
	}

	/** Before an edit: replaces a built or shared message with a copy, so the edit does not reach it. */
	public void copyOnWrite() {
		if (shared) {
			instance = copy(instance);
			shared = false;
		}
	}

	public Object build() {
		shared = true;
		return instance;
	}

	protected abstract Object copy(Object message);
}
