// Stand-in for the ad service's banner content (the service is not rebuilt here): keeps the markup and options AdAdapter sets.
package content;

import java.util.Map;

public final class BannerContent {

	public String markup;
	public Map<String, String> options;

	public void setOptions(Map<String, String> options) {
		this.options = options;
	}
}
