/*
 * Holds the state shared between the UI thread and a worker: a request queue, a Handler bound to
 * the constructing thread, and a DrawableLoaderTask given to the thread. The context and the icon
 * array are held only weakly, so the loader does not keep them alive. release clears the queue,
 * drops the context and recycles the TypedArray.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads the icons of R.array.activity_icons by index on a background thread into a DrawableCache
 * and delivers them through the handler, on the thread that built the loader.
 */
final class DrawableLoader
{
    final DrawableCache   cache;
    final ArrayList<DrawableRequest> queue = new ArrayList<DrawableRequest>();
    /**
     * Created along with the loader, so the loader must be built on a thread with a Looper,
     * normally the UI thread.
     */
    final Handler         handler = new Handler();
    final DrawableLoaderTask runnable = new DrawableLoaderTask(this);
    /**
     * The thread wraps the single task instance created above, so both share this loader's state.
     */
    Thread                thread = new Thread(runnable);
    /**
     * True while a worker drains the queue; read and cleared under the queue's lock.
     */
    boolean               draining = false;
    WeakReference<Context> contextRef;
    /**
     * Null until the worker first needs the icons; it then calls refreshResources.
     */
    WeakReference<TypedArray> iconArrayRef = null;

    DrawableLoader(final DrawableCache pCache, final Context pContext)
    {
        cache = pCache;
        contextRef = new WeakReference<Context>(pContext);
    }

    /**
     * Reads the icon array again from the given resources.
     */
    final void refreshResources(final Resources pResources)
    {
        iconArrayRef = new WeakReference<TypedArray>(pResources.obtainTypedArray(R.array.activity_icons));
    }

    /**
     * Drops pending requests and the icons; queued work finds no context and loads nothing more.
     */
    final void release()
    {
        queue.clear();
        contextRef = null;

        if (iconArrayRef != null)
        {
            final TypedArray icons = iconArrayRef.get();

            if (icons != null)
            {
                // A TypedArray must not be used after recycle, so the reference is cleared right
                // after.
                icons.recycle();
            }
            iconArrayRef = null;
        }
    }
}
