/*
 * Animates a pan on an ImageViewTouchBase by reposting itself on the view's handler for up to 500
 * ms. When time runs out, it scrolls by the offset that getCenter reports.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.RectF;

final class ScrollAnimationRunnable implements Runnable {
	final ImageViewTouchBase base;
	final float maxDuration;
	final long startTime;
    final float startX;
    final float startY;
    float currentX;
    float currentY; 
    ScrollAnimationRunnable(ImageViewTouchBase _base, long _startTime, float _startX, float _startY) {
        this.base = _base;
        this.maxDuration = 500f; 
        this.startTime = _startTime;
        this.startX = _startX;
        this.startY = _startY;
        currentX = 0;
        currentY = 0;
    }
    @Override
    public void run() {
        long now = System.currentTimeMillis();
        // Capping the elapsed time at maxDuration means the frame that reaches 500 ms uses exactly
        // that value and ends the reposting.
        float currentMs = Math.min(maxDuration, now - startTime);
        float newX = EasingUtils.easeOut(currentMs, startX, maxDuration);
        float newY = EasingUtils.easeOut(currentMs, startY, maxDuration);
        // Panning by the difference from the last applied offset keeps the total movement equal to
        // the eased offset for the current time instead of compounding it.
        this.base.panBy(newX - currentX, newY - currentY);
        currentX = newX;
        currentY = newY;
        if (currentMs < maxDuration)
        	this.base.handler.post(this);
        else {
            RectF centerRect = this.base.getCenter();
            if (centerRect.left != 0 || centerRect.top != 0)
            		this.base.scrollBy(centerRect.left, centerRect.top);
        }
    }
}
