package com.mivorio.dev316284.app300784;

/**
 * Wraps a BitmapRotation as a Runnable, so it can be applied to the view later.
 */
final class ZoomAnimationRunnable implements Runnable {
    final ImageViewTouchBase base;
    final boolean animate; 
    final BitmapRotation state;
    
    ZoomAnimationRunnable(ImageViewTouchBase _base, BitmapRotation _state, boolean _animate) {
        this.base = _base;
        this.state = _state;
        this.animate = _animate;
    }
    
    @Override
    public void run() {
    	this.base.applyZoomState(this.state.bitmap, this.state.getRotation(), this.animate);
    }
}
