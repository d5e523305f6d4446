/*
 * Pages through one gallery's asset photos full screen with a PhotoViewPager fed by the content
 * pager adapter, opening at the "index_position" extra. Taps flip infoVisible and push it to every
 * fragment the adapter currently holds. A long-press builds a menu for the page currently shown;
 * its wallpaper entry streams the asset to WallpaperManager, and its share entry sends a content
 * URI built from the asset path. settingWallpaper is raised before setStream and lowered on
 * failure or by the receiver through onWallpaperSet, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package com.mivorio.dev316284.app300784;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.io.IOException;
import java.io.InputStream;

/**
 * Viewer that pages through the gallery's photos, starting at the "index_position" extra. A tap on
 * the photo shows or hides the info panels; a long-press offers the shown photo as wallpaper or for
 * sharing.
 */
public class Gallery28490_Content extends SherlockFragmentActivity implements View.OnClickListener {
	/**
	 * Shared panel state that starts visible; onClick flips it and copies it to each page.
	 */
	boolean infoVisible = true;
	int viewerOption = 0;

	/**
	 * Read once at construction and used only to decide whether the wallpaper entry is added.
	 */
	private boolean wallpaperEnabled = !StoreLinks.isWallpaperDisabled();
	/**
	 * Package-private, so other classes in the package can read or change it. It is true from the
	 * start of setStream until that call fails or onWallpaperSet runs.
	 */
	boolean settingWallpaper = false;

	/** Receiver for wallpaper changes. **/
	private final BroadcastReceiver wallpaperReceiver = new Gallery28490ContentWallpaperReceiver(this);

	/**
	 * Set in onCreate; onClick walks its fragments by index.
	 */
	private Gallery28490ContentPagerAdapter pagerAdapter;
	private PhotoViewPager pager;

	/**
	 * Position indexes the photo file array, so it must lie within that array's bounds.
	 */
	private String getPhotoAssetPath(int position) {
		// There is no empty-entry check here; the position must index a non-empty entry, e.g.
		// "a.jpg" gives "Gallery28490/gallery_300784_316284_28490/a.jpg".
		String[] photo_files = getResources().getStringArray(R.array.Gallery28490_photo_files);
		return "Gallery28490/gallery_300784_316284_28490" + "/" + photo_files[position];
	}

	/** Called by the wallpaper receiver once the change has been reported. */
	void onWallpaperSet() {
		settingWallpaper = false;
	}

	@Override
	public void onBackPressed() {
		AdManager.onBackPressed(this);
		super.onBackPressed();
	}

	/**
	 * A tap on a photo shows or hides the info panel on every live page.
	 */
	@Override
	public void onClick(View v) {
		infoVisible = !infoVisible;
		// getFragment returns null for pages the adapter does not hold, and those are skipped.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.getFragment(i);
			if (fragment != null) {
				fragment.setInfoVisible(infoVisible);
			}
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		// The item id carries the page position and the group id picks the action, as set in
		// onCreateContextMenu: 1 is wallpaper, 3 is share.
		String photo_asset_path;
		switch (item.getGroupId()) {
		case 1:
			// Set straight from the asset; the receiver reports the change.
			photo_asset_path = getPhotoAssetPath(item.getItemId());
			// AssetManager.open reads the asset directly, compressed or not, so no copy to storage
			// is needed.
			try {
				settingWallpaper = true;
				InputStream photoInputStream = getResources().getAssets().open(photo_asset_path);
				try {
					WallpaperManager.getInstance(this).setStream(photoInputStream);
				} finally {
					photoInputStream.close();
				}
			} catch (IOException e) {
				settingWallpaper = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
			// Reports the item as handled even after a failure toast.
			return true;
		case 3:
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			// The type is always image/jpeg, whatever the asset's extension.
			sendIntent.setType("image/jpeg");
			// The item id holds the pager position that onCreateContextMenu stored.
			photo_asset_path = getPhotoAssetPath(item.getItemId());
			Uri photo_uri = Uri.parse("content://" + "com.mivorio.dev316284.app300784" + ".provider"
					+ ".FileAssetProvider/" + photo_asset_path);
			sendIntent.putExtra(Intent.EXTRA_STREAM, photo_uri);
			// The chooser lets the user pick the target app each time.
			startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photo_viewer);

		/** Registration for wallpaper changes **/
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration lasts until onDestroy, so a change is reported even while the viewer
		// is stopped.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		// Viewers are not in activity_classes, so there is no navigation list here.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActivityHelper.configureHomeAndTitle(actionBar, true);
		}

		pager = (PhotoViewPager) findViewById(R.id.pager);
		pagerAdapter = new Gallery28490ContentPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		// Without the extra the viewer opens at the first photo, position 0.
		pager.setCurrentItem(getIntent().getIntExtra("index_position", 0));

		AdManager.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));

		StatsTracker.onActivityCreate(this);
	}

	/**
	 * Built for a long-press on the photo of the page shown; the fragments register this activity
	 * as the photo's context menu listener.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// The page shown, not the pressed view, decides which photo the menu acts on.
		int position = pager.getCurrentItem();
		if (wallpaperEnabled) {
			menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
		}
		// The share entry is added unconditionally.
		menu.add(3, position, 0, R.string.photo_context_menu_share);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case 0:
			// Only dialog id 0 is built here, by DialogFactory.
			dialog = DialogFactory.createDialog(this);
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		if (inflater != null) {
			inflater.inflate(R.menu.default_options_menu, menu);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		AdManager.onDestroy(this);
		// AdManager is told before super.onDestroy.
		super.onDestroy();

		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// ActivityHelper gets the first chance at the item; the superclass handles whatever it
		// leaves.
		boolean handled = ActivityHelper.handleOptionsItemSelected(this, item);

		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	protected void onPause() {
		// Both AdManager calls run before the superclass pauses.
		AdManager.onPauseBegin();
		AdManager.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();

		AdManager.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();

		AdManager.onStop();
	}
}
