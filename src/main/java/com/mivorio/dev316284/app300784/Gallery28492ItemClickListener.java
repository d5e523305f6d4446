package com.mivorio.dev316284.app300784;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

//implement the on click listener interface for each individual item
final class Gallery28492ItemClickListener implements AdapterView.OnItemClickListener {
	final Gallery28492 gallery;

	Gallery28492ItemClickListener(Gallery28492 _gallery) {
		super();
		this.gallery = _gallery;
	}

	@Override
	public void onItemClick(AdapterView<?> av, View view, int pos, long id) {
		try {
			final Class<?> clazz;
			// The class is resolved by name at runtime, so renaming Gallery28492_Content also
			// requires changing this string.
			clazz = Class.forName("com.mivorio.dev316284.app300784.Gallery28492_Content");
			/************************** 
			 * Create an Intent to launch the gallery content viewer.
			 **************************/
			final Intent i = new Intent(
					this.gallery, clazz);
			// clear any activities above an existing instance
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The receiving screen must read the same "index_position" key to open at the tapped
			// photo.
			i.putExtra("index_position", pos);
			this.gallery.startActivity(i);
		} catch (ClassNotFoundException cne) {
		}
	}// end onItemClick()
}
