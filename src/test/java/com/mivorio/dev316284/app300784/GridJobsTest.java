/*
 * Robolectric tests that run every grid activity through the same checks: thumbnails loaded and
 * sized, a tap opening the viewer, the long-press Wallpaper and Share actions, and the toast after
 * a wallpaper change. Static helpers start an activity with setup(), find the grid and a cell's
 * thumbnail, drain the main looper, and pick a context-menu entry by its title. A typical test
 * starts a grid, long-presses, picks an entry, then inspects what was started, inserted or
 * written. Asset paths and expected bytes come from each gallery's string arrays, named after the
 * class's simple name. The private settingWallpaper flag is read and set by reflection to check or
 * force the report state.
 */
package com.mivorio.dev316284.app300784;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

/** The six grid screens: thumbnails, tap, long-press Wallpaper/Share, wallpaper broadcast. */
@RunWith(RobolectricTestRunner.class)
public class GridJobsTest {
	/**
	 * Every test loops over this array, and each class's simple name keys its resource arrays and
	 * asset folder, so a grid left out here goes untested.
	 */
	static final Class<?>[] GRIDS = { Gallery28488.class, Gallery28489.class, Gallery28490.class,
			Gallery28491.class, Gallery28492.class, Gallery28493.class };

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static ActivityController<Activity> start(Class<?> grid) {
		// The raw cast lets one helper build any listed activity; setup() takes it through create,
		// start, resume and visible so the grid has laid-out children.
		return Robolectric.buildActivity((Class) grid).setup();
	}

	static GridView grid(Activity a) {
		return (GridView) a.findViewById(R.id.gridview);
	}

