package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

// Given a path, loads an image as a bitmap, and then delivers a drawable to the
// caller, running on the UI thread. It caches bitmaps, but not drawables. Multiple
// requests are queued, but multiple requests for the same image are *not* collapsed.
//
public class ImageLoader
{
	static final String TAG = ImageLoader.class.getName();
	
    /**
     * A MemoryBitmapCache when built through create.
     */
    final BitmapCache     cache;
    final ArrayList<BitmapRequest> queue;
    /**
     * Created on the constructing thread and posts to that thread's looper. Build on the UI thread
     * for callbacks to run there.
     */
    final Handler         handler = new Handler();
    private final BitmapLoaderTask   runnable = new BitmapLoaderTask(this);
	WeakReference<Context>	contextRef = null;
    
    /**
     * At most one worker at a time. A finished Thread cannot be started again.
     */
    private Thread        thread = new Thread(runnable);
    /**
     * True while a worker drains the queue; read and cleared under the queue's lock.
     */
    boolean               draining = false;
    
    private ImageLoader(final BitmapCache pCache, final Context pContext)
    {
		cache = pCache;
        queue = new ArrayList<BitmapRequest>();
        
		contextRef = new WeakReference<Context>(pContext);		
    }

    /**
     * The only way to build a loader. It always uses an in-memory soft-reference cache.
     */
    public static ImageLoader create(final Context pContext)
    {
        return new ImageLoader(new MemoryBitmapCache(), pContext);
    }
    
    // Load an image for display if it is available, otherwise initiate loading
    // in the background. Returns the drawable if it is cached, otherwise it
    // delivers it to the listener once it has been loaded. The listener is notified
    // via this object's handler, so it invoked on the UI thread.
    //
    // @param pPath the asset path
    // @param pCallback A listener notified when the Drawable is ready.
    //
    public final BitmapDrawable load(final String pPath, final BitmapListener pCallback)
    {
        if (cache.hasBitmap(pPath))
        {
            final Bitmap bmp = cache.getBitmap(pPath);
            
            if (bmp != null)
            {
                return new BitmapDrawable(bmp);
            }
        }
        
        // We won't need to do any decoding if it is in the memory cache, 
        // so just start it if it isn't.
        //

        final BitmapRequest request = new BitmapRequest(this);
        
        request.path = pPath;
        request.callback = pCallback;
        
        // If the worker is still draining, its loop picks this request up. Otherwise a worker is
        // started below.
        synchronized (queue)
        {
            queue.add(request);

            if (!draining)
            {
                draining = true;
                if (thread.getState() == Thread.State.NEW)
                {
                    thread.start();
                }
                else
                {
                    // Thread.start may be called only once per Thread, so a finished worker is
                    // replaced with a new one.
                    thread = new Thread(runnable);
                    thread.start();
                }
            }
        }
        
        // Null means the drawable will arrive later through the callback.
        return null;
    }
}
