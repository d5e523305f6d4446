/*
 * View holder kept as a grid cell's tag, so the thumbnail is looked up only once.
 */
package com.mivorio.dev316284.app300784;

import android.widget.ImageView;

final class GridItemHolder
{
	ImageView	thumbnail = null;
}
