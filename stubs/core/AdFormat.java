// Stand-in for the ad service's ad format (the service is not rebuilt here): the formats AdAdapter and the main screen use.
package core;

public enum AdFormat {
	BANNER,
	INTERSTITIAL
}
