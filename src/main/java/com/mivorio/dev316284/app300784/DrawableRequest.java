package com.mivorio.dev316284.app300784;

/**
 * One queued icon lookup. The caller sets index and listener after construction.
 */
final class DrawableRequest
{
    /** What index to search for*/
    public int index;

    /** Object to tell when drawable is ready*/
    public DrawableListener listener;

    final DrawableLoader                 loader;

    DrawableRequest(final DrawableLoader pLoader)
    {
        this.loader = pLoader;
    }

}
