/*
 * Caches a grid cell's thumbnail view, so recycled cells skip findViewById.
 */
package com.mivorio.dev316284.app300784;

import android.widget.ImageView;

final class Gallery28490ThumbHolder {

	ImageView thumbnail = null;
}
