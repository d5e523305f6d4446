/*
 * Grid adapter over the file names in a string-array resource. Each cell's thumbnail gets its
 * image from an ImageLoader keyed by asset path: it is set at once when cached, and otherwise
 * handed to a callback built for that view and path.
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

/**
 * A grid adapter showing thumbnails of the photographs listed in the gallery's photo index.
 *
 */
public final class PhotoGridAdapter extends BaseAdapter
{
	private final LayoutInflater		inflater;
	private Context						context;
	private ImageLoader					loader = null;
	String[]							photoFiles;
	Resources							resources;
	int									photoIndexArrayId = R.array.Gallery28488_photo_index_files;	
	final Gallery28488 					gallery;
	
	public PhotoGridAdapter(final Gallery28488 pGallery, final Context pContext)
	{
		gallery = pGallery;
		resources = gallery.getResources();
		// Read once; getCount and the paths built in getView depend on this array.
		photoFiles = resources.getStringArray(photoIndexArrayId);		
		context = pContext;
		inflater = LayoutInflater.from(context);
		loader = ImageLoader.create(pContext);
	}

	public final int getCount()
	{
		return photoFiles.length;
	}

	public final Object getItem(int pPos)
	{
		return null;
	}

	public final long getItemId(int pPos)
	{
		return pPos;
	}

	public final View getView(int pPos, View pView, ViewGroup pParent)
	{
		// Reuse the view passed in, or inflate and if that fails, null.
		
		View  v = null;
		
		// A negative position returns null without touching the recycled view.
		if (pPos < 0)
		{
			// do nothing
		}
		else if (pView == null)
		{
			if (inflater != null)
			{
				v = inflater.inflate(R.layout.index_grid_entry, pParent, false);

				if (v != null)
				{
					final GridItemHolder holder = new GridItemHolder();
					holder.thumbnail = (ImageView)v.findViewById(R.id.thumbnail);
					// Only freshly inflated cells get the gallery's square size; recycled cells
					// keep the size they already have.
					holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(gallery.thumbnailSize, gallery.thumbnailSize));
					v.setTag(holder);
				}
			}
		}
		else
		{
			v = pView;
		}

		if (v != null)
		{
			final GridItemHolder holder = (GridItemHolder)v.getTag();
			
			if (holder != null)
            {
                if (holder.thumbnail != null)
                {
                	// With a listed name of a.jpg, the asset path is
                	// Gallery28488/gallery_300784_316284_28488/a.jpg.
                	String filename = "Gallery28488/gallery_300784_316284_28488/" + photoFiles[pPos];
                	
                	final ImageViewBitmapCallback l = new ImageViewBitmapCallback(holder.thumbnail, filename);
                	
                	// The view is tagged with the path it is waiting for; a cache hit below clears
                	// the tag because nothing is pending.
                	holder.thumbnail.setTag(filename);
                	// Returns null when the bitmap is not cached, after queueing a background
                	// request.
                	BitmapDrawable d = loader.load(filename, l);
                	
                	if (d != null)
                	{
                		holder.thumbnail.setImageDrawable(d);
                		holder.thumbnail.setTag(null);
                	}
                }
            }
		}
		
		return v;
	}
}
