// Stand-in for the ad service's interstitial presenter (the ad service is not rebuilt here): it has no ad to show, so it
// acts as an ad that closed at once and runs the manager's callback, posted after the call that asked for it.
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import core.AdManager;

public final class AdPresenter {
    public final AdManager manager;

    public AdPresenter(AdManager manager) {
        this.manager = manager;
    }

    public void show(Activity activity, Object placement, double skip, Object listener) {
        new Handler(Looper.getMainLooper()).post(manager.callback);
    }
}
