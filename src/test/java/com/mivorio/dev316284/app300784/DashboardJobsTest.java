/*
 * Robolectric tests of the Dashboard launcher and the gallery grids' ActionBarSherlock action bar.
 * idle runs pending main-looper work, which list navigation and background icon loads need before
 * their effects can be checked. The tests tie grid classes to fixed indexes: Gallery28488 is 0,
 * Gallery28490 is 2, Gallery28491 is 3, Gallery28492 is 4 and Gallery28493 is 5.
 */
package com.mivorio.dev316284.app300784;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher, its rows and the grids' action bar (navigation list, About, Home). */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void launcherListsGalleriesWithIconsLoadedInBackground() throws Exception {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		ListView list = (ListView) dashboard.findViewById(R.id.dashboard_list);
		String[] titles = dashboard.getResources().getStringArray(R.array.activity_titles);
		String[] subtitles = dashboard.getResources().getStringArray(R.array.activity_subtitles);
		// getCount covers all six adapter rows, while the loop checks only the children laid out
		// on screen.
		assertEquals(6, list.getCount());
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.dashboard_title)).getText());
			assertEquals(subtitles[i], ((TextView) list.getChildAt(i).findViewById(R.id.dashboard_subtitle)).getText());
		}
		ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.dashboard_thumbnail);
		// Polls up to 200 times, 10 ms apart (about 2 s), idling the looper so the icon loaded in
		// the background gets set.
		for (int wait = 0; wait < 200 && icon.getDrawable() == null; wait++) {
			Thread.sleep(10);
			idle();
		}
		assertNotNull(icon.getDrawable());
		// The row's tag is null once its icon is in place.
		assertNull(icon.getTag());
	}

	@Test
	public void rowTapOpensThatGallery() {
		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		ListView list = (ListView) dashboard.findViewById(R.id.dashboard_list);
		// Row 3 opens Gallery28491.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals(Gallery28491.class.getName(),
				shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void navigationListSelectsCurrentGalleryAndOpensAnother() {
		Gallery28490 grid = Robolectric.setupActivity(Gallery28490.class);
		// Idling first runs work posted during setup, so the assertions see the settled bar.
		idle();
		ActionBar bar = grid.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, bar.getNavigationMode());
		assertEquals(6, bar.getNavigationItemCount());
		// Gallery28490 selects index 2 of the six entries, its own activity index.
		assertEquals(2, bar.getSelectedNavigationIndex());
		// Starting a grid does not bounce to another gallery.
		assertNull(shadowOf(grid).getNextStartedActivity());

		// Choosing item 4 starts Gallery28492, yet this grid's bar stays on 2, its own index.
		bar.setSelectedNavigationItem(4);
		idle();
		assertEquals(Gallery28492.class.getName(),
				shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, bar.getSelectedNavigationIndex());
	}

	@Test
	public void aboutShowsDialogAndHomeOpensLauncherExceptOnLauncher() {
		Gallery28493 grid = Robolectric.setupActivity(Gallery28493.class);
		assertTrue(shadowOf(grid).clickMenuItem(R.id.about));
		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());

		assertTrue(shadowOf(grid).clickMenuItem(android.R.id.home));
		Intent home = shadowOf(grid).getNextStartedActivity();
		assertEquals(Dashboard.class.getName(), home.getComponent().getClassName());
		// CLEAR_TOP brings an existing Dashboard in the task to the front instead of stacking a
		// new one.
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
		// On Dashboard itself, Home starts nothing.
		shadowOf(dashboard).clickMenuItem(android.R.id.home);
		assertNull(shadowOf(dashboard).getNextStartedActivity());
	}

	@Test
	public void activityIndexFollowsActivityClasses() {
		// buildActivity(...).get() creates the activity without running its lifecycle, which is
		// enough for this class-based index. Gallery28490_Content has no navigation entry and
		// gives -1.
		assertEquals(0, ActivityHelper.getActivityIndex(Robolectric.buildActivity(Gallery28488.class).get()));
		assertEquals(5, ActivityHelper.getActivityIndex(Robolectric.buildActivity(Gallery28493.class).get()));
		assertEquals(-1, ActivityHelper.getActivityIndex(Robolectric.buildActivity(Gallery28490_Content.class).get()));
	}
}
