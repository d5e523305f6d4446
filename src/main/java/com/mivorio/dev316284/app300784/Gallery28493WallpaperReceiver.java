package com.mivorio.dev316284.app300784;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Shows the success toast only while settingWallpaper is set on the gallery. Broadcasts at other
 * times are ignored.
 */
final class Gallery28493WallpaperReceiver extends BroadcastReceiver {
	final Gallery28493 gallery;

	Gallery28493WallpaperReceiver(Gallery28493 _gallery) {
		super();
		this.gallery = _gallery;
	}

	// Called when the BroadcastReceiver is receiving an Intent broadcast.
	@Override
	public void onReceive(Context context, Intent intent) {
		if (this.gallery.settingWallpaper) {
			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			this.gallery.onWallpaperSet();
		}
	}
}
