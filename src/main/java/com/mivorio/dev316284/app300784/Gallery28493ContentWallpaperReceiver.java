/*
 * Confirms a wallpaper change to the user with a long toast and then notifies the content screen,
 * whose mSettingWallpaper flag decides whether a broadcast is acted on.
 */
package com.mivorio.dev316284.app300784;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class Gallery28493ContentWallpaperReceiver extends BroadcastReceiver {
	final Gallery28493_Content content;

	Gallery28493ContentWallpaperReceiver(Gallery28493_Content _content) {
		super();
		this.content = _content;
	}

	// Called when the BroadcastReceiver is receiving an Intent broadcast.
	@Override
	public void onReceive(Context context, Intent intent) {
		// While the flag is false the broadcast is ignored, so there is no toast and no
		// onWallpaperSet call.
		if (this.content.mSettingWallpaper) {
			Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			this.content.onWallpaperSet();
		}
	}
}
