// Stand-in for the ad service's ad event listener (the service is not rebuilt here): the three callbacks AdAdapter overrides.
package ads;

public interface AdEventListener {

	void onLoad();

	void onClosed();

	void onShown();
}
