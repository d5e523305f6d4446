/*
 * Posted when a requested icon is already cached; it fetches the drawable from the cache again on
 * the handler's thread and skips the listener if the cache no longer returns one.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.drawable.Drawable;

final class CachedDrawableDeliveryTask implements Runnable
{
    final DrawableRequest	request;
    final DrawableLoaderTask   		loader;

    CachedDrawableDeliveryTask(final DrawableLoaderTask pLoader, final DrawableRequest pRequest)
    {
        loader = pLoader;
        request = pRequest;
    }

    public final void run ()
    {
        if (request.listener != null)
        {
        	Drawable drawable = loader.owner.cache.getDrawable(request.index);
			
			if (drawable != null)
            {
                request.listener.onDrawableLoaded(drawable);
            }
        }
    }
}
