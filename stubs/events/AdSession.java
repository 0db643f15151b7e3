// Stand-in for the ad service's ad session (the service is not rebuilt here): holds the listener AdAdapter passes on.
package events;

import core.EventListener;

public final class AdSession {

	public final EventListener listener;

	public AdSession(EventListener listener) {
		this.listener = listener;
	}
}
