/*
 * Worker loop of the icon loader: it takes position requests from the owner's shared queue. Cached
 * requests are answered with a task that re-reads the cache; otherwise the drawable at that index
 * is read from the owner's typed icon array, cached and posted to the owner's handler. The
 * draining flag, cleared here under the queue lock when the queue empties, tells the adapter
 * whether a new thread must be started. The context and the icon array are held weakly, so either
 * may be gone by the time a request is served.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class DrawableLoaderTask implements Runnable
{
    final DrawableLoader owner;

    DrawableLoaderTask(final DrawableLoader pLoader)
    {
        owner = pLoader;
    }

    public final void run ()
    {
        // Keeps a replacement thread running this runnable out of the loop until the previous
        // thread has returned.
        synchronized (this)
        {
            // process the request queue
            //
            while(true)
            {
                final DrawableRequest request;
                // Takes from the front, so requests are served in the order they were queued. The
                // empty check and the end of draining share the queue's lock with the adapter.
                synchronized (owner.queue)
                {
                    if (owner.queue.isEmpty())
                    {
                        owner.draining = false;
                        break;
                    }
                    request = owner.queue.remove(0);
                }
                
                if (request != null)
                {
                    if (owner.cache.hasDrawable(request.index) 
                        && owner.cache.getDrawable(request.index) != null)
                    {
                        owner.handler.post(new CachedDrawableDeliveryTask(this, request));
                    }
                    else
                    {
                        Context ctx = null;
                        
                        if (owner.contextRef != null)
                        {
                            ctx = owner.contextRef.get();
                        }
                        
                        TypedArray icons = null;

                        if (owner.iconArrayRef != null)
                        {
                            icons = owner.iconArrayRef.get();
                        }
                        
                        // Goes ahead when the icon array is still held or, failing that, when a
                        // context is available to rebuild it; for example, icons null with ctx
                        // present takes the refresh branch below.
                        if (icons != null || ctx != null && (icons == null))
                        {
                        	if (icons == null)
                        	{
                        		// Asks the owner to rebuild its icon array from the current
                        		// resources, then reads the weak reference again.
                        		owner.refreshResources(ctx.getResources());
                        		
                        		if (owner.iconArrayRef != null)
                        		{
                        			icons = owner.iconArrayRef.get();
                        		}
                        	}
                        	
                        	if (ctx != null && icons != null && request != null)
	                        {
	                            // An out-of-range position is dropped without a callback.
	                            if (request.index >= 0 
	                                && request.index < 0x00ffffff
	                                && request.index < icons.length())
	                            {
            	                    try
            	                    {
            	                        // A missing resource throws NotFoundException, which is
            	                        // caught below and drops the request.
            	                        final Drawable d = icons.getDrawable(request.index);
            	    					
            	    					if (d != null)
            	                        {
            	                            owner.cache.putDrawable(request.index, d);
            	
            	    						owner.handler.post(new DrawableDeliveryTask(this, request, d));
            	                        }
            	                    }
            	                    catch (Resources.NotFoundException e)
            	                    {
            	                    }
	                            }
	                        }
                        }
                    }
                }
            }
        }
    }

}
