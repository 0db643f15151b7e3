// Stand-in for the ad service's request event message (the service is not rebuilt here): request info plus a presence bit field.
package proto;

public final class RequestEvent {

	public RequestInfo info;
	public int bits;
}
