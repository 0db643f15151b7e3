// Stand-in for the ad service's interstitial states (the service is not rebuilt here): loading, loaded, destroyed.
package interstitial;

public enum InterstitialState {
	LOADING,
	LOADED,
	DESTROYED
}
