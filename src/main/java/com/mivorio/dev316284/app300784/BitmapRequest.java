/*
 * Path and listener of one queued image load, tied to its loader.
 */
package com.mivorio.dev316284.app300784;

final class BitmapRequest
{
    public String               path;
    public BitmapListener       callback;

    final ImageLoader           loader;

    BitmapRequest(final ImageLoader pLoader)
    {
        this.loader = pLoader;
    }

}
