// Stand-in for the ad service's banner source (the service is not rebuilt here): holds the banner content it was made with.
package ads;

import content.BannerContent;

public final class BannerSource {

	public final BannerContent content;

	public BannerSource(BannerContent content) {
		this.content = content;
	}
}
