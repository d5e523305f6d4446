/*
 * Worker loop of the image loader: it drains the loader's shared request queue in order, answers
 * each request from the cache or by decoding the asset at its path, and posts delivery tasks to
 * the loader's handler. The queue and the draining flag are shared with load(), which adds
 * requests and starts a thread running this same runnable whenever draining is false.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

final class BitmapLoaderTask implements Runnable
{
    final ImageLoader loader;

    BitmapLoaderTask(final ImageLoader pLoader)
    {
        loader = pLoader;
    }

    public final void run ()
    {
        // Holding the runnable's own lock keeps a newly started thread out of the loop until the
        // previous thread has left it.
        synchronized (this)
        {
            // process the request queue
            //
            while(true)
            {
            	final BitmapRequest request;
            	// The empty check and the end of draining share the queue's lock with load(), so
            	// a request queued as this worker stops gets a new worker.
            	synchronized (loader.queue)
            	{
            		if (loader.queue.isEmpty())
            		{
            			loader.draining = false;
            			break;
            		}
            		request = loader.queue.remove(0);
            	}
                
                // A cache hit also gets a delivery task, so it is answered through the handler
                // too.
                if (loader.cache.hasBitmap(request.path)
                    && loader.cache.getBitmap(request.path) != null)
                {
                    loader.handler.post(new BitmapDeliveryTask(this, request));
                }
                else
                {
                    Context ctx = null;
                    InputStream strm;
                    
                    if (loader.contextRef != null)
                    {
                        ctx = loader.contextRef.get();
                    }
                    
                    // If no context was given, or it has been collected, the request is dropped
                    // with no callback.
                    if (ctx != null)
                    {
                    	try
                    	{
	                        strm = ctx.getResources().getAssets().open(request.path);
	                        
	                        try
	                        {
		                        // A null result from the decoder leaves the request unanswered,
		                        // and nothing is cached.
		                        Bitmap bmp = SampledBitmapDecoder.decodeSampled(strm);
		                        
		                        if (bmp != null)
		                        {
		                            loader.cache.putBitmap(request.path, bmp);
		        					BitmapDrawable d = new BitmapDrawable(ctx.getResources(), bmp);
            	
		                            loader.handler.post(new BitmapDrawableDeliveryTask(this, request, d));
		                        }
	                        }
	                        finally
	                        {
	                        	// Closed even when decoding throws; an IOException from open or
	                        	// close drops the request silently.
	                        	strm.close();
	                        }
                    	}
                    	catch (IOException e)
                    	{
                    		// Swallow this -- typically means bad path or error loading the file.
                    	}
                    }
                }
            }
        }
    }

}
