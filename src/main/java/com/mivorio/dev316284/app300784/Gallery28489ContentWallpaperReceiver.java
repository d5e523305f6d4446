/*
 * Shows a success toast and calls onWallpaperSet on the owning gallery when a broadcast arrives,
 * but only while the gallery's settingWallpaper flag is true. At other times broadcasts are
 * ignored, and the intent's contents are never read.
 */
package com.mivorio.dev316284.app300784;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class Gallery28489ContentWallpaperReceiver extends BroadcastReceiver {

	final Gallery28489_Content gallery;
	
	Gallery28489ContentWallpaperReceiver(final Gallery28489_Content activity) {
		gallery = activity;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (gallery.settingWallpaper) {
			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			gallery.onWallpaperSet();
		}
	}
}
