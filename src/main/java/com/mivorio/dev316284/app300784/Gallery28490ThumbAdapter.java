/*
 * Fills a grid with square thumbnails, one for each entry of the Gallery28490 photo index file
 * array; that array is read once in the constructor and fixes the count. getView reuses recycled
 * cells through a Gallery28490ThumbHolder kept in the view's tag and sizes new cells from the
 * gallery's galleryItemSize. It then asks ImageLoader for the thumbnail at a path built from the
 * gallery folders and the file name, for example "Gallery28490/gallery_300784_316284_28490/"
 * followed by indexFiles[position]. A drawable returned at once is shown directly; otherwise the
 * cell keeps the path in its tag, and an ImageViewBitmapCallback is handed to the loader.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class Gallery28490ThumbAdapter extends BaseAdapter {

	final Gallery28490 gallery;
	
	private final LayoutInflater inflater;
	private Context context = null;
	private ImageLoader imageLoader = null;
    String[] indexFiles = null;
    int indexFilesArrayId = R.array.Gallery28490_photo_index_files;
    Resources resources = null;

    
	public Gallery28490ThumbAdapter(final Gallery28490 activity, final Context context) {
		this.gallery = activity;
		indexFilesArrayId = R.array.Gallery28490_photo_index_files;
        resources = gallery.getResources();
        indexFiles = resources.getStringArray(indexFilesArrayId);
		this.context = context;
		inflater = LayoutInflater.from( context );
		imageLoader = ImageLoader.create( context );
	}
	
	public final int getCount() {
		return this.indexFiles.length;
	}

	/**
	 * Items carry no data object; the grid works from positions alone, and getItemId returns the
	 * position itself.
	 */
	public final Object getItem(final int position) {
		return null;
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		View newView = null;
        Gallery28490ThumbHolder holder = null;
        
		// A negative position or a missing inflater yields a null view.
		if (position >= 0) {
	        if ( convertView == null )
	        {
	            if ( inflater == null )
	                return null;
	            newView = inflater.inflate( R.layout.index_grid_entry, parent, false );
	            if ( newView != null )
	            {
	                holder = new Gallery28490ThumbHolder();
	                holder.thumbnail = (ImageView) newView.findViewById( R.id.thumbnail );
	                // Sizing happens only when a cell is first inflated; recycled cells keep the
	                // size they were given then.
	                holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams( gallery.galleryItemSize, gallery.galleryItemSize ));
	                newView.setTag( holder );
	            }
	        }
	        else
	        {
	            newView = convertView;
	        }
	        
	        if ( newView != null )
	        {
	            holder = (Gallery28490ThumbHolder) newView.getTag();
	            
	            // now display the thumbnails
	            if ( holder != null && holder.thumbnail != null ) {
	                final String path = "Gallery28490" + "/" + "gallery_300784_316284_28490" + "/" + indexFiles[position];
	                final ImageViewBitmapCallback cb = new ImageViewBitmapCallback( holder.thumbnail, path );
	                // The tag holds the requested path while the load is outstanding, and it is
	                // reset to null when the loader returns a drawable synchronously.
	                holder.thumbnail.setTag( path );
	                final BitmapDrawable bd = imageLoader.load( path, cb );
	                if ( bd != null ) {
	                    holder.thumbnail.setImageDrawable( bd );
	                    holder.thumbnail.setTag( null );
	                }
	            }
	        }
		}
		return newView;
	}
}