	static ImageView cell(GridView grid, int i) {
		// Child index equals adapter position only while the first visible position is 0, which
		// holds because no test scrolls the grid.
		return (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lays the grid out and waits for ImageLoader's background thread to deliver every thumbnail. */
	static int loadedThumbnails(GridView grid) throws InterruptedException {
		int loaded = 0;
		// Keeps waiting while nothing is loaded, which also covers a grid with no children yet, or
		// while any child still lacks a drawable; after 300 rounds of about 10 ms it returns the
		// partial count so the caller's assertion shows the shortfall.
		for (int wait = 0; wait < 300 && (loaded == 0 || loaded < grid.getChildCount()); wait++) {
			idle();
			// Recounted from zero each round because drawables arrive between rounds.
			loaded = 0;
			for (int i = 0; i < grid.getChildCount(); i++) {
				loaded += cell(grid, i).getDrawable() != null ? 1 : 0;
			}
			Thread.sleep(10);
		}
		return loaded;
	}

	static String assetPath(Class<?> grid, int position) {
		String name = grid.getSimpleName();
		String[] files = RuntimeEnvironment.getApplication().getResources()
				.getStringArray(arrayId(name + "_photo_files"));
		// For Gallery28490 this gives "Gallery28490/gallery_300784_316284_28490/" plus the file
		// name, since substring(7) drops the seven letters of "Gallery".
		return name + "/gallery_300784_316284_" + name.substring(7) + "/" + files[position];
	}

	static int arrayId(String name) {
		// getIdentifier gives 0 for an unknown name, and getStringArray then throws
		// Resources.NotFoundException, so a missing array fails the test at once.
		return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "array",
				RuntimeEnvironment.getApplication().getPackageName());
	}

	static byte[] assetBytes(Class<?> grid, int position) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(assetPath(grid, position))) {
			return in.readAllBytes();
		}
	}

	/** Long-presses the cell at position and returns the context menu dialog it opens. */
	static AlertDialog longPress(Activity a, int position) {
		// The first idle settles pending layout so the child exists; the second lets the menu
		// dialog appear before it is fetched as the latest one.
		idle();
		grid(a).getChildAt(position).performLongClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Long-presses the cell and picks the menu entry with the given title. */
	static void pick(Activity a, int position, int title) {
		AlertDialog menu = longPress(a, position);
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			// Matching by localized title keeps the helper independent of menu order; there is no
			// break, so every entry with that title is clicked.
			if (((MenuItem) items.getItem(i)).getTitle().toString().equals(a.getString(title))) {
				shadowOf(menu).clickOnItem(i);
			}
		}
		// Runs what the click posted, such as the copy or the chooser start.
		idle();
	}

	static Field flag(Class<?> grid) throws Exception {
		// getDeclaredField looks only at the class itself, so each grid class must declare its own
		// settingWallpaper field.
		Field flag = grid.getDeclaredField("settingWallpaper");
		flag.setAccessible(true);
		return flag;
	}

	@Test
	public void gridShowsOneSquareThumbnailPerIndexFile() throws Exception {
		for (Class<?> c : GRIDS) {
			GridView grid = grid(start(c).get());
			int entries = RuntimeEnvironment.getApplication().getResources()
					.getStringArray(arrayId(c.getSimpleName() + "_photo_index_files")).length;
			assertEquals(c.getName(), entries, loadedThumbnails(grid));
			// One child per index entry means every entry fits on screen without scrolling.
			assertEquals(entries, grid.getChildCount());
			// 320x470 px display: min(106, 156) = 106, 320 / 106 rounds up to 4 columns, 320 / 4 - 4.
			assertEquals(4, grid.getNumColumns());
			for (int i = 0; i < entries; i++) {
				assertEquals(76, cell(grid, i).getLayoutParams().width);
				assertEquals(76, cell(grid, i).getLayoutParams().height);
			}
		}
	}

	@Test
	public void loaderDeliversRequestQueuedJustAsItsWorkerEnds() throws Exception {
		final int[] delivered = { 0 };
		BitmapListener count = new BitmapListener() {
			public void onBitmapLoaded(android.graphics.drawable.BitmapDrawable pDrawable) {
				delivered[0]++;
			}
		};
		// A fresh loader each round, 300 rounds, to hit the window where a request arrives as the
		// worker finishes its queue; a lost request leaves delivered at 1.
		for (int i = 0; i < 300; i++) {
			ImageLoader loader = ImageLoader.create(RuntimeEnvironment.getApplication());
			delivered[0] = 0;
			loader.load(assetPath(Gallery28490.class, 0), count);
			// The first delivery is posted just before the worker checks its queue again.
			long end = System.currentTimeMillis() + 2000;
			// The main looper stops being idle once the first delivery is posted; the spin is
			// capped at 2 s.
			while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end)
				Thread.yield();
			loader.load(assetPath(Gallery28490.class, 1), count);
			for (int wait = 0; wait < 200 && delivered[0] < 2; wait++) {
				idle();
				Thread.sleep(1);
			}
			assertEquals("round " + i, 2, delivered[0]);
		}
	}

	@Test
	public void gridTapOpensViewerAtTappedPhoto() {
		for (Class<?> c : GRIDS) {
			Activity a = start(c).get();
			grid(a).performItemClick(null, 2, 2);
			Intent viewer = shadowOf(a).getNextStartedActivity();
			// Each grid opens the viewer whose class name is its own plus "_Content".
			assertEquals(c.getName() + "_Content", viewer.getComponent().getClassName());
			assertEquals(2, viewer.getIntExtra("index_position", -1));
		}
	}

	@Test
	public void wallpaperCopiesPhotoUnderNextFreeNameAndOffersSetAsChooser() throws Exception {
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Foto Aneh dan Unik");
		for (int g = 0; g < GRIDS.length; g++) {
			Activity a = start(GRIDS[g]).get();
			// Grid 0 expects wallpaper.jpg and grid g expects wallpaper<g>.jpg, e.g.
			// wallpaper2.jpg, because each earlier grid in this loop has already left its copy in
			// the same folder; this assumes asset 0 of every grid is a .jpg.
			File copy = new File(folder, "wallpaper" + (g == 0 ? "" : "" + g) + ".jpg");
			pick(a, 0, R.string.photo_context_menu_wallpaper);
			assertArrayEquals(copy.getName(), assetBytes(GRIDS[g], 0), Files.readAllBytes(copy.toPath()));
			Intent chooser = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
			// Each round inserts one MediaStore row, so the g-th recorded insert belongs to this
			// grid and must point at its copy.
			assertEquals(copy.getAbsolutePath(), shadowOf(a.getContentResolver()).getInsertStatements()
					.get(g).getContentValues().getAsString(MediaStore.Images.Media.DATA));
			assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(),
					setAs.getData().toString().replaceFirst("/\\d+$", ""));
			// The flag stays down when a chooser is started.
			assertFalse(flag(GRIDS[g]).getBoolean(a));
		}
	}

	@Test
	public void wallpaperGoesToWallpaperManagerWhenNoActivityTakesChooser() throws Exception {
		// Starting an activity that nothing resolves now throws ActivityNotFoundException, forcing
		// the grids onto the direct WallpaperManager path.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		for (Class<?> c : GRIDS) {
			Activity a = start(c).get();
			// The wallpaper id grows with each set, so a larger id afterwards proves this grid set
			// it.
			int before = wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
			pick(a, 1, R.string.photo_context_menu_wallpaper);
			assertTrue(c.getName(), wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
			// Raised on this path so the coming wallpaper-changed broadcast is reported.
			assertTrue(flag(c).getBoolean(a));
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	@Test
	public void shareOffersAssetUriThatFileAssetProviderServes() throws Exception {
		for (Class<?> c : GRIDS) {
			Activity a = start(c).get();
			pick(a, 2, R.string.photo_context_menu_share);
			Intent chooser = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The authority is the provider's full class name and the path is the asset path, so
			// the provider can map the URI back to the asset.
			assertEquals("content://com.mivorio.dev316284.app300784.provider.FileAssetProvider/"
					+ assetPath(c, 2), stream.toString());
			// Opening through the resolver checks that the provider is registered and serves the
			// asset's exact bytes.
			try (InputStream in = a.getContentResolver().openInputStream(stream)) {
				assertArrayEquals(assetBytes(c, 2), in.readAllBytes());
			}
		}
	}

	@Test
	public void wallpaperChangedReportsOnlyWhileSettingWallpaper() throws Exception {
		for (Class<?> c : GRIDS) {
			ActivityController<Activity> controller = start(c);
			// Toast counts build up across rounds, so each round compares against its own starting
			// count.
			int toasts = ShadowToast.shownToastCount();
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			idle();
			assertEquals(toasts, ShadowToast.shownToastCount());
			// Raised directly, without a wallpaper action, to test the receiver alone.
			flag(c).setBoolean(controller.get(), true);
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			idle();
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
			// One report lowers the flag again.
			assertFalse(flag(c).getBoolean(controller.get()));
			// Ends this round's activity before the next grid starts its own.
			controller.destroy();
		}
	}

	@Test
	@Config(qualifiers = "w800dp-h480dp")
	public void columnsAddNoneWhenCellsFillWidthExactly() throws Exception {
		for (Class<?> c : GRIDS) {
			GridView grid = grid(start(c).get());
			// Lets layout at the new width run before the column count is read.
			idle();
			// 800x480 px: min(266, 160) = 160 fits 800 exactly 5 times, so 5 columns of 800 / 5 - 4.
			assertEquals(5, grid.getNumColumns());
			assertEquals(156, cell(grid, 0).getLayoutParams().width);
		}
	}

	@Test
	public void wallpaperCopyKeepsAssetExtensionAndNumbersPerFullName() throws Exception {
		// In this gallery position 0 holds a .jpg and position 2 a .png, as the expected names
		// require.
		Activity a = start(Gallery28488.class).get();
		pick(a, 0, R.string.photo_context_menu_wallpaper);
		pick(a, 2, R.string.photo_context_menu_wallpaper);
		pick(a, 2, R.string.photo_context_menu_wallpaper);
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Foto Aneh dan Unik");
		// wallpaper.png is free though wallpaper.jpg exists, so numbering goes by the full name
		// with extension; the second png then takes wallpaper1.png. The TreeSet sorts because
		// File.list gives no fixed order.
		assertArrayEquals(new String[] { "wallpaper.jpg", "wallpaper.png", "wallpaper1.png" },
				new java.util.TreeSet<>(java.util.Arrays.asList(folder.list())).toArray());
	}

	@Test
	public void contextMenuHoldsOnlyEnabledActionsForPressedPhoto() throws Exception {
		for (Class<?> c : GRIDS) {
			ListAdapter items = longPress(start(c).get(), 1).getListView().getAdapter();
			assertEquals(2, items.getCount());
			MenuItem wallpaper = (MenuItem) items.getItem(0);
			MenuItem share = (MenuItem) items.getItem(1);
			// Both items have item id 1, so entries are told apart by group id: 1 for Wallpaper, 3
			// for Share.
			assertEquals(1, wallpaper.getGroupId());
			assertEquals(1, wallpaper.getItemId());
			assertEquals(3, share.getGroupId());
			assertEquals(1, share.getItemId());
		}
		// A Kindle Fire cannot set wallpapers: only Share is offered.
		ShadowBuild.setManufacturer("Amazon");
		// Set after the loop, so the six grids above are checked with the default build values.
		ShadowBuild.setModel("KFTHWI");
		ListAdapter items = longPress(start(Gallery28492.class).get(), 0).getListView().getAdapter();
		assertEquals(1, items.getCount());
		assertEquals(3, ((MenuItem) items.getItem(0)).getGroupId());
	}
}
