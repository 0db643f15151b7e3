// Stand-in for the ad service's ad job (the service is not rebuilt here): holds the source and format it was made with.
package ads;

import core.AdFormat;

public final class AdJob {

	public final BannerSource source;
	public final AdFormat format;

	public AdJob(BannerSource source, AdFormat format) {
		this.source = source;
		this.format = format;
	}
}
