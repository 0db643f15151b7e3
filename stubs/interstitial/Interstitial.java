// Stand-in for the ad service's interstitial ad (the service is not rebuilt here): a state that destroy() ends.
package interstitial;

public final class Interstitial {

	public InterstitialState state;

	public Interstitial(InterstitialState state) {
		this.state = state;
	}

	public void destroy() {
		state = InterstitialState.DESTROYED;
	}
}
