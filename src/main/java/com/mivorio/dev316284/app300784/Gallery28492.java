/*
 * Shows Gallery28492's bundled photos in a GridView sized to the screen and, on long-press, sets
 * the pressed photo as wallpaper or shares it. onCreate registers the wallpaper receiver, works
 * out cell size and column count, then attaches the thumbnail adapter, the item click listener and
 * the context menu. Menu items carry the grid position as their id, so onContextItemSelected can
 * rebuild the asset path with getAssetPath. On Gingerbread and later, wallpaper goes through
 * saveAssetToPictures: it picks a free name with uniqueFileUri, copies with copyAsset and asks the
 * media scanner to index the copy. The copy is then found or inserted in MediaStore and offered to
 * an ATTACH_DATA chooser, with WallpaperManager.setStream as the fallback. Sharing sends a
 * FileAssetProvider content URI, and settingWallpaper stays raised until the receiver calls
 * onWallpaperSet.
 */
package com.mivorio.dev316284.app300784;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery28492 extends SherlockActivity {
	
	Gallery28492ThumbnailAdapter adapter;
	/**
	 * -1 means not yet looked up. onCreate fills it once from ActivityHelper, and onStart uses it
	 * to select the dropdown entry.
	 */
	int activityIndex = -1;
	
	// Store Modifications
	private boolean canSetWallpaper = !StoreLinks.isWallpaperDisabled();
	/**
	 * Never reassigned in this class, so the grid is registered for a context menu and Share is
	 * always offered.
	 */
	private boolean canShare = true;
	
	// Wallpaper Change Tracking
	boolean settingWallpaper = false;
	private final BroadcastReceiver wallpaperReceiver = new Gallery28492WallpaperReceiver(this);

	// GridView
	int mGalleryItemSize = 0;
	/**
	 * Set in onCreate from the screen width and the first cell bound; it is then passed to
	 * setNumColumns.
	 */
	private int mNumGridColumns = 0;

	@SuppressLint("NewApi")
	private Uri saveAssetToPictures(int position, boolean saveForWallpaper) {
		// Empty when the array entry fails the check in getAssetPath, which sends the method to
		// the null return below.
		String fullAssetPath = getAssetPath(position);
		if(fullAssetPath != "") {
			// Process the available asset path into useful file/path info
			Uri asset = Uri.parse(fullAssetPath);
			String fileName = "", fileExt = "", safeFileName = null;
			Uri result = null;
			File destFile = null;
			Uri destUri = null;

			if(asset != null) {
				// For …/b.jpg this gives "b.jpg", and fileExt becomes ".jpg", taken from the last
				// dot with the dot included.
				fileName = asset.getLastPathSegment();
				fileExt = fileName.substring(fileName.lastIndexOf("."));

				// Determine what extension and filename to use, especially if the asset path is invalid
				if(saveForWallpaper) {
					// Wallpaper copies are always named "wallpaper" and keep the asset's
					// extension, so repeated saves become wallpaper.jpg, wallpaper1.jpg, and so
					// on.
					if (fileName != null && !"".equals(fileName)) {
						fileExt = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						fileExt = ".jpg";
					}
				}
				else {
					// Outside the wallpaper case, the copy keeps the asset's own file name, so
					// uniqueFileUri numbers it as b1.jpg and so on when b.jpg already exists.
					if(fileName == null || "".equals(fileName)) {
						fileName = "image";
						fileExt = ".jpg";
					}
				}

				// Get the pictures folder for SDK versions >= FroYo
				File picturesFolder = null;
				// getExternalStoragePublicDirectory exists only from API 8.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					// The leading separator on the child name still resolves to a subfolder inside
					// the public Pictures directory.
					picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Foto Aneh dan Unik");
				} else {
					// SDK versions < FroYo need to use this OLD path 
					picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Foto Aneh dan Unik");
				}

				if(!picturesFolder.exists()){
					// Creates any missing parent folders as well as the subfolder itself.
					picturesFolder.mkdirs();
				}
				String picturesFolderUrl = picturesFolder.getAbsolutePath();

				// Ensure we have a safe directory and filename so we can start copying
				if(picturesFolderUrl != null) {
					safeFileName = uniqueFileUri(picturesFolderUrl, fileName, fileExt);
				}
				if(safeFileName != null) {
					destUri = Uri.parse(safeFileName);
					if(destUri != null) {
						destFile = new File(destUri.getPath());
					}
				}
				
				if(destFile != null) {
					try {
						// openFd throws an IOException for an asset it cannot open as a
						// descriptor, and that ends in the catch below.
						AssetFileDescriptor afd = getResources().getAssets().openFd(fullAssetPath);
						copyAsset(afd, destFile);

				        // Scan the newly created file
						Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri);
			        	// The broadcast returns before scanning finishes, so the MediaStore query
			        	// in onContextItemSelected may not find the file yet.
			        	sendBroadcast(scanFileIntent);
						
						// Set the result Uri to return
						result = destUri;
					} 
					catch (IOException e) {
						e.printStackTrace();
						// A failed copy is removed and reported as no file
						destFile.delete();
						result = null;
					}
				}
			}
			
			// Stays null when no destination file was worked out or the copy failed.
			return result;
		}
		else {
			return null;
		}
	}
	
	/**
	 * Position indexes R.array.Gallery28492_photo_files directly; an out-of-range position throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getAssetPath(int position){
		// Returned as an empty string when the entry fails the check below; callers test for that
		// before using it.
		String fullAssetPath = "";

		// Get the asset path from the string-array resource
		String[] photoFiles = getResources().getStringArray(R.array.Gallery28492_photo_files);

		// Validate the position and append an asset path folder
		if(photoFiles[position] != "") {
			fullAssetPath = "Gallery28492" + "/" + "gallery_300784_316284_28492" + "/" + photoFiles[position];
		}
		
		return (fullAssetPath);
	}

	private static String uniqueFileUri(String directory, String filename, String extension) {
		// The bare name is tried first, so "photo" and ".jpg" give photo.jpg, then photo1.jpg,
		// photo2.jpg while each one exists.
		String candidate = filename + extension;
		File existingFile = new File(directory, candidate);

		// Append an increasing counter until the name is not taken
		int counter = 0;
		while (existingFile.exists()) {
		    counter++;
		    candidate = filename + counter + extension;
		    existingFile = new File(directory, candidate);
		}
		return "file://" + directory + File.separator + candidate;
	}
	
	/**
	 * Copies in 8192-byte chunks and rethrows any IOException after the streams are closed.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File destFile) throws IOException {
		byte[] buffer = new byte[8192];
		
		// Streams to read from/write to
		BufferedInputStream binaryReader = null;
		BufferedOutputStream binaryWriter = null;
		
		try {
			binaryReader = new BufferedInputStream(afd.createInputStream());
			binaryWriter = new BufferedOutputStream(new FileOutputStream(destFile));
			
			int readBytes = 0;
			// read returns -1 at the end of the asset; only the bytes actually read in each pass
			// are written.
			while((readBytes = binaryReader.read(buffer)) != -1) {
				binaryWriter.write(buffer, 0, readBytes);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			// Rethrown so saveAssetToPictures can delete the partial copy and return null.
			throw e;
		}
		finally {
			try {
				if (binaryReader != null)
					binaryReader.close();
				// Closing the buffered writer flushes its last partial buffer to the file.
				if (binaryWriter != null)
					binaryWriter.close();
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	// Called by the wallpaper receiver once the change has been reported
	void onWallpaperSet() {
		settingWallpaper = false;
	}

	// Handle Android device back button
	@Override
	public void onBackPressed() {
		AdManager.onBackPressed(this);
		super.onBackPressed();
	}
	
	// Handle Context Item Selections
	@Override
	@SuppressWarnings("deprecation")
	public boolean onContextItemSelected(MenuItem item) {
		// Stays true for groups 1 to 3 even when the action fails or is skipped, so those items
		// always count as handled.
		boolean executed = true; // Assume we will successfully complete an action case
		int itemId = item.getItemId();

		// The item id carries the grid position set in onCreateContextMenu; the group id selects
		// the action (1 wallpaper, 3 share).
		if(itemId != -1) {
			Uri fileUri = null;
			switch(item.getGroupId()) {
				case 1: { 
					if(canSetWallpaper) {
						// Set the wallpaper via secure Intent for SDK versions >= Gingerbread
				        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
							if(canSetWallpaper) {
								String fullAssetPath = getAssetPath(itemId);
								if(fullAssetPath != "")	{
									// canSetWallpaper is true here, so the copy is saved under the
									// "wallpaper" name.
									Uri asset = saveAssetToPictures(itemId, canSetWallpaper);
									// break leaves the switch with executed still true, after the
									// toast has reported the failure.
									if(asset == null) {
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										break;
									}
									// The copy's absolute path must match the MediaStore DATA
									// column exactly for the query below to find it.
									File file = new File(asset.getPath());
									String imagePath = file.getAbsolutePath();
				
									// The chooser needs a MediaStore content Uri, so the copied
									// file is looked up by its DATA path.
									Cursor cursor = getContentResolver().query(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										new String[] { MediaStore.Images.Media._ID },
										MediaStore.Images.Media.DATA + "=? ",
										new String[] { imagePath }, null);
									
									if (cursor != null && cursor.moveToFirst()) {  
										int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));  
										// Example: an _ID of 42 gives the external images content
										// URI with /42 appended.
										fileUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
									}
									else {
										// If the scan has not indexed the file yet, a row is
										// inserted for it directly.
										if (file.exists()) {  
											ContentValues values = new ContentValues();  
											values.put(MediaStore.Images.Media.DATA, imagePath);  
											// insert may return null, in which case fileUri stays
											// null and no chooser is started.
											Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
											fileUri = uri;
										}  
									}
									if(cursor != null) {
										cursor.close();
									}
				
									if(fileUri != null) {
										Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
										intent.setDataAndType(fileUri, "image/*");
										intent.putExtra("mimeType", "image/*");
										Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
										// Starts the chooser as a new task.
										chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
										// Start the chooser and check if the choice fails, if it fails, fallback to setting the old-fashion way
										try {
											startActivity(chooser);	
										} 
										catch(ActivityNotFoundException exActivityNotFound) {
											if(fullAssetPath != "") {
												try {
													try {
														// Raised before setStream so it is already true when
														// ACTION_WALLPAPER_CHANGED arrives; it is reset only
														// when opening or setting the stream fails.
														settingWallpaper = true;
														// The fallback streams the original asset, not the
														// copy saved to Pictures.
														InputStream is = getResources().getAssets().open(fullAssetPath);
														WallpaperManager wm = WallpaperManager.getInstance(this);
														try {
															wm.setStream(is);
														}
														finally {
															is.close();
														}
													}
													catch (IOException e) {
														settingWallpaper = false;
														Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
													}
												}
												catch(NullPointerException exNullPointerException) {
												}
											}
										}
									}
								}
							} 
				        }
				        else {
					        // Old fashion way (fallback if secure intent method is failing)
							String fullAssetPath = getAssetPath(itemId);
							if(fullAssetPath != "")	{
								try {
									// Raised before setStream so the flag is already true when the
									// wallpaper-changed broadcast arrives.
									settingWallpaper = true;
									InputStream is = getResources().getAssets().open(fullAssetPath);
									WallpaperManager wm = WallpaperManager.getInstance(this);
									try {
										wm.setStream(is);
									}
									finally {
										is.close();
									}
								}
								catch (IOException e) {
									settingWallpaper = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
				        }
					}
				}
				break;
				// Group 2 takes no action but still reports the item as handled.
				case 2:
				break;
				case 3: { 
					if(canShare) {
						Intent shareIntent = null;
						if(canShare) {
							Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND); 
							// The type is always image/jpeg, whatever the asset's extension.
							sendIntent.setType("image/jpeg");

							String fullAssetPath = getAssetPath(itemId);
							if(fullAssetPath != "") {
								// The asset path is appended to the provider authority, so the
								// shared stream is the asset itself and nothing is copied to
								// Pictures.
								fullAssetPath = "content://com.mivorio.dev316284.app300784.provider.FileAssetProvider" + "/" + fullAssetPath;
								Uri shareUri = Uri.parse(fullAssetPath);
								sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
								
								// The chooser is built only when the asset path is non-empty;
								// otherwise shareIntent stays null and nothing starts.
								shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
							}
						}
						
						if(shareIntent != null) {
							startActivity(shareIntent);
						}
					}
				}
				break;
				default: {
					// Pass the context menu event to the parent if we got here
       				executed = super.onContextItemSelected(item);
				}
			}
		} else {
			// Invalid action
			executed = super.onContextItemSelected(item);
		}
		
		return executed;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.photo_index_gallery28492);
		
		// Listen for wallpaper changes
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		
		// This activity's index in activity_classes
		// (we need to know for properly selecting which item in the navigation dropdown to show)
		if(activityIndex == -1) {
			// Looked up only while the field still holds -1.
			activityIndex = ActivityHelper.getActivityIndex(this);
		}
		
		// Get handle to the ActionBar and configure it
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActivityHelper.configureHomeAndTitle(actionBar, false);
			// Selects this activity's entry using the index found above.
			ActivityHelper.setupNavigationDropdown(actionBar, activityIndex);
		}
     		
		GridView gridView = (GridView) findViewById(R.id.gridview);
		if (gridView != null) {
			// GridView Configuration (column widths and such)
    		Display display 	= ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    		
    		// Calculate a useful preferred column width
    		int galleryColumns = 3;
    		int galleryRows = 3;
    		// Each cell gets the smaller of a third of the width and a third of the height. On
    		// 480x800 that is min(160, 266) = 160, and on 800x480 it is min(266, 160) = 160.
    		mGalleryItemSize = Math.min((display.getWidth() / galleryColumns), (display.getHeight() / galleryRows));
    		
    		// Calculate a reasonable number of columns to show across the current width of the screen
    		mNumGridColumns = display.getWidth() / mGalleryItemSize;
			// The cast makes the division floating-point, so a leftover strip of width adds one
			// column. At width 500 with size 166, 500/166 = 3 but 3.01 > 3, so 4 columns are used.
			if ((double)mNumGridColumns < (double)display.getWidth() / mGalleryItemSize) {
				mNumGridColumns++;
			}
    		
    		// Calculate actual width needed for columns
    		mGalleryItemSize = (display.getWidth() / mNumGridColumns) - 4;
        	
	        // Create gallery grid using custom adapter
			adapter = new Gallery28492ThumbnailAdapter(this, this);
			gridView.setNumColumns(mNumGridColumns);
	        gridView.setAdapter(adapter);
	        
			// Register the GridView for context menu only if we have some applicable store modifications
	        if(canSetWallpaper || canShare) {
	        	// Without this registration, long-pressing a cell opens no menu and
	        	// onCreateContextMenu is never called for the grid.
	        	registerForContextMenu(gridView);
			}
			
		    // Taps on a cell go to the listener, which is handed this activity.
		    gridView.setOnItemClickListener(new Gallery28492ItemClickListener(this));
		}

		// Setup ad support
		AdManager.onCreate(this, (LinearLayout)findViewById(R.id.contentLayout));
		
		StatsTracker.onActivityCreate(this);
	}
	
	// Configure the context menu as needed (and allowed)
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		
		// The cast holds because only the GridView is registered for a context menu.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Each menu item's group id is the action and its item id the grid position, as read back
		// in onContextItemSelected.
		if (canSetWallpaper) {
			// The position comes from the adapter context-menu info, so it is the pressed cell,
			// not a selection.
			menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
		}
		if (canShare) {
			menu.add(3, info.position, 0, R.string.photo_context_menu_share);
		}		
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
		// Returns whatever the superclass builds for ids other than 0.
		return dialog;
	}
	
	// Configure Options Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = getSupportMenuInflater();
		if(mi != null) {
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
		// The receiver is unregistered after super.onDestroy, once AdManager has been told.
		super.onDestroy();
		
		// Unregister receiver we registered in onCreate
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	protected void onPause() {
		AdManager.onPauseBegin();
		AdManager.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Adds nothing to the superclass behaviour for any dialog id.
		super.onPrepareDialog(id, dialog);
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

		// Select the proper navigation item in the pull down
		ActivityHelper.selectNavigationItem(getSupportActionBar(), activityIndex);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		AdManager.onStop();
	}
}
