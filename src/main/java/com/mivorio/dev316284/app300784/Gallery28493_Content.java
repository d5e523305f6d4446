/*
 * Shows one gallery's bundled photos in a swipeable pager and lets the user set the shown photo as
 * wallpaper or share it. onCreate builds the pager and its adapter and registers a receiver for
 * wallpaper changes, which onDestroy removes again. A long-press builds a context menu whose items
 * carry the action in the group id and the page position in the item id. onContextItemSelected
 * decodes both and turns the position into an asset path through getAssetPath. Every lifecycle
 * callback is also forwarded to AdManager.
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
import android.view.MenuItem;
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
 * Pages through Gallery28493's photos, starting at the "index_position" extra. Taps on a photo
 * toggle the info panels; a long-press offers the shown photo as wallpaper or for sharing.
 */
public class Gallery28493_Content extends SherlockFragmentActivity implements View.OnClickListener {
	
	/**
	 * Created in onCreate; onClick walks all of its positions and casts each live fragment to
	 * PhotoViewerFragment.
	 */
	Gallery28493ContentPagerAdapter adapter;
	/**
	 * Its current item at long-press time is the position written into the context menu items.
	 */
	PhotoViewPager pager;
	
	// Info panel state handed to every page, and the viewer settings kept in each page's arguments
	boolean mVisible = true;
	int mViewerSettings = 0;
	
	// Store Modifications
	private boolean canSetWallpaper = !StoreLinks.isWallpaperDisabled();
	
	// Wallpaper Change Tracking
	boolean mSettingWallpaper = false;
	/**
	 * One instance, built with this activity so it can call onWallpaperSet; the same object must
	 * be passed to both registerReceiver and unregisterReceiver.
	 */
	private final BroadcastReceiver wallpaperReceiver = new Gallery28493ContentWallpaperReceiver(this);

	/**
	 * Position indexes R.array.Gallery28493_photo_files directly; an out-of-range position throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getAssetPath(int position){
		// The path is gallery folder, subfolder, then the file name at that position; e.g. a third
		// entry "c.jpg" at position 2 gives "Gallery28493/gallery_300784_316284_28493/c.jpg".
		String[] photoFiles = getResources().getStringArray(R.array.Gallery28493_photo_files);
		return "Gallery28493" + "/" + "gallery_300784_316284_28493" + "/" + photoFiles[position];
	}
	
	// Called by the wallpaper receiver once the change has been reported
	void onWallpaperSet() {
		mSettingWallpaper = false;
	}

	// Handle Android device back button
	@Override
	public void onBackPressed() {
		// Ads see the back press before the activity handles it.
		AdManager.onBackPressed(this);
		super.onBackPressed();
	}
	
	// A tap on the photo shows or hides the info panel on every live page
	@Override
	public void onClick(View v) {
		mVisible = !mVisible;
		// Every position is visited, not just the current one, so a neighbouring live page already
		// shows the same panel state when the user swipes to it.
		for(int i = 0; i < adapter.getCount(); i++) {
			// Null for pages that are not live; the adapter builds new pages with mVisible
			PhotoViewerFragment frag = (PhotoViewerFragment) adapter.getFragment(i);
			if(frag != null) {
				frag.setInfoVisible(mVisible);
			}
		}
	}
	
	// Handle Context Item Selections
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the page position set in onCreateContextMenu; the group id selects
		// the action (1 wallpaper, 3 share).
		int itemId = item.getItemId();
		switch(item.getGroupId()) {
			case 1: {
				// Set straight from the asset; the receiver reports the change
				try {
					// Raised before setStream so it is already true when ACTION_WALLPAPER_CHANGED
					// arrives; it is reset only when opening or setting the stream fails.
					mSettingWallpaper = true;
					// itemId is the position captured when the menu was built, so the long-pressed
					// photo is the one used.
					InputStream is = getResources().getAssets().open(getAssetPath(itemId));
					WallpaperManager wm = WallpaperManager.getInstance(this);
					try {
						wm.setStream(is);
					}
					finally {
						// Closed whether or not setStream succeeds; an IOException from close
						// itself also reaches the catch below, which clears the flag and shows the
						// toast.
						is.close();
					}
				}
				catch (IOException e) {
					mSettingWallpaper = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
				// True on failure too, since the event was consumed and the toast already reports
				// it.
				return true;
			}
			case 3: {
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				// The type is always image/jpeg, whatever the asset's extension.
				sendIntent.setType("image/jpeg");
				// The URI is the provider authority followed by the same relative asset path that
				// the wallpaper branch opens.
				Uri shareUri = Uri.parse("content://com.mivorio.dev316284.app300784.provider.FileAssetProvider" + "/" + getAssetPath(itemId));
				sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
				// The chooser, titled with share_using, lets the user pick the receiving app each
				// time.
				startActivity(Intent.createChooser(sendIntent, getString(R.string.share_using)));
				return true;
			}
			default: {
				// Pass the context menu event to the parent if we got here
				return super.onContextItemSelected(item);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.photo_viewer);
		
		// Listen for wallpaper changes
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		// Get handle to the ActionBar and configure it (viewers have no navigation dropdown)
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActivityHelper.configureHomeAndTitle(actionBar, true);
		}
		
		// Pager of photo pages, opened at the photo tapped in the grid
		pager = (PhotoViewPager) findViewById(R.id.pager);
		adapter = new Gallery28493ContentPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(adapter);
		// Falls back to 0, the first photo, when the extra is missing; it runs after setAdapter so
		// there are pages to land on.
		pager.setCurrentItem(getIntent().getIntExtra("index_position", 0));

		// Setup ad support
		AdManager.onCreate(this, (LinearLayout)findViewById(R.id.contentLayout));
		
		// Runs last, after the layout, receiver, pager and ads are set up.
		StatsTracker.onActivityCreate(this);
	}
	
	// Configure the context menu for the photo shown (the pages register this activity on their photo)
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		// Each menu item's group id is the action and its item id the page position, as read back
		// in onContextItemSelected.
		int position = pager.getCurrentItem();
		// With wallpapers disabled the wallpaper item is left out entirely, so share is the only
		// action offered.
		if (canSetWallpaper) {
			menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
		}
		menu.add(3, position, 0, R.string.photo_context_menu_share);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
			// Dialog id 0 is built by DialogFactory; other ids go to the superclass.
			case 0:
				dialog = DialogFactory.createDialog(this);
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}
	
	// Configure Options Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getSupportMenuInflater();
		if(mi != null) {
			// Without a support inflater the menu stays empty, but the superclass still runs.
			mi.inflate(R.menu.default_options_menu, menu);
		}

		return super.onCreateOptionsMenu(menu);
	}
	
	// Handle standard Options Menu (ActionBar) item selections
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
	    // The helper gets the first chance; the superclass runs only if it returns false.
	    return ActivityHelper.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onDestroy() {
		AdManager.onDestroy(this);
		// AdManager is torn down before the activity's own destruction.
		super.onDestroy();
		
		// Unregister receiver we registered in onCreate
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	protected void onPause() {
		// onPauseBegin runs before onPause, and both run before super.onPause.
		AdManager.onPauseBegin();
		AdManager.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// AdManager resumes only after the activity itself has resumed.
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
