/*
 * Shows one gallery's bundled asset photos in a grid and turns long-press menu choices into a
 * wallpaper or share action for the chosen position. On API level 9 and up, the wallpaper path
 * first copies the asset to a public Pictures folder (saveImageToPictures, buildUniqueFileUri,
 * copyAssetToFile). It then finds or inserts a MediaStore row for that file and offers a "Set as"
 * chooser. Older platforms, or a missing chooser target, stream the asset straight to
 * WallpaperManager. settingWallpaper is raised before each setStream call and lowered by an
 * IOException or by the receiver calling onWallpaperSet; that receiver is registered in onCreate
 * and unregistered in onDestroy. Sharing passes a content URI built from the asset path, and
 * lifecycle callbacks are forwarded to AdManager.
 */
package com.mivorio.dev316284.app300784;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Display;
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
import java.io.OutputStream;

/**
 * Activity that shows the gallery's photos in a grid and offers each one, through a long-press
 * menu, as wallpaper or for sharing.
 */
public class Gallery28491 extends SherlockActivity {
	/**
	 * Index of this activity in the navigation dropdown. onCreate fills it from ActivityHelper
	 * only while it is still -1, and onStart reselects that entry each time.
	 */
	int activityIndex = -1;

	/**
	 * Read once when the activity is constructed. It decides whether the wallpaper entry is added
	 * and, with shareEnabled, whether the grid gets a context menu at all.
	 */
	private boolean wallpaperEnabled = !StoreLinks.isWallpaperDisabled();
	/**
	 * Never changed in this class, so the share entry is always offered and the context menu is
	 * always registered.
	 */
	private boolean shareEnabled = true;
	/**
	 * Package-private, so other classes in the package can read or change it. It stays true from
	 * the start of a setStream call until that call fails or onWallpaperSet runs.
	 */
	boolean settingWallpaper = false;

	/**
	 * Stays null when the layout has no grid view, because onCreate only builds it inside that
	 * check.
	 */
	Gallery28491ThumbAdapter galleryAdapter;

	/** Receiver for wallpaper changes. **/
	private final BroadcastReceiver wallpaperReceiver = new Gallery28491WallpaperReceiver(this);

	/**
	 * Cell edge in pixels, fitted to the column count in onCreate. It stays 0 if no grid view is
	 * found.
	 */
	int galleryItemSize = 0;
	private int numGridColumns = 0;

	/**
	 * Copies the asset at the given grid position into a public Pictures subfolder and asks the
	 * media scanner to index it. A failed copy is removed and null is returned.
	 */
	private Uri saveImageToPictures(int position, boolean forWallpaper) {
		// The result is empty only when the photo file array holds an empty entry at this
		// position.
		String photo_asset_path = getPhotoAssetPath(position);
		if (photo_asset_path == "") {
			return null;
		}

		Uri uri_from = Uri.parse(photo_asset_path);
		if (uri_from == null) {
			return null;
		}

		// The last segment is the bare file name, e.g. "beach.png" from
		// "Gallery28491/.../beach.png".
		String filename = uri_from.getLastPathSegment();
		// The extension keeps its dot, so "beach.png" gives ".png".
		String extension = filename.substring(filename.lastIndexOf("."));

		// Wallpaper copies keep the asset's extension but are renamed, so "beach.png" is saved as
		// "wallpaper.png", then "wallpaper1.png" on the next pick.
		if (forWallpaper) {
			if (filename == null || "".equals(filename)) {
				filename = "wallpaper";
				extension = ".jpg";
			} else {
				extension = filename.substring(filename.lastIndexOf("."));
				filename = "wallpaper";
			}
		} else {
			// Non-wallpaper copies keep the asset's own name and extension, numbered only if that
			// name is already taken.
			if (filename == null || "".equals(filename)) {
				filename = "image";
				extension = ".jpg";
			}
		}

		File localDir;
		// getExternalStoragePublicDirectory exists only from API level 8; older builds assemble
		// the same Pictures path by hand.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			localDir = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Foto Aneh dan Unik");
		else
			localDir = new File(Environment.getExternalStorageDirectory() + File.separator
					+ "Pictures" + File.separator + "Foto Aneh dan Unik");
		// If the folder cannot be created, opening the output file later throws an IOException,
		// and the catch below turns that into a null result.
		if (!localDir.exists())
			localDir.mkdirs();

		String localDirPath = localDir.getAbsolutePath();

		String uri = null;
		if (localDirPath != null) {
			uri = buildUniqueFileUri(localDirPath, filename, extension);
		}

		Uri photo_uri = null;
		File photo_path = null;
		if (uri != null) {
			photo_uri = Uri.parse(uri);
			if (photo_uri != null) {
				photo_path = new File(photo_uri.getPath());
			}
		}

		// openFd needs the asset to be stored uncompressed in the package; otherwise it throws an
		// IOException, which is caught here.
		if (photo_path != null) {
			try {
				AssetFileDescriptor afd = getResources().getAssets().openFd(photo_asset_path);
				copyAssetToFile(afd, photo_path);

				// Scanning makes the new file visible to the MediaStore, which the wallpaper path
				// queries by file path.
				Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				mediaScanIntent.setData(photo_uri);
				this.sendBroadcast(mediaScanIntent);
			} catch (IOException e1) {
				e1.printStackTrace();
				// Deleting the partial copy means no broken image is left behind, and its name is
				// not skipped by the next buildUniqueFileUri call.
				photo_path.delete();
				photo_uri = null;
			}
		}

		return photo_uri;
	}

