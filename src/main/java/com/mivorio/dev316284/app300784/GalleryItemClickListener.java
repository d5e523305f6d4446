/*
 * Opens the content activity for a tapped gallery cell, looked up by class name, and passes the
 * cell's position as the index_position extra.
 */
package com.mivorio.dev316284.app300784;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener
	{
		final Gallery28488 gallery;
		
		GalleryItemClickListener(final Gallery28488 pGallery)
		{
			gallery = pGallery;
		}
		
		public final void onItemClick(AdapterView pParent, View pView, int pPos,
				long pId)
		{
			Class contentClass = null;
			
            try
            {
	            // If the class cannot be found, the click does nothing.
	            contentClass = Class.forName("com.mivorio.dev316284.app300784.Gallery28488_Content");
	
				Intent intent = new Intent(gallery, contentClass);
				// If that activity is already in the task, the activities above it are closed
				// first.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    intent.putExtra("index_position", pPos);
				gallery.startActivity(intent);
            }
            catch (ClassNotFoundException e)
            {
            }
			
		}
	}
