/*
 * Posted to the loader's handler after the worker decodes an asset, and hands the drawable built
 * on the worker thread to the request's listener, or does nothing if the request has no listener.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.drawable.BitmapDrawable;

final class BitmapDrawableDeliveryTask implements Runnable
{
    final BitmapRequest request;
    final BitmapLoaderTask   loader;
    final BitmapDrawable drawable;

    BitmapDrawableDeliveryTask(final BitmapLoaderTask pLoader, final BitmapRequest pRequest, final BitmapDrawable pD)
    {
        loader = pLoader;
        request = pRequest;
        drawable = pD;
    }

    public final void run ()
    {
        if (request.callback != null)
        {
            request.callback.onBitmapLoaded(drawable);
        }
    }
}
