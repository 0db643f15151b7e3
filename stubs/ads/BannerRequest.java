// Stand-in for the ad service's banner request (the service is not rebuilt here): keeps what AdAdapter sets and reads.
package ads;

import java.util.Map;

public class BannerRequest {

	public String markup;
	public Map<String, String> options;
	/** How many times complete() was called. */
	public int completed;

	public void complete() {
		completed++;
	}
}
