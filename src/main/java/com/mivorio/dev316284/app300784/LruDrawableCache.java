/*
 * Drawable cache backed by Picasso's LruCache: each drawable is stored as a bitmap under its index
 * written as a decimal string, and every read wraps it in a new drawable.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

public final class LruDrawableCache implements DrawableCache
{
	private final LruCache 				cache;
	private WeakReference<Context>		contextRef = null;
	
	public LruDrawableCache(final Context pContext)
	{
		cache = new LruCache(pContext);
		
		contextRef = new WeakReference<Context>(pContext);
	}
	
	public Drawable getDrawable(final int pIndex)
	{
		// For example, index 7 uses the string key 7.
		final Bitmap bmp = cache.get(Integer.toString(pIndex));
		Resources rsrc = null;
		
		if (contextRef != null)
		{
			final Context context = contextRef.get();
			
			if (context != null)
			{
				rsrc = context.getResources();
			}
		}

		// Returns null when the bitmap is missing or the context has been collected, since the
		// drawable needs its resources.
		return bmp != null && rsrc != null ? new BitmapDrawable(rsrc, bmp) : null;
	}
	
	public void putDrawable(final int pIndex, final Drawable pDrawable)
	{
		Bitmap bmp = null;
		if (pDrawable instanceof BitmapDrawable)
		{
			bmp = ((BitmapDrawable)pDrawable).getBitmap();
		}
		else
		{
			int w = pDrawable.getIntrinsicWidth();
			int h = pDrawable.getIntrinsicHeight();
			
			// Bitmap.createBitmap rejects sizes below 1, and a drawable with no intrinsic size
			// reports -1, so each side is clamped to at least 1.
			if (w <= 0)
			{
				w = 1;
			}
			
			if (h <= 0)
			{
				h = 1;
			}

			bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bmp);
			// Draws into the whole bitmap; this changes the bounds of the caller's drawable.
			pDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			pDrawable.draw(canvas);			
		}
		
		if (bmp != null)
		{
			cache.set(Integer.toString(pIndex), bmp);
		}
	}
	
	public boolean hasDrawable(final int pIndex)
	{
		return cache.get(Integer.toString(pIndex)) != null;
	}
}
