/*
 * Robolectric tests for the app's helpers: store links and share text, link opening with
 * fallbacks, the grid's ad slot and SlideInBanner timing, TwoFingerGestureDetector's span and
 * focus, SampledBitmapDecoder and LruDrawableCache. All tests share the one Application from
 * RuntimeEnvironment. Robolectric resets shadow state between tests, so the ShadowBuild changes
 * stay within the test that makes them.
 */
package com.mivorio.dev316284.app300784;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** Store links, ads and banners, two-finger gestures, and the image helpers. */
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void shareTextFollowsStoreAndDevice() {
		// Checked first with the default Build values.
		String text = StoreLinks.createShareIntent(app).getStringExtra(Intent.EXTRA_TEXT);
		assertEquals("Check out Foto Aneh dan Unik on Google Play: "
				+ "https://play.google.com/store/apps/details?id=com.mivorio.dev316284.app300784", text);
		assertFalse(StoreLinks.isWallpaperDisabled());
		// A null context gives a null intent instead of an exception.
		assertNull(StoreLinks.createShareIntent(null));

		// With this manufacturer and model, both the share link and isWallpaperDisabled switch.
		// Build is therefore read at each call, not cached.
		ShadowBuild.setManufacturer("Amazon");
		ShadowBuild.setModel("KFTHWI");
		assertTrue(StoreLinks.createShareIntent(app).getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("http://www.amazon.com/gp/mas/dl/android?p=com.mivorio.dev316284.app300784"));
		assertTrue(StoreLinks.isWallpaperDisabled());
	}

	@Test
	public void marketPathsAndSamsungLinks() {
		// toMarketPath turns each supported store URL form into one path. An app id becomes p=,
		// and a developer or publisher search becomes s=. An asin, whether given as a parameter or
		// as a product path, becomes asin=. Unrecognised URLs and null give an empty result.
		assertEquals("android?p=a.b", StoreLinks.toMarketPath("https://play.google.com/store/apps/details?id=a.b"));
		assertEquals("android?s=Dev", StoreLinks.toMarketPath("https://play.google.com/store/apps/developer?id=Dev"));
		assertEquals("android?s=Pub", StoreLinks.toMarketPath("market://search?q=pub:Pub"));
		assertEquals("android?s=word", StoreLinks.toMarketPath("market://search?q=word"));
		assertEquals("android?asin=B1", StoreLinks.toMarketPath("http://amazon.com/x?asin=B1"));
		assertEquals("android?asin=B00X", StoreLinks.toMarketPath("http://amazon.com/gp/product/B00X"));
		assertEquals("", StoreLinks.toMarketPath("http://example.com/"));
		assertEquals("", StoreLinks.toMarketPath(null));

		// With null, the link uses the app's own package name; with a store URL, it uses that
		// URL's id parameter.
		assertEquals("samsungapps://ProductDetail/com.mivorio.dev316284.app300784", StoreLinks.getSamsungDeepLink(app, null));
		assertEquals("samsungapps://ProductDetail/a.b",
				StoreLinks.getSamsungDeepLink(app, "https://play.google.com/store/apps/details?id=a.b"));
	}

	@Test
	public void openLinkFallsBackToBrowserThenToast() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// checkActivities(true) makes startActivity fail when nothing resolves the intent. The
		// first call, with neither a market app nor a browser, therefore ends in the toast.
		shadowOf(app).checkActivities(true);
		StoreLinks.openLink(activity, "market://details?id=a.b", "https://play.google.com/store/apps/details?id=a.b");
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(app.getString(R.string.no_app_found_to_open_play_link), ShadowToast.getTextOfLatestToast());

		ActivityInfo browser = new ActivityInfo();
		browser.packageName = "org.browser";
		browser.name = "org.browser.Main";
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_BROWSABLE);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		// Registers a browser activity for https VIEW with BROWSABLE and DEFAULT, so the second
		// call's fallback resolves to it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser.getComponentName());
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser.getComponentName(), filter);
		StoreLinks.openLink(activity, "market://details?id=a.b", "https://play.google.com/store/apps/details?id=a.b");
		Intent opened = shadowOf(app).getNextStartedActivity();
		// The market URI still finds no handler, so the https URL is what gets opened.
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=a.b"), opened.getData());
		assertTrue(opened.hasCategory(Intent.CATEGORY_BROWSABLE));
	}

	/** A banner that can show, as SlideInBanner's subclasses do. */
	static class TextBanner extends SlideInBanner {
		protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
		protected boolean bindView(View view) { return true; }
		/**
		 * canShow returns true, so show never declines.
		 */
		protected boolean canShow() { return true; }
	}

	@Test
	public void adSlotStaysEmptyAndBannerSlidesAwayUpOrDown() {
		Gallery28490 grid = Robolectric.setupActivity(Gallery28490.class);
		LinearLayout slot = (LinearLayout) grid.findViewById(R.id.contentLayout);
		// The slot still holds only its single existing child, so no ad view was added.
		assertEquals(1, slot.getChildCount());

		// Both sides use the same slot, and each show appends a new banner, which is why the last
		// child is taken.
		for (PanelCallbacks side : PanelCallbacks.values()) {
			assertTrue(new TextBanner().show(grid, slot, side));
			View banner = slot.getChildAt(slot.getChildCount() - 1);
			// After 19.9 s the banner is still visible and not animating. After another 1.1 s, 21
			// s in all, it is GONE. The slide-out therefore starts and ends between those two
			// points.
			shadowOf(Looper.getMainLooper()).idleFor(19900, TimeUnit.MILLISECONDS);
			assertNull(banner.getAnimation());
			assertEquals(View.VISIBLE, banner.getVisibility());
			shadowOf(Looper.getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS);
			assertEquals(View.GONE, banner.getVisibility());
		}
	}

	@Test
	public void bannerOfFinishingActivityIsNotScheduled() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		LinearLayout parent = new LinearLayout(activity);
		// The activity finishes before show. The banner is still added, since show returns true
		// and child 0 exists, but after 21 s no slide-out animation was ever started on it.
		activity.finish();
		assertTrue(new TextBanner().show(activity, parent, PanelCallbacks.DOWN));
		shadowOf(Looper.getMainLooper()).idleFor(21, TimeUnit.SECONDS);
		assertNull(parent.getChildAt(0).getAnimation());
	}

	/**
	 * Builds a two-pointer ACTION_MOVE at the given event time, with pointer 0 fixed at (10, 20)
	 * and pointer 1 at (x1, y1).
	 */
	private static MotionEvent twoFingers(long time, float x1, float y1) {
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = 10; coords[0].y = 20; coords[0].pressure = 1;
		coords[1].x = x1; coords[1].y = y1; coords[1].pressure = 1;
		return MotionEvent.obtain(0, time, MotionEvent.ACTION_MOVE, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void twoFingerSpanAndFocus() {
		TwoFingerGestureDetector detector = new TwoFingerGestureDetector(app, new SimpleGestureListener());
		// After a single event, the previous span is that event's own span. From (10,20) to
		// (40,60) is 30 by 40, giving 50.
		detector.updateState(twoFingers(100, 40, 60));
		assertEquals(50f, detector.getPrevSpan(), 0.001f);
		// Pointer 1 at (70,100) is 60 by 80 from pointer 0, giving a span of 100. The focus is the
		// midpoint (40,60), and timeDelta is 150 minus 100.
		detector.updateState(twoFingers(150, 70, 100));
		assertEquals(100f, detector.getSpan(), 0.001f);
		assertEquals(50f, detector.getPrevSpan(), 0.001f);
		assertEquals(40f, detector.focusX, 0.001f);
		assertEquals(60f, detector.focusY, 0.001f);
		assertEquals(50, detector.timeDelta);
		// Each event is measured against the one before it.
		detector.updateState(twoFingers(170, 10, 20));
		assertEquals(100f, detector.getPrevSpan(), 0.001f);
		assertEquals(20, detector.timeDelta);
	}

	@Test
	public void decoderSamplesLargeImagesDownByPowersOfTwo() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 3000 by 2000 image decodes at 750 by 500. Sampling divides both sides by the same
		// power of two, here 4.
		Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Bitmap decoded = SampledBitmapDecoder.decodeSampled(new ByteArrayInputStream(png.toByteArray()));
		assertEquals(750, decoded.getWidth());
		assertEquals(500, decoded.getHeight());
	}

	@Test
	public void drawableCacheKeepsDrawablesWithoutSizeAsOnePixel() {
		LruDrawableCache cache = new LruDrawableCache(app);
		assertFalse(cache.hasDrawable(3));
		// A ColorDrawable has no intrinsic size (-1), yet the cache hands back a drawable sized 1
		// by 1.
		cache.putDrawable(3, new ColorDrawable(0xff00ff00));
		assertTrue(cache.hasDrawable(3));
		Drawable d = cache.getDrawable(3);
		assertEquals(1, d.getIntrinsicWidth());
		assertEquals(1, d.getIntrinsicHeight());
	}
}
