/*
 * Supplies the gallery grid with square thumbnail views, one for each entry of the photo
 * index-file array, which is read once at construction. getView reuses recycled views through a
 * holder kept in the view tag, builds each thumbnail's asset path and asks ImageLoader for the
 * bitmap. If no drawable comes back at once, the path stays in the ImageView's tag.
 * ImageViewBitmapCallback applies the later bitmap only if that tag still names the same file.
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

// adapter supplying the thumbnail views of the gallery grid
public final class Gallery28492ThumbnailAdapter extends BaseAdapter {		
	final Gallery28492 gallery;

	private Context context;
	private final LayoutInflater inflater;
	private ImageLoader imageLoader = null;

	int photoIndexFilesId = R.array.Gallery28492_photo_index_files;
	Resources resources;
    String[] photoIndexFiles;

    public Gallery28492ThumbnailAdapter(Gallery28492 _gallery, Context c) {
		super();
		this.gallery = _gallery;
		this.resources = this.gallery.getResources();
		// getCount and the path built in getView both index this one array, so an empty array
		// gives a grid with no entries.
		this.photoIndexFiles = this.resources.getStringArray(this.photoIndexFilesId);
		this.context = c;
		inflater = LayoutInflater.from(c);
		this.imageLoader = ImageLoader.create(c);
	}

	@Override
	public int getCount() {
		return photoIndexFiles.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		if( position >= 0 ) {
			if (convertView == null) {
				if (inflater != null) {v = inflater.inflate(R.layout.index_grid_entry, parent, false);
					if (v != null) {
						Gallery28492ViewHolder holder = new Gallery28492ViewHolder();
						holder.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
						// override the layout params to a square of the gallery item size
						holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
				                this.gallery.mGalleryItemSize, this.gallery.mGalleryItemSize));
						v.setTag(holder);	
					}
				}
			}
			else {
				v = convertView;
			}	
			if( v != null ) {
				final Gallery28492ViewHolder holder = (Gallery28492ViewHolder) v.getTag();
				if( holder != null && holder.thumbnail != null ) {
					final String file = "Gallery28492" + "/" + "gallery_300784_316284_28492" + "/" + this.photoIndexFiles[position];
					final ImageViewBitmapCallback callback = new ImageViewBitmapCallback( holder.thumbnail, file );
					// The tag is set before loading so that a late callback can be checked against
					// it. For example, if the view is recycled from entry 3 to entry 7, a late
					// callback for entry 3 no longer matches and is dropped.
					holder.thumbnail.setTag(file);
					final BitmapDrawable bd = this.imageLoader.load( file, callback );
					if( bd != null ) {
						holder.thumbnail.setImageDrawable(bd);
						// A drawable that is returned at once is shown directly, and clearing the
						// tag stops a later callback for this file from applying it again.
						holder.thumbnail.setTag(null);
					}
				}				
			}
		}//end if( position >= 0 )
		return v;
	}
}