	/**
	 * Position indexes the photo file array, so it must lie within that array's bounds.
	 */
	private String getPhotoAssetPath(int position) {
		Resources res = getResources();
		// Each entry is a file name inside the gallery's asset folder. The position indexes this
		// array directly, so it must be in range.
		String[] photo_files = res.getStringArray(R.array.Gallery28491_photo_files);

		String photo_asset_path = "";

		if (photo_files[position] != "") {
			String photo_file_name = photo_files[position];
			// An entry "a.jpg" becomes "Gallery28491/gallery_300784_316284_28491/a.jpg", the path
			// that AssetManager.open and openFd expect.
			photo_asset_path = "Gallery28491/gallery_300784_316284_28491" + "/" + photo_file_name;
		}

		return photo_asset_path;
	}

	// Numbers the file name (name1, name2, ...) until it no longer clashes with an existing file
	private static String buildUniqueFileUri(String localDirPath, String filename, String extension) {
		String uri = null;
		File photo_path;
		String name = filename + extension;
		photo_path = new File(localDirPath, name);
		// If "wallpaper.png" and "wallpaper1.png" exist, the loop tests "wallpaper1.png", then
		// "wallpaper2.png", and stops there because that file does not exist.
		for (int i = 1; photo_path.exists(); i++) {
			name = filename + i + extension;
			photo_path = new File(localDirPath, name);
		}

		uri = "file://" + localDirPath + File.separator + name;
		return uri;
	}

	/**
	 * Streams the asset into the file in 8 KB chunks. Errors are rethrown so the caller skips the
	 * media scan.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File photo_path)
			throws IOException {
		// Chunks of 8192 bytes; the buffered streams add their own buffering on top.
		byte[] buffer = new byte[8192];
		int bytesRead;
		InputStream photoInputStream = null;
		OutputStream photoOutputStream = null;
		try {
			photoInputStream = new BufferedInputStream(afd.createInputStream());
			photoOutputStream = new BufferedOutputStream(new FileOutputStream(photo_path));
			// read returns -1 at the end of the asset. Only bytesRead bytes are written, so a
			// short final chunk copies no stale buffer contents.
			while ((bytesRead = photoInputStream.read(buffer)) != -1) {
				photoOutputStream.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closing the buffered output flushes its last bytes to the file, so an exception here
			// also leaves an incomplete copy, which the caller deletes.
			try {
				if (photoInputStream != null) {
					photoInputStream.close();
				}
				if (photoOutputStream != null) {
					photoOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}

	}

	/** Called by the wallpaper receiver once the change has been reported. */
	void onWallpaperSet() {
		settingWallpaper = false;
	}

