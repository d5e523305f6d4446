package com.mivorio.dev316284.app300784;

/**
 * Wraps a ZoomState as a Runnable, so it can be applied to the view later.
 */
final class ZoomAnimationRunnable implements Runnable {
    final ImageViewTouchBase base;
    final boolean animate; 
    final ZoomState state;
    
    ZoomAnimationRunnable(ImageViewTouchBase _base, ZoomState _state, boolean _animate) {
        this.base = _base;
        this.state = _state;
        this.animate = _animate;
    }
    
    @Override
    public void run() {
    	this.base.applyZoomState(this.state.image, this.state.getRotation(), this.animate);
    }
}
