package com.mivorio.dev316284.app300784;

import android.widget.ImageView;

/**
 * Kept as each grid entry's tag, so recycled views skip findViewById.
 */
final class Gallery28492ViewHolder {
	// holds the thumbnail view of a grid entry
	ImageView thumbnail = null;
}