	@Override
	public void onBackPressed() {
		// AdManager is told before the default handling, which finishes the activity.
		AdManager.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {
		boolean handled = false;

		// The item id carries the grid position and the group id picks the action, as set in
		// onCreateContextMenu: 1 is wallpaper, 3 is share.
		int photo_position = item.getItemId();
		// Items added by onCreateContextMenu carry grid positions, which are never negative. An id
		// of -1 is left entirely to the superclass.
		if (photo_position != -1) {
			switch (item.getGroupId()) {
			case 1:
				// Wallpaper
				if (wallpaperEnabled) {
					if (wallpaperEnabled) {
						// Below API level 9 the asset stream is handed straight to
						// WallpaperManager. Later levels copy the file out and offer a "Set as"
						// chooser instead.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
							// AssetManager.open also works for compressed assets, unlike the
							// openFd call used when copying.
							String photo_asset_path = getPhotoAssetPath(photo_position);
							if (photo_asset_path != "") {
								try {
									// Raised before setStream so the flag already covers the
									// change that the receiver reports through onWallpaperSet.
									settingWallpaper = true;
									InputStream photoInputStream = getResources().getAssets()
											.open(photo_asset_path);
									try {
										WallpaperManager.getInstance(this).setStream(photoInputStream);
									} finally {
										// The stream is closed in finally even if setStream
										// throws, and the IOException is then handled by the outer
										// catch.
										photoInputStream.close();
									}
								} catch (IOException e) {
									// The flag is cleared again when setting the wallpaper fails.
									settingWallpaper = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper,
											Toast.LENGTH_LONG).show();
								}
							}
						} else {
							if (wallpaperEnabled) {
								String photo_asset_path = getPhotoAssetPath(photo_position);
								if (photo_asset_path != "") {
									// wallpaperEnabled is true here, so the copy is named
									// wallpaper*, e.g. "wallpaper2.jpg".
									Uri uri = saveImageToPictures(photo_position, wallpaperEnabled);
									if (uri == null) {
										Toast.makeText(this, R.string.failed_to_set_wallpaper,
												Toast.LENGTH_LONG).show();
										// This break leaves the switch, so the item is still
										// reported as handled after the toast.
										break;
									}

									// The absolute path is the form stored in the MediaStore DATA
									// column, which the query below matches against.
									File imageFile = new File(uri.getPath());
									String filePath = imageFile.getAbsolutePath();

									Uri uri_to = null;
									// The scan broadcast is asynchronous, so a row for the new
									// file may not exist yet; the else branch covers that case.
									Cursor c = getContentResolver().query(
											MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
											new String[] { MediaStore.Images.ImageColumns._ID },
											MediaStore.Images.ImageColumns.DATA + "=? ",
											new String[] { filePath }, null);
									if (c != null && c.moveToFirst()) {
										int id = c.getInt(c
												.getColumnIndex(MediaStore.MediaColumns._ID));
										// For row id 42 this gives EXTERNAL_CONTENT_URI with "/42"
										// appended.
										uri_to = Uri
												.withAppendedPath(
														MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
														"" + id);
									} else if (imageFile.exists()) {
										// Inserting a row that holds only the path produces a
										// content URI at once, without waiting for the scan.
										ContentValues values = new ContentValues();
										values.put(MediaStore.Images.Media.DATA, filePath);
										uri_to = getContentResolver().insert(
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												values);
									}
									if (c != null) {
										c.close();
									}
									if (uri_to != null) {
										// ACTION_ATTACH_DATA with the content URI lets the user
										// pick which app applies the image, for example as
										// wallpaper.
										Intent intentSetAs = new Intent(Intent.ACTION_ATTACH_DATA);
										intentSetAs.setDataAndType(uri_to, "image/*");
										intentSetAs.putExtra("mimeType", "image/*");

										Intent chooserIntent = Intent.createChooser(intentSetAs,
												getString(R.string.set_as_chooser_title));
										chooserIntent
												.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

										try {
											startActivity(chooserIntent);
										} catch (ActivityNotFoundException e1) {
											if (photo_asset_path != "") {
												try {
													try {
														settingWallpaper = true;
														InputStream photoInputStream = getResources()
																.getAssets().open(photo_asset_path);
														try {
															WallpaperManager.getInstance(this).setStream(
																	photoInputStream);
														} finally {
															photoInputStream.close();
														}
													} catch (IOException e) {
														settingWallpaper = false;
														Toast.makeText(this,
																R.string.failed_to_set_wallpaper,
																Toast.LENGTH_LONG).show();
													}
												} catch (NullPointerException e2) {
												}
											}
										}
									}
								}
							}
						}
					}
				}
				break;
			// onCreateContextMenu never adds group 2, so this case only reports the item as
			// handled.
			case 2:
				break;
			case 3:
				// Share
				if (shareEnabled) {
					// intent stays null when the asset path is empty, and then nothing is started.
					Intent intent = null;
					if (shareEnabled) {
						Intent sendIntent = new Intent(Intent.ACTION_SEND);
						// The type is always image/jpeg, whatever the asset's extension.
						sendIntent.setType("image/jpeg");

						String photo_asset_path = getPhotoAssetPath(photo_position);
						if (photo_asset_path != "") {
							// The authority is the package name plus
							// ".provider.FileAssetProvider"; the asset path follows it, so the
							// provider serves the file without copying it out.
							Uri photo_uri = Uri.parse("content://"
									+ "com.mivorio.dev316284.app300784" + ".provider"
									+ ".FileAssetProvider/" + photo_asset_path);
							sendIntent.putExtra(Intent.EXTRA_STREAM, photo_uri);

							intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
						}
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
				break;
			default:
				// Unknown groups return the superclass result directly and skip the handled = true
				// below.
				return super.onContextItemSelected(item);
			}
			// Every known group reports true, including a wallpaper attempt that ended in a
			// failure toast.
			handled = true;
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout supplies the gridview and contentLayout ids that are looked up below.
		setContentView(R.layout.photo_index_gallery28491);

		/** Registration for wallpaper changes **/
		IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration lasts through pause and stop, so a change is still reported while the
		// activity is in the background; onDestroy removes it.
		registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

		// -1 means no index was assigned before creation; otherwise a preset value is kept.
		if (activityIndex == -1) {
			activityIndex = ActivityHelper.getActivityIndex(this);
		}

		// With no action bar, no navigation dropdown is set up, but onStart still passes the null
		// bar to selectNavigationItem.
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActivityHelper.configureHomeAndTitle(actionBar, false);
			ActivityHelper.setupNavigationDropdown(actionBar, activityIndex);
		}

		// If the layout has no gridview, the sizing, adapter, context menu and click listener are
		// all skipped.
		GridView gridView = (GridView) findViewById(R.id.gridview);

		if (gridView != null) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// Cells start at a third of the shorter side, columns are rounded up to fill the
			// width, then each cell is shrunk to fit. For a 1000x700 display: min(333, 233) = 233,
			// 1000 / 233 = 4 < 4.29 gives 5 columns, and 1000 / 5 - 4 = 196 px.
			galleryItemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			numGridColumns = display.getWidth() / galleryItemSize;

			if (numGridColumns < ((double) display.getWidth() / (double) galleryItemSize)) {
				numGridColumns++;
			}
			galleryItemSize = (display.getWidth() / numGridColumns) - 4;

			// Created after galleryItemSize has its fitted value, so anything reading it through
			// this activity sees the final size.
			galleryAdapter = new Gallery28491ThumbAdapter(this, this);

			gridView.setNumColumns(numGridColumns);
			gridView.setAdapter(galleryAdapter);
			// Without any action enabled there is nothing to show, so no long-press menu is
			// registered.
			if (wallpaperEnabled || shareEnabled) {
				registerForContextMenu(gridView);
			}
			// Plain taps go to this listener; long-presses open the context menu registered above.
			gridView.setOnItemClickListener(new Gallery28491ItemClickListener(this));
		}

		AdManager.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));

		StatsTracker.onActivityCreate(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// The cast holds because the context menu is registered only on the grid, an AdapterView.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		if (wallpaperEnabled) {
			// The position is stored as the item id so onContextItemSelected knows which photo was
			// chosen.
			menu.add(1, info.position, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			// Group 3 marks sharing; onContextItemSelected reads the position back from the item
			// id.
			menu.add(3, info.position, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		// Only dialog id 0 is built here, by DialogFactory; the base Activity returns null for
		// other ids.
		case 0:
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
		// AdManager is told before super.onDestroy, and the receiver is removed last.
		AdManager.onDestroy(this);
		super.onDestroy();

		// Pairs with the registration in onCreate. Unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// ActivityHelper gets the first chance at the item; the superclass sees it only if
		// ActivityHelper leaves it unhandled.
		boolean handled = ActivityHelper.handleOptionsItemSelected(this, item);

		if (!handled) {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	@Override
	protected void onPause() {
		// onPauseBegin runs before onPause, and both run before the superclass pauses.
		AdManager.onPauseBegin();
		AdManager.onPause(this);
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Adds nothing to the default preparation.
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

		ActionBar actionBar = getSupportActionBar();
		// Runs on every start, so returning to this activity from another entry shows its own
		// entry again in the dropdown.
		ActivityHelper.selectNavigationItem(actionBar, activityIndex);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// AdManager is told after the superclass has stopped.
		AdManager.onStop();
	}

}
