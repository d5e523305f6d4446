/*
 * Broadcast receiver that acts only while the gallery's settingWallpaper flag is set: it shows a
 * long success toast and then calls the gallery's onWallpaperSet, and ignores other broadcasts.
 */
package com.mivorio.dev316284.app300784;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class WallpaperSetReceiver extends BroadcastReceiver
{
	final Gallery28488 gallery;
	
	WallpaperSetReceiver(final Gallery28488 pGallery)
	{
		gallery = pGallery;
	}

	@Override
	public final void onReceive(final Context pContext, final Intent pIntent)
	{
		// Display a message on the UI and then notify the gallery.
		//
		
		if (gallery.settingWallpaper)
		{
			Toast.makeText(pContext, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
			gallery.onWallpaperSet();
		}
	}
}
