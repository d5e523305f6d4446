/*
 * Robolectric tests over the six viewer activities, each opened at the page named by its
 * index_position extra. Helpers find the pager, reach a page's view through its adapter's
 * getFragment by reflection, so only pages the adapter holds can be inspected, read gallery string
 * arrays by the activity name without "_Content", and long-press the shown photo to get the
 * context menu's entries. Tests check page contents and the action bar, info-panel toggling across
 * live pages, the Share and wallpaper actions, the wallpaper-changed toast, and a build that gets
 * Share only.
 */
package com.mivorio.dev316284.app300784;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The six viewer screens: pages, tap toggle, long-press menu, wallpaper broadcast. */
@RunWith(RobolectricTestRunner.class)
public class ViewerJobsTest {
	static final Class<?>[] VIEWERS = { Gallery28488_Content.class, Gallery28489_Content.class,
			Gallery28490_Content.class, Gallery28491_Content.class, Gallery28492_Content.class,
			Gallery28493_Content.class };

	@SuppressWarnings({ "unchecked", "rawtypes" })
	static ActivityController<SherlockFragmentActivity> open(Class<?> viewer, int index) {
		// The viewer starts at index_position, the same extra the grid sends on a tap.
		return Robolectric.buildActivity((Class) viewer, new Intent().putExtra("index_position", index)).setup();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ViewPager pager(Activity a) {
		return (ViewPager) a.findViewById(R.id.pager);
	}

	/** The live page at a position, through the gallery's own adapter (null if not live). */
	static View page(Activity a, int position) throws Exception {
		Object adapter = pager(a).getAdapter();
		// getMethod finds a public getFragment(int) on the adapter's runtime class, so each
		// gallery's adapter must declare one.
		Fragment f = (Fragment) adapter.getClass().getMethod("getFragment", int.class).invoke(adapter, position);
		// The fragment's view can also be null before it is created.
		return f == null ? null : f.getView();
	}

	static String[] array(Activity a, String suffix) {
		// For example Gallery28490_Content gives Gallery28490 and the array
		// Gallery28490_photo_titles.
		String gallery = a.getClass().getSimpleName().replace("_Content", "");
		return a.getResources().getStringArray(
				a.getResources().getIdentifier(gallery + suffix, "array", a.getPackageName()));
	}

	static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	/** Long-presses the photo shown: the entries of the context menu that opens. */
	static ListView longPress(Activity a) throws Exception {
		// The long click must be consumed, or no menu opens.
		assertTrue(page(a, pager(a).getCurrentItem()).findViewById(R.id.photo).performLongClick());
		idle();
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
	}

	static MenuItem longPressMenu(Activity a, int entry) throws Exception {
		ListView items = longPress(a);
		shadowOf(items).performItemClick(entry);
		idle();
		// Returned so callers can check which action's title was picked.
		return (MenuItem) items.getAdapter().getItem(entry);
	}

	@Test
	public void viewerOpensAtTappedPhotoWithPhotoTitleAndCaption() throws Exception {
		for (Class<?> c : VIEWERS) {
			Activity a = open(c, 1).get();
			assertEquals(1, pager(a).getCurrentItem());
			ImageView photo = (ImageView) page(a, 1).findViewById(R.id.photo);
			// Waits up to 2 s for the tag to clear; once the photo has loaded it must be null and
			// a drawable set.
			for (int wait = 0; wait < 200 && photo.getTag() != null; wait++) {
				Thread.sleep(10);
				idle();
			}
			assertNull(c.getName(), photo.getTag());
			assertNotNull(photo.getDrawable());
			assertEquals(array(a, "_photo_titles")[1], text(page(a, 1), R.id.photo_title));
			assertEquals(array(a, "_photo_captions")[1], text(page(a, 1), R.id.photo_caption));
			// The info panel starts shown on the opening page.
			assertEquals(View.VISIBLE, page(a, 1).findViewById(R.id.info_panel).getVisibility());

			// Page 2 is built when paged to; idle lets that run.
			pager(a).setCurrentItem(2);
			idle();
			assertEquals(2, pager(a).getCurrentItem());
			assertEquals(array(a, "_photo_titles")[2], text(page(a, 2), R.id.photo_title));

			ActionBar bar = ((SherlockFragmentActivity) a).getSupportActionBar();
			int homeAndTitle = ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE;
			// Masked so other display options do not matter.
			assertEquals(homeAndTitle, bar.getDisplayOptions() & homeAndTitle);
			assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, bar.getNavigationMode());
		}
	}

