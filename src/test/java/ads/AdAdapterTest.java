/*
 * Tests AdAdapter under Robolectric in three uses: a banner request that submits one dispatch job,
 * an interstitial adapter that records placement events and drives its controller's queue, and a
 * package adapter that caches install times. A last test checks that AdRequestFiller fills the
 * builder its mode selects. Shared static state is cleared before each test.
 */
package ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import common.PackageStore;
import core.AdFormat;
import events.*;
import interstitial.*;
import proto.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {

	private final List<String> calls = new ArrayList<>();
	private final List<Integer> heard = new ArrayList<>();
	private Application app;
	private PlacementRegistry registry;
	private InterstitialController controller;
	private AdAdapter adapter;

	@Before
	public void setUp() {
		// These statics outlive a test, so each is reset here; otherwise jobs, warnings, telemetry
		// and registry entries would carry from one test into the next.
		app = RuntimeEnvironment.getApplication();
		SdkEnvironment.context = app;
		SdkEnvironment.warnings.clear();
		AdDispatcher.jobs.clear();
		Telemetry.getInstance().sent.clear();
		PackageStore.reporter = null;
		registry = PlacementRegistry.getInstance();
		registry.records.clear();
		registry.failures.clear();
		// Each callback appends a word to calls, so the tests check both which callbacks ran and
		// in what order.
		controller = new InterstitialController("p1", new InterstitialController.Callback() {
			public void onFinished(boolean loaded) { calls.add("finished " + loaded); }
			public void onClosed() { calls.add("closed"); }
			public void onShown() { calls.add("shown"); }
		});
		// The session adds each event code it hears to heard, which the tests compare with the
		// record's events.
		adapter = new AdAdapter(controller, new AdSession(heard::add));
	}

	@Test
	public void bannerSubmitsOneJobAndCompletesOnce() {
		BannerRequest request = new BannerRequest();
		request.markup = "<b>ad</b>";
		request.options = Collections.singletonMap("size", "320x50");
		AdAdapter banner = new AdAdapter(app, request);
		banner.onLoad();
		AdJob job = AdDispatcher.jobs.get(0);
		assertEquals(AdFormat.BANNER, job.format);
		assertEquals("<b>ad</b>", job.source.content.markup);
		assertEquals(request.options, job.source.content.options);
		assertEquals(1, request.completed);
		// None of these may complete the request again or submit another job; only onClose adds a
		// warning.
		banner.onClose();
		banner.onShown();
		banner.onClosed();
		assertEquals(1, request.completed);
		assertEquals(1, AdDispatcher.jobs.size());
		assertEquals(Arrays.asList("HTML banner tried to call close()"), SdkEnvironment.warnings);
	}

	@Test
	public void interstitialLoadClosedAndShown() {
		adapter.onLoad(); // no record yet: nothing happens
		PlacementRecord record = new PlacementRecord("p1");
		registry.save(record);
		// With the record saved, load and then close add event codes 5 and 1, in that order, to
		// both the record and the session.
		adapter.onLoad();
		adapter.onClosed();
		assertEquals(Arrays.asList(5, 1), record.events);
		assertEquals(record.events, heard);
		assertSame(record, registry.find("p1"));
		assertEquals(Arrays.asList("closed"), calls);

		Interstitial loading = new Interstitial(InterstitialState.LOADING);
		Interstitial first = new Interstitial(InterstitialState.LOADED);
		Interstitial later = new Interstitial(InterstitialState.LOADED);
		// One entry still loading, then two loaded ones, in queue order.
		controller.queue.items.addAll(Arrays.asList(loading, first, later));
		adapter.onShown();
		// The first loaded entry becomes active, later loaded ones are destroyed and the loading
		// one is left alone; the record's status becomes 2 and event 6 is added.
		assertSame(first, controller.queue.active);
		assertEquals(InterstitialState.LOADING, loading.state);
		assertEquals(InterstitialState.LOADED, first.state);
		assertEquals(InterstitialState.DESTROYED, later.state);
		assertEquals(2, record.status);
		assertEquals(Arrays.asList(5, 1, 6), record.events);
		assertEquals(Arrays.asList("closed", "shown"), calls);

		adapter.onShown(); // one was active before: no second onShown
		assertEquals(Arrays.asList(5, 1, 6, 6), record.events);
		assertEquals(Arrays.asList("closed", "shown"), calls);
	}

	@Test
	public void interstitialCloseAndFailures() {
		registry.save(new PlacementRecord("p1"));
		controller.queue.active = new Interstitial(InterstitialState.LOADED);
		controller.queue.items.add(controller.queue.active);
		adapter.loaded = true;
		adapter.onClose();
		// Closing removes the placement's record and empties the controller's queue and active
		// entry.
		assertNull(registry.find("p1"));
		assertNull(controller.queue.active);
		assertTrue(controller.queue.items.isEmpty());
		assertEquals(Arrays.asList("finished true"), calls);

		// A network failure keeps the controller available and a no-fill one makes it unavailable;
		// each failure is stored under the placement id and counts one more load.
		adapter.onFailed(AdError.NETWORK);
		assertTrue(controller.available);
		assertEquals(AdError.NETWORK, registry.failures.get("p1"));
		assertEquals(1, controller.loads);
		adapter.onFailed(AdError.NO_FILL);
		assertFalse(controller.available);
		assertEquals(AdError.NO_FILL, registry.failures.get("p1"));
		assertEquals(2, controller.loads);
	}

	@Test
	public void installTimeIsLookedUpOnceAndKept() {
		install("com.example.game", 1234L);
		AdAdapter game = new AdAdapter("com.example.game");
		assertEquals(Long.valueOf(1234L), game.getInstallTime());
		shadowOf(app.getPackageManager()).deletePackage("com.example.game");
		// Deleting the package changes nothing, because the value from the first lookup is kept.
		assertEquals(Long.valueOf(1234L), game.getInstallTime());

		AdAdapter later = new AdAdapter("com.example.later");
		assertNull(later.getInstallTime());
		install("com.example.later", 99L);
		// A missing package gives null, and that null is kept even after the package appears;
		// neither case sends telemetry.
		assertNull(later.getInstallTime());
		assertTrue(Telemetry.getInstance().sent.isEmpty());

		// Other errors give null too, and are sent (type 4, message under bit 0x10) only with a reporter.
		SdkEnvironment.context = new ContextWrapper(app) {
			@Override
			public PackageManager getPackageManager() {
				throw new IllegalStateException("no manager");
			}
		};
		assertNull(new AdAdapter("com.example.game").getInstallTime());
		assertTrue(Telemetry.getInstance().sent.isEmpty());
		PackageStore.reporter = new Object();
		assertNull(new AdAdapter("com.example.game").getInstallTime());
		TelemetryEvent event = Telemetry.getInstance().sent.get(0);
		assertEquals(4, event.type);
		assertEquals(0x10, event.bits);
		assertEquals("no manager", event.message);
	}

	@Test
	public void requestFillerPicksTheBuilderByMode() {
		RequestInfo info = new RequestInfo();
		LoadEventBuilder load = new LoadEventBuilder();
		ShowEventBuilder show = new ShowEventBuilder();
		RequestEventBuilder request = new RequestEventBuilder();
		// Mode 0 fills load and show builders: info goes into their context and bit 0x1 is set on
		// both event and context, while a request builder is left without info.
		AdRequestFiller events = new AdRequestFiller(0);
		events.apply(load, info);
		events.apply(show, info);
		events.apply(request, info);
		LoadEvent loadEvent = (LoadEvent) load.build();
		ShowEvent showEvent = (ShowEvent) show.build();
		assertSame(info, loadEvent.context.info);
		assertSame(info, showEvent.context.info);
		assertEquals(0x1, loadEvent.bits);
		assertEquals(0x1, showEvent.bits);
		assertEquals(0x1, loadEvent.context.bits);
		// The shared default context is not changed by filling.
		assertNull(EventContext.DEFAULT_INSTANCE.info);
		assertNull(((RequestEvent) request.build()).info);

		RequestEventBuilder other = new RequestEventBuilder();
		LoadEventBuilder untouched = new LoadEventBuilder();
		// Mode 3 sets the request builder's own info and bit 0x1, and leaves a load builder
		// without a context.
		AdRequestFiller requests = new AdRequestFiller(3);
		requests.apply(other, info);
		requests.apply(untouched, info);
		RequestEvent requestEvent = (RequestEvent) other.build();
		assertSame(info, requestEvent.info);
		assertEquals(0x1, requestEvent.bits);
		assertNull(((LoadEvent) untouched.build()).context);
	}

	private void install(String name, long firstInstallTime) {
		// Registers a package with the shadow package manager, so lookups by that name find it
		// with the given install time.
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.firstInstallTime = firstInstallTime;
		shadowOf(app.getPackageManager()).installPackage(info);
	}
}
