// Stand-in for the ad service's manager (the ad service is not rebuilt here): holds the format, the callback run when an
// interstitial closes, and the presenter that init makes.
package core;

import android.app.Activity;

import ads.AdPresenter;

import java.util.concurrent.atomic.AtomicReference;

public final class AdManager {
    public final AdConfig config;
    public AdFormat format;
    public Runnable callback;
    public final AtomicReference<Object> presenterHolder = new AtomicReference<>();

    public AdManager(AdConfig config) {
        this.config = config;
    }

    public void setFormat(AdFormat format) {
        this.format = format;
    }

    public void init(Activity activity) {
        presenterHolder.set(new AdPresenter(this));
    }
}
