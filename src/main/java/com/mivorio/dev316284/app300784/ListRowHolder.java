/*
 * View holder stored as a list row's tag, caching the row's text and thumbnail views so they are
 * found once per inflated row.
 */
package com.mivorio.dev316284.app300784;

import android.widget.ImageView;
import android.widget.TextView;

final class ListRowHolder
{
    TextView titleView;
    TextView subtitleView;
    ImageView thumbnail;

    int state;

    ListRowHolder()
    {
        titleView = null;
        subtitleView = null;
        thumbnail = null;
        state = 0;

    }
}
