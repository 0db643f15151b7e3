// Stand-in for the ad service's ad error codes (the service is not rebuilt here): no fill and a network failure.
package interstitial;

public enum AdError {
	NO_FILL,
	NETWORK
}
