/*
 * Adapts one object to three roles chosen by `type`: 0 completes an HTML banner request, 1 looks
 * up a package's first install time, and 2 relays interstitial lifecycle events. The same three
 * fields hold different things per role, and each callback switches on `type` to cast them. The
 * banner branch submits a job and completes the request once. The interstitial branch updates the
 * placement's record in the shared `PlacementRegistry` under its lock, dispatches an event code to
 * the session listener, and then notifies the controller's callback.
 */
package ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import common.ContextProvider;
import common.PackageStore;

import content.BannerContent;

import core.EventListener;

import events.AdSession;

import interstitial.AdError;
import interstitial.Interstitial;
import interstitial.InterstitialController;
import interstitial.InterstitialState;
import interstitial.PlacementRecord;
import interstitial.PlacementRegistry;

import core.AdFormat;
import proto.TelemetryEvent;
import proto.TelemetryEventBuilder;

import java.util.List;

public final class AdAdapter implements AdEventListener {

	/**
	 * Role selector. Every switch here treats any value other than 0 as the interstitial role.
	 * `getInstallTime` does not check it.
	 */
	public int type;
	public final Object payload;
	/**
	 * Holds a `Context` for type 0 and an `InterstitialController` for type 2. For type 1,
	 * `getInstallTime` stores its cached result here as a `Long` or null.
	 */
	public Object holder;
	/**
	 * For type 0, ensures the request completes only once. For type 1, marks the install time as
	 * cached. For type 2, it is passed unchanged to `onFinished`.
	 */
	public boolean loaded;
	
	public AdAdapter(Context context, BannerRequest request) {
		type = 0;
		payload = request;
		holder = context;
	}
	
	public AdAdapter(String packageName) {
		type = 1;
		loaded = false;
		payload = packageName;
	}

	/**
	 * `variant` is not used, so this behaves exactly like the one-argument constructor.
	 */
	public AdAdapter(String packageName, int variant) {
		this(packageName);
	}
	
	@Override
	public void onLoad() {
		switch (type) {
		case 0: {
			// Copies the request's markup and options into a new content object that is wrapped in
			// a banner job. The job is submitted with the stored `Context`, then `onClose`
			// completes the request right away.
			BannerContent content = new BannerContent();
			content.markup = ((BannerRequest) payload).markup;
			content.setOptions(((BannerRequest) payload).options);
	
			AdJob job = new AdJob(new BannerSource(content), AdFormat.BANNER);
			AdDispatcher.submit(ContextProvider.from((Context) holder), job);
	
			onClose();
		} break;
		default: {
			// Finding, dispatching code 5 and saving happen under the registry's lock, so another
			// callback cannot change the record in between. If no record exists for the id,
			// nothing is dispatched.
			PlacementRegistry loader = PlacementRegistry.getInstance();
			String id = ((InterstitialController) holder).placementId;
			EventListener chainListener = ((AdSession) payload).listener;
			synchronized (loader) {
				PlacementRecord prep = loader.find(id);
				if (prep != null) {
					prep.dispatch(chainListener, 5);
					loader.save(prep);
				}
			}
		}
			break;
		}
	}

	public void onClose() {
		switch (type) {
		case 0:
			// A second `onClose` on a banner returns here, so `complete()` runs at most once.
			if (loaded)
				return;
			loaded = true;
		
			((BannerRequest) payload).complete();
			break;
		default:
			// The placement is removed from the registry before the controller is reset and its
			// callback learns the `loaded` value.
			PlacementRegistry.getInstance().remove(((InterstitialController) holder).placementId);
			((InterstitialController) holder).reset();
			((InterstitialController) holder).callback.onFinished(loaded);
			break;
		}
	}

	@Override
	public void onClosed() {
		switch (type) {
		case 0:
			// For banners, a close request only logs a warning and changes nothing.
			SdkEnvironment.warn("HTML banner tried to call close()");
			break;
		default: {
			PlacementRegistry loader = PlacementRegistry.getInstance();
			String id = ((InterstitialController) holder).placementId;
			EventListener chainListener = ((AdSession) payload).listener;
			synchronized (loader) {
				PlacementRecord prep = loader.find(id);
				if (prep != null) {
					// Dispatches code 1 under the registry lock. The controller's `onClosed`
					// callback runs afterwards, whether or not a record was found.
					prep.dispatch(chainListener, 1);
					loader.save(prep);
				}
			}
	
			((InterstitialController) holder).callback.onClosed();
		}
			break;
		}
	}

