/*
 * Tests of the share submenu and of ActivityChooserModel's history: how choices are recorded,
 * weighted, sorted, capped at 50, saved to share_history.xml and read back. Before each test the
 * model's serial executor is drained and its static registry of models emptied, then three fake
 * targets are registered for StoreLinks' share intent, so with no history every model lists mail,
 * chat and notes in that order. File reads and writes run on the executor's thread, so tests drain
 * it before reading the file or a freshly loaded model.
 */
package com.mivorio.dev316284.app300784;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Window;

import com.android.internal.view.menu.MenuBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Share submenu and its history (ActivityChooserModel and its tasks). */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
	/**
	 * Both the registry key passed to get and the history file's name in the app's files
	 * directory.
	 */
	static final String FILE = "share_history.xml";
	static final String[] PKGS = { "com.t.mail", "com.t.chat", "com.t.notes" };
	private final Application app = RuntimeEnvironment.getApplication();

	/** Models are cached statically per file name: each test starts with none, as a new process. */
	@Before
	public void newProcess() throws Exception {
		// Drained first so no history task left by an earlier test runs during this one.
		drainHistoryThread();
		((Map<?, ?>) field("sDataModelRegistry").get(null)).clear();
		for (String pkg : PKGS) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = pkg;
			info.activityInfo.name = pkg + ".Send";
			info.activityInfo.applicationInfo = new ApplicationInfo();
			info.activityInfo.applicationInfo.packageName = pkg;
			// "com.t.mail".substring(6) gives the label "mail".
			info.nonLocalizedLabel = pkg.substring(6);
			// Each target is tied to this exact share intent, so the model's query must use an
			// equal intent to find them.
			shadowOf(app.getPackageManager()).addResolveInfoForIntent(StoreLinks.createShareIntent(app), info);
		}
	}

	static Field field(String name) throws Exception {
		Field f = ActivityChooserModel.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/** Waits until the serial executor has run all queued history tasks, then runs posted resorts. */
	static void drainHistoryThread() throws Exception {
		AtomicReference<Thread> ran = new AtomicReference<>();
		((Executor) field("sSerialExecutor").get(null)).execute(() -> ran.set(Thread.currentThread()));
		// Polls up to 500 times 10 ms, about 5 s.
		for (int i = 0; i < 500 && ran.get() == null; i++) {
			Thread.sleep(10);
		}
		assertNotNull(ran.get());
		// Also proves history work runs off the main thread.
		assertNotSame(Looper.getMainLooper().getThread(), ran.get());
		// Then runs any resort the background work posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	ActivityChooserModel model() {
		// get returns the cached model while FILE is in the registry, so clearing the registry is
		// how a test gets a new one.
		ActivityChooserModel model = ActivityChooserModel.get(app, FILE);
		model.setIntent(StoreLinks.createShareIntent(app));
		return model;
	}

	static String[] order(ActivityChooserModel model) {
		String[] pkgs = new String[model.getActivityCount()];
		for (int i = 0; i < pkgs.length; i++) {
			pkgs[i] = model.getActivity(i).activityInfo.packageName;
		}
		return pkgs;
	}

	static void choose(ActivityChooserModel model, int pkg) {
		// Looks the package up in the current order because its index moves as history reorders
		// targets; null would mean nothing was launched.
		assertNotNull(model.chooseActivity(Arrays.asList(order(model)).indexOf(PKGS[pkg])));
	}

	String history() throws Exception {
		return new String(Files.readAllBytes(new File(app.getFilesDir(), FILE).toPath()), "UTF-8");
	}

	@Test
	public void shareSubmenuListsTargetsAndStartsTheChosenOneWithShareText() throws Exception {
		Gallery28490 grid = Robolectric.setupActivity(Gallery28490.class);
		MenuBuilder menu = new MenuBuilder(grid);
		assertTrue(grid.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		MenuItem share = menu.findItem(R.id.share);
		// As the action bar does on a tap: the provider fills the item's submenu.
		menu.performItemAction(share, 0);
		SubMenu sub = share.getSubMenu();
		assertEquals(3, sub.size());
		for (int i = 0; i < 3; i++) {
			// Item ids equal positions 0 to 2, in the model's order.
			assertEquals(i, sub.getItem(i).getItemId());
			assertEquals(PKGS[i].substring(6), sub.getItem(i).getTitle().toString());
			assertNotNull(sub.getItem(i).getIcon());
		}

		// Picks the second entry, chat, which has no history yet.
		assertTrue(((MenuBuilder) sub).performItemAction(sub.getItem(1), 0));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName(PKGS[1], PKGS[1] + ".Send"), started.getComponent());
		assertEquals(Intent.ACTION_SEND, started.getAction());
		assertEquals(StoreLinks.createShareIntent(app).getStringExtra(Intent.EXTRA_TEXT),
				started.getStringExtra(Intent.EXTRA_TEXT));
		drainHistoryThread();
		// A record names its target as package/class in its activity attribute.
		assertTrue(history().contains("activity=\"" + PKGS[1] + "/" + PKGS[1] + ".Send\""));

		// The chosen app now leads the submenu.
		menu.performItemAction(share, 0);
		assertEquals(PKGS[1].substring(6), share.getSubMenu().getItem(0).getTitle().toString());
	}

	@Test
	public void historyOrdersTargetsAndIsPersistedAndReadBackByANewModel() throws Exception {
		ActivityChooserModel model = model();
		assertArrayEquals(PKGS, order(model));
		choose(model, 0);
		choose(model, 0);
		choose(model, 2);
		// Chosen more often first (mail 0.95 + 0.9025 > notes 1), never chosen last.
		assertArrayEquals(new String[] { PKGS[0], PKGS[2], PKGS[1] }, order(model));
		// Records are now mail, mail, notes, notes, oldest first: notes weighs 1 + 0.95 = 1.95,
		// mail 0.9025 + 0.857375 ≈ 1.76.
		choose(model, 2);
		// As often, more recently first.
		assertArrayEquals(new String[] { PKGS[2], PKGS[0], PKGS[1] }, order(model));
		// Index 2 in the current order is chat, the never-chosen target, which becomes the
		// default.
		model.setDefaultActivity(2);
		assertEquals(PKGS[1], model.getDefaultActivity().activityInfo.packageName);

		drainHistoryThread();
		// Five records: four choices plus the one that setting the default adds.
		assertEquals(5, history().split("<historical-record ").length - 1);
		// Captured before the registry is cleared, to compare with the model rebuilt from the
		// file.
		String[] expected = order(model);
		((Map<?, ?>) field("sDataModelRegistry").get(null)).clear();
		ActivityChooserModel fresh = model();
		assertNotSame(model, fresh);
		// Waits for the new model's read of the file.
		drainHistoryThread();
		assertEquals(5, fresh.historicalRecords.size());
		assertArrayEquals(expected, order(fresh));
	}

	@Test
	public void historyKeepsTheLast50Records() throws Exception {
		ActivityChooserModel model = model();
		for (int i = 0; i < 53; i++) {
			// Four chat choices, then 49 mail: capping at 50 drops the three oldest, so the oldest
			// kept is the fourth chat choice.
			choose(model, i < 4 ? 1 : 0);
		}
		assertEquals(50, model.historicalRecords.size());
		assertEquals(PKGS[1], ((HistoricalRecord) model.historicalRecords.get(0)).activity.getPackageName());
		drainHistoryThread();
		assertEquals(50, history().split("<historical-record ").length - 1);
	}

	@Test
	public void olderRecordsWeighLessAndRecordsOfOneTargetAddUp() {
		List<ActivityInfoHolder> holders = new ArrayList<>();
		List<HistoricalRecord> records = new ArrayList<>();
		ActivityChooserModel model = model();
		for (int i = 0; i < 3; i++) {
			holders.add(new ActivityInfoHolder(model.getActivity(i)));
		}
		// Records run oldest first; the newest counts in full and each older one by a further
		// factor of 0.95.
		for (int pkg : new int[] { 1, 1, 2, 0 }) {
			records.add(new HistoricalRecord(new ComponentName(PKGS[pkg], PKGS[pkg] + ".Send"), 0L, 2F));
		}
		new DefaultSortStrategy().sort(holders, records);
		assertEquals(PKGS[1], holders.get(0).resolveInfo.activityInfo.packageName);
		// Chat's two records are third and fourth newest: 2 × (0.9025 + 0.857375) ≈ 3.52, the
		// largest, so chat sorts first.
		assertEquals(2 * (0.9025F + 0.857375F), holders.get(0).weight, 1e-4);
		// Mail's only record is the newest: 2 × 1.
		assertEquals(2F, holders.get(1).weight, 1e-4);
		// Notes' record is second newest: 2 × 0.95.
		assertEquals(2 * 0.95F, holders.get(2).weight, 1e-4);
	}

	@Test
	public void blockingActionCheckReturnsNullAndRecordsNothing() {
		ActivityChooserModel model = model();
		ShareActionProvider provider = new ShareActionProvider(app);
		model.setActionCheck(new ShareEnabledCallback(provider));
		// While the provider's availability reports true, the check blocks: chooseActivity gives
		// null and records nothing.
		provider.availability = () -> true;
		assertNull(model.chooseActivity(0));
		assertTrue(model.historicalRecords.isEmpty());
		provider.availability = () -> false;
		assertNotNull(model.chooseActivity(0));
		assertEquals(1, model.historicalRecords.size());
	}

	@Test
	public void missingOrBrokenHistoryFileGivesEmptyHistory() throws Exception {
		ActivityChooserModel model = model();
		drainHistoryThread();
		assertTrue(model.historicalRecords.isEmpty());

		// Not XML, a wrong root element, and a record whose time is not a number.
		String[] broken = { "not xml at all", "<other/>",
				"<historical-records><historical-record activity=\"a/b\" time=\"x\" weight=\"1\"/></historical-records>" };
		for (String text : broken) {
			((Map<?, ?>) field("sDataModelRegistry").get(null)).clear();
			// Mode 0 is MODE_PRIVATE, which overwrites the file with the broken text.
			try (FileOutputStream out = app.openFileOutput(FILE, 0)) {
				out.write(text.getBytes("UTF-8"));
			}
			// The registry was cleared, so this model reads the broken file afresh.
			model = model();
			drainHistoryThread();
			assertTrue(model.historicalRecords.isEmpty());
			assertArrayEquals(PKGS, order(model));
		}
		choose(model, 2);
		drainHistoryThread();
		// One record only: nothing from the broken file survives when the new history is written.
		assertEquals(1, history().split("<historical-record ").length - 1);
	}
}