	@Test
	public void tapTogglesInfoPanelOnEveryLivePageAndPagesBuiltLater() throws Exception {
		for (Class<?> c : VIEWERS) {
			Activity a = open(c, 0).get();
			// Pages 0 and 1 are live; page 2 is built only when paged to.
			assertNull(page(a, 2));
			// A tap on page 0 shows the panel on every live page, each with its slide animation.
			page(a, 0).findViewById(R.id.photo).performClick();
			for (int i = 0; i < 2; i++) {
				View panel = page(a, i).findViewById(R.id.info_panel);
				assertEquals(View.VISIBLE, panel.getVisibility());
				assertNotNull(panel.getAnimation());
			}
			// Five seconds of scheduler time later the panels have hidden themselves.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			for (int i = 0; i < 2; i++) {
				assertEquals(c.getName(), View.GONE, page(a, i).findViewById(R.id.info_panel).getVisibility());
			}

			pager(a).setCurrentItem(2);
			idle();
			// A page built after the panels hid starts hidden too.
			assertEquals(View.GONE, page(a, 2).findViewById(R.id.info_panel).getVisibility());

			page(a, 2).findViewById(R.id.photo).performClick();
			// Page 0 is skipped: with page 2 current it may no longer be live.
			for (int i = 1; i < 3; i++) {
				assertEquals(View.VISIBLE, page(a, i).findViewById(R.id.info_panel).getVisibility());
			}
		}
	}

	@Test
	public void longPressOffersWallpaperAndShareForPhotoShown() throws Exception {
		WallpaperManager wallpapers = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
		for (Class<?> c : VIEWERS) {
			Activity a = open(c, 0).get();
			// Moves to page 2 so the menu must act on the photo shown, not the one opened.
			pager(a).setCurrentItem(2);
			idle();

			assertEquals("Share", longPressMenu(a, 1).getTitle().toString());
			Intent chooser = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			String gallery = c.getSimpleName().replace("_Content", "");
			Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			assertEquals("content://com.mivorio.dev316284.app300784.provider.FileAssetProvider/" + gallery
					+ "/gallery_300784_316284_" + gallery.substring(7) + "/" + array(a, "_photo_files")[2],
					stream.toString());

			int before = wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
			assertEquals("Set as wallpaper", longPressMenu(a, 0).getTitle().toString());
			assertTrue(c.getName(), wallpapers.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
			// Unlike the grid, the viewer sets the wallpaper directly and starts no chooser.
			assertNull(shadowOf(a).getNextStartedActivity());
		}
	}

	@Test
	public void wallpaperChangedReportsOnlyWhileSettingWallpaper() throws Exception {
		for (Class<?> c : VIEWERS) {
			ActivityController<SherlockFragmentActivity> controller = open(c, 0);
			Activity a = controller.get();
			int toasts = ShadowToast.shownToastCount();
			a.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			idle();
			assertEquals(toasts, ShadowToast.shownToastCount());

			// Picks Set as wallpaper, which raises the flag for the next broadcast.
			longPressMenu(a, 0);
			a.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			idle();
			assertEquals(c.getName(), toasts + 1, ShadowToast.shownToastCount());
			assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

			// The flag is cleared by the first report, so a second broadcast shows nothing.
			a.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			idle();
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			// Ends this round's activity before the next viewer opens.
			controller.destroy();
		}
	}

	@Test
	public void kindleFireOffersShareOnly() throws Exception {
		// Set before any viewer opens; with these build values the menu offers Share only.
		ShadowBuild.setManufacturer("Amazon");
		ShadowBuild.setModel("KFTHWI");
		for (Class<?> c : VIEWERS) {
			ListAdapter items = longPress(open(c, 0).get()).getAdapter();
			assertEquals(c.getName(), 1, items.getCount());
			assertEquals("Share", ((MenuItem) items.getItem(0)).getTitle().toString());
		}
	}
}
