/*
 * Tests of PhotoPagerImageView's fitting, zooming and panning, and of SlidingPanel, driven by
 * synthetic MotionEvents. Helpers compose taps, double taps, drags and two-finger pinches,
 * advancing Robolectric's clock between events so the views see gesture timing. Most tests use the
 * view() fixture and check shown(), which keeps every assertion in view pixels.
 */
package com.mivorio.dev316284.app300784;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Zoom and pan of the viewer's photo and the rules they rest on; the viewer's sliding info panel.
 * ZoomAnimator and ScrollAnimationRunnable run on real time (System.currentTimeMillis is not
 * Robolectric's clock in app code), so idle() spins for their 200 / 500 ms.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomViewTest {
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long ms) {
		// Advances Robolectric's clock by ms, running tasks due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void touch(View v, long down, int action, float x, float y) {
		// The shared down time ties every event of one gesture together; the event time is the
		// current uptime.
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Two taps 100 ms apart, then the zoom animation run out. */
	static void doubleTap(View v, float x, float y) {
		for (int i = 0; i < 2; i++) {
			// A 100 ms gap before each tap keeps the pair one double tap while separating it from
			// any earlier gesture.
			idleFor(100);
			long down = SystemClock.uptimeMillis();
			touch(v, down, MotionEvent.ACTION_DOWN, x, y);
			touch(v, down, MotionEvent.ACTION_UP, x, y);
		}
		idle();
	}

	/** Drags by (dx, dy) in four moves 10 ms apart; without fling it rests 250 ms before lifting. */
	static void drag(View v, float x, float y, float dx, float dy, boolean fling) {
		long down = SystemClock.uptimeMillis();
		touch(v, down, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 4; i++) {
			idleFor(10);
			// Moves in quarters: dx 40 gives x + 10, + 20, + 30, + 40.
			touch(v, down, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4);
		}
		if (!fling) {
			// The rest and the repeated end point leave little speed at the lift, so it is not
			// taken as a fling.
			idleFor(250);
			touch(v, down, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		}
		idleFor(10);
		touch(v, down, MotionEvent.ACTION_UP, x + dx, y + dy);
	}

	/** Two fingers around (200, 200) spanning spans[0], then each following span; holdMs before the second. */
	static void pinch(View v, long holdMs, float... spans) {
		long down = SystemClock.uptimeMillis();
		// Puts pointer index 1 into the action bits, so the pointer events refer to the second
		// finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		v.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_DOWN, 1, spans[0]));
		// A long hold here lets a long press fire before the second finger lands.
		idleFor(holdMs);
		v.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | second, 2, spans[0]));
		// The first move repeats spans[0], so scaling starts from the opening span.
		for (float span : spans) {
			idleFor(10);
			v.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, 2, span));
		}
		float last = spans[spans.length - 1];
		v.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | second, 2, last));
		v.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_UP, 1, last));
		idle();
	}

	static MotionEvent fingers(long down, int action, int count, float span) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			// Fingers sit at 200 ∓ span / 2, so span 240 puts them at 80 and 320.
			coords[i].x = 200 + (i == 0 ? -span : span) / 2;
			coords[i].y = 200;
		}
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** A 400 x 400 view given a 200 x 100 bitmap before its layout: fitted, it shows 400 x 200. */
	static PhotoPagerImageView view() {
		PhotoPagerImageView v = new PhotoPagerImageView(RuntimeEnvironment.getApplication(), null);
		// Set before layout: no drawable is shown until the view has a size.
		v.setImageBitmapAndReset(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		assertNull(v.getDrawable());
		int spec = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
		v.measure(spec, spec);
		// Layout applies the pending bitmap at scale 2, centred vertically at top (400 − 200) / 2
		// = 100.
		v.layout(0, 0, 400, 400);
		return v;
	}

	/** The bitmap's bounds as the ImageView draws it. */
	static RectF shown(PhotoPagerImageView v) {
		Bitmap b = v.displayed.bitmap;
		RectF r = new RectF(0, 0, b.getWidth(), b.getHeight());
		v.getImageMatrix().mapRect(r);
		return r;
	}

	static void assertRect(float l, float t, float r, float b, RectF rect) {
		// Half a pixel of tolerance absorbs float rounding.
		assertEquals(rect.toString(), l, rect.left, 0.5F);
		assertEquals(rect.toString(), t, rect.top, 0.5F);
		assertEquals(rect.toString(), r, rect.right, 0.5F);
		assertEquals(rect.toString(), b, rect.bottom, 0.5F);
	}

	@Test
	public void viewerPhotoZoomsOnDoubleTapAndPansWhenZoomedInsteadOfPaging() throws Exception {
		Activity a = Robolectric.buildActivity(Gallery28488_Content.class,
				new Intent().putExtra("index_position", 0)).setup().get();
		PhotoViewPager pager = (PhotoViewPager) a.findViewById(R.id.pager);
		PhotoPagerImageView photo = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The current page is the child laid out at left 0.
			if (pager.getChildAt(i).getLeft() == 0)
				photo = (PhotoPagerImageView) pager.getChildAt(i).findViewById(R.id.photo);
		}
		// Waits up to 3 s for the photo to load.
		for (int i = 0; i < 300 && photo.getDrawable() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		RectF fit = shown(photo);
		float x = photo.getWidth() / 2F, y = photo.getHeight() / 2F;
		assertEquals(photo.getWidth(), fit.width(), 0.5F);
		assertEquals(y, fit.centerY(), 0.5F);

		doubleTap(pager, x, y);
		assertEquals(2F, photo.getScale(), 0.001F);
		float left = shown(photo).left;
		// Zoomed in, a 40 px drag moves the photo 40 px and the pager stays on page 0.
		drag(pager, x, y, 40, 0, false);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(left + 40, shown(photo).left, 0.5F);

		doubleTap(pager, x, y);
		assertRect(fit.left, fit.top, fit.right, fit.bottom, shown(photo));
	}

	@Test
	public void bitmapBeforeLayoutIsFittedASmallerImageCentredAndANewSizeRefits() {
		PhotoPagerImageView v = view();
		assertRect(0, 100, 400, 300, shown(v));
		// At 0.9 the image is 360 × 180, smaller than the view, so it is centred at (20, 110)
		// whatever the focus point.
		v.zoomTo(0.9F, 0F, 0F);
		assertRect(20, 110, 380, 290, shown(v));
		v.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 400, 200);
		// The fit scale for 400 × 200 is still 2, so the image stays 360 × 180 and centres at top
		// (200 − 180) / 2 = 10.
		assertRect(20, 10, 380, 190, shown(v));
	}

	@Test
	public void pinchClampsTo0_9AndMaxZoomAndDoubleTapsAlternateInAndFit() {
		PhotoPagerImageView v = view();
		pinch(v, 0, 200, 240, 480);
		assertEquals(2F, v.getScale(), 0.01F);
		pinch(v, 0, 200, 240, 960);
		// The second pinch asks for far more and is held at the maximum, 3.
		assertEquals(3F, v.getScale(), 0.01F);
		doubleTap(v, 200, 200);
		// From the maximum a double tap returns to fit.
		assertEquals(1F, v.getScale(), 0.001F);
		pinch(v, 0, 960, 900, 200);
		// Shrinking past fit stops at 0.9.
		assertEquals(0.9F, v.getScale(), 0.001F);
		doubleTap(v, 200, 200);
		// From 0.9 a double tap goes to 1.8, and the next one back to fit.
		assertEquals(1.8F, v.getScale(), 0.001F);
		doubleTap(v, 200, 200);
		assertEquals(1F, v.getScale(), 0.001F);
	}

	@Test
	public void longPressClicksLongAndTheRestOfItsGestureDoesNotPinch() {
		PhotoPagerImageView v = view();
		boolean[] longClicked = { false };
		v.setOnLongClickListener(view -> longClicked[0] = true);
		// A 1000 ms hold before the second finger fires the long press first.
		pinch(v, 1000, 200, 240, 480);
		assertTrue(longClicked[0]);
		// Exactly 1: the pinch that follows the long press leaves the scale untouched.
		assertEquals(1F, v.getScale(), 0F);
	}

	@Test
	public void dragPansOnlyWhenZoomedAndStopsAtTheEdges() {
		PhotoPagerImageView v = view();
		// At fit scale even a fling leaves the image in place.
		drag(v, 200, 200, 60, 60, true);
		idle();
		assertRect(0, 100, 400, 300, shown(v));
		// Scale 2 about the centre gives 800 × 400 at (−200, 0).
		v.zoomTo(2F, 200F, 200F);
		drag(v, 200, 200, 60, 0, false);
		idle();
		// The 60 px drag moves the left edge from −200 to −140.
		assertRect(-140, 0, 660, 400, shown(v));
		drag(v, 200, 200, 300, 80, false);
		idle();
		// A further 300 right and 80 down would put the edges at 160 and 80; they stop at 0 so no
		// gap opens inside the view.
		assertRect(0, 0, 800, 400, shown(v));
	}

	@Test
	public void flingWhoseDownTheViewNeverSawIsIgnored() {
		PhotoPagerImageView v = view();
		v.zoomTo(2F, 200F, 200F);
		RectF before = shown(v);
		// A long press earlier in this run leaves the shared flag up until the next ACTION_DOWN.
		ImageViewTouch.longPressHandled = false;
		long down = SystemClock.uptimeMillis();
		for (int i = 1; i <= 4; i++) {
			idleFor(10);
			touch(v, down, MotionEvent.ACTION_MOVE, 200 - 30 * i, 200);
		}
		// No ACTION_DOWN reached the view, so it must drop the whole gesture.
		touch(v, down, MotionEvent.ACTION_UP, 80, 200);
		idle();
		assertRect(before.left, before.top, before.right, before.bottom, shown(v));
	}

	@Test
	public void flingEasesOver500msAndEndsInBounds() {
		PhotoPagerImageView v = view();
		v.zoomTo(2F, 200F, 200F);
		drag(v, 200, 200, -120, 0, true);
		// The drag alone moves the left edge by −120 from −200.
		assertEquals(-320F, shown(v).left, 0.5F);
		long start = System.currentTimeMillis();
		// Runs tasks for 100 ms of wall-clock time, since the fling is timed by the wall clock.
		while (System.currentTimeMillis() - start < 100)
			shadowOf(Looper.getMainLooper()).runOneTask();
		float midway = shown(v).left;
		idle();
		assertTrue(midway + " mid-fling", midway < -330F && midway > -500F);
		assertTrue(System.currentTimeMillis() - start >= 400);
		// The fling ends with the right edge at the view's: left 400 − 800 = −400.
		assertRect(-400, 0, 400, 400, shown(v));
	}

	@Test
	public void panelSlidesOutThenGoneSlidesInAndKeepsItsStateThroughAParcel() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		SlidingPanel panel = new SlidingPanel(a, null);
		// An id is needed for the panel's state to be saved and restored.
		panel.setId(R.id.info_panel);
		a.setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
		idle();
		// Animated hide: the panel stays visible while it slides out.
		panel.setPanelVisible(false, true);
		assertEquals(View.VISIBLE, panel.getVisibility());
		SparseArray<Parcelable> saved = new SparseArray<Parcelable>();
		// Saved while still visible, after the hide was asked for.
		panel.saveHierarchyState(saved);
		idleFor(1000);
		assertEquals(View.GONE, panel.getVisibility());

		panel.setPanelVisible(true, true);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertFalse(panel.getAnimation().hasEnded());
		Parcel parcel = Parcel.obtain();
		// The parcel round trip checks the saved state can be written and rebuilt.
		parcel.writeParcelable(saved.get(R.id.info_panel), 0);
		parcel.setDataPosition(0);
		saved.put(R.id.info_panel, parcel.readParcelable(SlidingPanel.class.getClassLoader()));
		parcel.recycle();
		panel.restoreHierarchyState(saved);
		// Restoring gives GONE, the state requested when saving, not the visibility the panel had
		// then.
		assertEquals(View.GONE, panel.getVisibility());
	}
}
