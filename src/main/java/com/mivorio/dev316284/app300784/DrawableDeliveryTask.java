/*
 * Hands a freshly loaded icon drawable to the request's listener on the owner's handler, unless
 * the request has no listener.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.drawable.Drawable;

final class DrawableDeliveryTask implements Runnable
{
    final DrawableRequest request;
    final DrawableLoaderTask   loader;
    final Drawable drawable;

    DrawableDeliveryTask(final DrawableLoaderTask pLoader, final DrawableRequest pRequest, final Drawable pD)
    {
        loader = pLoader;
        request = pRequest;
        drawable = pD;
    }

    public final void run ()
    {
        if (request.listener != null)
        {
            request.listener.onDrawableLoaded(drawable);
        }
    }
}
