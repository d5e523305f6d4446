/*
 * Opens the Gallery28490_Content activity when a grid item is tapped, passing the tapped position
 * as the "index_position" extra.
 */
package com.mivorio.dev316284.app300784;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class Gallery28490ItemClickListener implements AdapterView.OnItemClickListener {

	final Gallery28490 gallery;
	
	Gallery28490ItemClickListener(final Gallery28490 activity) {
		gallery = activity;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v,
			final int position, final long id) {
	    try {
	        // The class is looked up by name; if the lookup fails, no activity is started. If the
	        // activity is already in the task, CLEAR_TOP closes the activities above it instead of
	        // stacking another copy.
	        final Class<?> cls = Class.forName("com.mivorio.dev316284.app300784.Gallery28490_Content");
	        final Intent i = new Intent(gallery, cls);
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            gallery.startActivity(i);
	    } catch (final ClassNotFoundException e) {
	    }
	}
}
