// Stand-in for the ad service's event listener (the service is not rebuilt here): receives the event codes a placement record dispatches.
package core;

public interface EventListener {

	void onEvent(int event);
}
