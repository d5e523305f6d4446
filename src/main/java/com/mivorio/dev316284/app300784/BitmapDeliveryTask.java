/*
 * Posted to the loader's handler when a requested bitmap is already cached, and wraps the cached
 * bitmap in a drawable for the request's listener.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

final class BitmapDeliveryTask implements Runnable
{
    final BitmapRequest request;
    final BitmapLoaderTask   loader;

    BitmapDeliveryTask(final BitmapLoaderTask pLoader, final BitmapRequest pRequest)
    {
        loader = pLoader;
        request = pRequest;
    }

    public final void run ()
    {
        if (request.callback != null)
        {
        	// Read again on this thread because the cache may have lost the bitmap since the
        	// worker checked it; in that case no callback is made.
        	Bitmap bmp = loader.loader.cache.getBitmap(request.path);
			
			if (bmp != null)
            {
                request.callback.onBitmapLoaded(new BitmapDrawable(bmp));
            }
        }
    }
}