	@Override
	public void onShown() {
		switch (type) {
		case 0:
			onClose();
			break;
		default: {
			boolean after = false;
			Interstitial active = null;

			// Records whether an interstitial was already active before this call. Because
			// `callback.onShown()` runs only when none was, repeated `onShown` calls notify the
			// callback once.
			if (((InterstitialController) holder).queue.active != null)
				after = true;
			if (((InterstitialController) holder).queue.shown) {
				SdkEnvironment.warn("Interstitial already shown");
			} else {
				// Keeps the first loaded interstitial and destroys every one after it.
				for (Interstitial interstitial : ((InterstitialController) holder).queue.items)
					if (active != null) {
						// Example: for items [FAILED, LOADED, LOADED], the first is skipped, the
						// second becomes `active`, and the third is destroyed. If no item is
						// LOADED, `active` is set to null.
						interstitial.destroy();
					} else if (interstitial.state == InterstitialState.LOADED) {
						active = interstitial;
					}

				((InterstitialController) holder).queue.active = active;
			}

			PlacementRegistry loader = PlacementRegistry.getInstance();
			String id = ((InterstitialController) holder).placementId;
			EventListener chainListener = ((AdSession) payload).listener;
			synchronized (loader) {
				PlacementRecord prep = loader.find(id);
				if (prep != null) {
					// Status 2 is set before code 6 is dispatched and the record is saved, all
					// under the same lock.
					prep.status = 2;
					prep.dispatch(chainListener, 6);
					loader.save(prep);
				}
			}

			if (!after)
				((InterstitialController) holder).callback.onShown();
		}
			break;
		}

	}

	/**
	 * The first call asks the package manager and caches the result in `holder`. Later calls
	 * return the cached value even when it is null, which happens when the package is not found or
	 * the lookup failed.
	 */
	public Long getInstallTime() {
		if (!loaded) {
			String packageName = (String) payload;
			List<?> packages = PackageStore.packages;
			PackageInfo packageInfo;
			try {
				packageInfo = SdkEnvironment.getContext().getPackageManager().getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
			} catch (Throwable e) {
				// Failures other than "not found" are reported as telemetry event kind 4, but only
				// when a reporter is set. Either way the method returns null.
				if (PackageStore.reporter != null) {
					Telemetry telemetry = Telemetry.getInstance();
					TelemetryEventBuilder builder = Telemetry.newEvent(4);
					String message = e.getMessage();
					// `copyOnWrite` is called before writing to `builder.instance`, the same order
					// used for every builder edit in these files. The message is attached with bit
					// 0x10 only when it is non-null.
					builder.copyOnWrite();
					TelemetryEvent event = (TelemetryEvent) builder.instance;
					if (message != null) {
						event.bits |= 0x10;
						event.message = message;
					}
					telemetry.send(builder);
				}
				packageInfo = null;
			}
			// The primitive `firstInstallTime` is boxed, so callers get null rather than 0 when no
			// package info is available.
			holder = (packageInfo != null) ? packageInfo.firstInstallTime : null;
			loaded = true;
		}

		return (Long) holder;
	}

	public AdAdapter(InterstitialController holder, AdSession payload) {
		type = 2;
		this.holder = holder;
		this.payload = payload;
	}

	/**
	 * Only NO_FILL marks the controller unavailable. Every error is reported to the registry, and
	 * then the controller moves on to its next load.
	 */
	public void onFailed(AdError error) {
		if (error == AdError.NO_FILL)
			((InterstitialController) holder).available = false;
		PlacementRegistry.getInstance().reportFailure(((InterstitialController) holder).placementId, ((AdSession) payload).listener, error);
		InterstitialController.loadNext((InterstitialController) holder);
	}
}
