/*
 * Turns GestureDetector callbacks into zoom, pan, fling, click and long-click actions on an
 * ImageViewTouch. It reads and writes the view's currentScaleFactor and scaling fields, which
 * ZoomScaleListener also updates during a pinch.
 */
package com.mivorio.dev316284.app300784;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
	final ImageViewTouch touch; // hold a back reference to implicitly invoke methods on
	
	TouchGestureListener(ImageViewTouch _touch) {
		super();
		this.touch = _touch;
	}
	
	@Override
    public boolean onDoubleTap(MotionEvent e) {
        float scale = this.touch.getScale();
        float target = this.touch.computeDoubleTapScale(scale, this.touch.getMaxZoom());
        // The target is clamped between 0.9 and getMaxZoom, the same range the pinch listener
        // uses. For example, a computed 5 with a max zoom of 3 becomes 3.
        target = Math.min(this.touch.getMaxZoom(), Math.max(target, 0.9F));
     
        this.touch.currentScaleFactor = target;
        this.touch.zoomToAnimated(target, e.getX(), e.getY(),
                200.0F);
        this.touch.invalidate();
        return super.onDoubleTap(e);
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector passes no down event when it never saw the gesture's ACTION_DOWN.
        if (e1 == null)
            return false;
            
        // Multi-pointer events and gestures during an active scale are rejected so that a pinch
        // does not also fling.
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
            return false;
            
        if (this.touch.scaleDetector.isInProgress())
            return false;
            
        // Dividing the velocity by 3 damps how far a fling travels.
        this.touch.flingBy(velocityX / 3, velocityY / 3);
        this.touch.invalidate();
        return super.onFling(e1, e2, velocityX, velocityY);
    }
    
    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // Once a pinch has set the scaling flag, a long press does nothing.
        if (this.touch.scaling)
            return;
            
        this.touch.performLongClick();
        ImageViewTouch.onLongPressHandled();
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null)
            return false;
            
        if (e1.getPointerCount() > 1 || e2.getPointerCount() > 1)
            return false;
            
        if (this.touch.scaleDetector.isInProgress())
            return false;
            
        // At a scale of exactly 1 the scroll is not handled and the image stays put.
        if (this.touch.getScale() == 1f)
            return false;
        this.touch.scrollBy(-distanceX, -distanceY);
        this.touch.invalidate();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    
    @Override
    public boolean onSingleTapConfirmed( MotionEvent event ){
        // A click that a listener handles consumes the tap.
        if (this.touch.performClick())
            return true;
        return super.onSingleTapConfirmed(event);
    }
}
