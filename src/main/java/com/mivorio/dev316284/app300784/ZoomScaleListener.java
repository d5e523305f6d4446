/*
 * Applies pinch scaling to an ImageViewTouch by multiplying its stored currentScaleFactor by the
 * gesture's scale and zooming about the focus point.
 */
package com.mivorio.dev316284.app300784;

final class ZoomScaleListener implements ScaleListener {
		final ImageViewTouch touch; // hold a back reference to implicitly invoke methods on
		
		ZoomScaleListener(ImageViewTouch _touch) {
			this.touch = _touch;
		}

		@Override
        public boolean onScale( float scale, float focusX, float focusY ) {
			this.touch.scaling = true;
            float targetScale = this.touch.currentScaleFactor * scale;
            // For example, a factor of 2 times a scale of 1.5 with a max zoom of 2.5 clamps to
            // 2.5, and that value is stored back as the new factor.
            targetScale = Math.min(this.touch.getMaxZoom(), Math.max(targetScale, 0.9F));
            this.touch.zoomTo(targetScale, focusX, focusY);
            this.touch.currentScaleFactor = Math.min(this.touch.getMaxZoom(), Math.max(targetScale, 0.9F));
            this.touch.doubleTapDirection = 1;
            this.touch.invalidate();
            return true;
        }
	}
