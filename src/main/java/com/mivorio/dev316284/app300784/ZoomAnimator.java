/*
 * Animates a zoom by re-posting itself on the view's handler until duration milliseconds have
 * passed since startTime. Each run calls zoomTo with a scale that grows linearly from startScale.
 */
package com.mivorio.dev316284.app300784;

final class ZoomAnimator implements Runnable {
    final ImageViewTouchBase view;
    final float duration;
    final long startTime;
    final float startScale;
    final float scaleDelta;
    final float centerX;
    final float centerY;

    ZoomAnimator(ImageViewTouchBase view, float duration, long startTime, float startScale, float scaleDelta, float centerX, float centerY) {
        this.view = view;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        float elapsed = Math.min(duration, (float)(now - startTime));
        // scaleDelta acts as a per-millisecond rate: startScale 1, scaleDelta 0.01 and 50 ms
        // elapsed give a scale of 1.5. Clamping elapsed makes the last frame land exactly at the
        // end.
        float scale = startScale + scaleDelta * elapsed;
        view.zoomTo(scale, centerX, centerY);
        if (elapsed >= duration) { // stop when duration is reached
            return;
        } else {
            view.handler.post(this);
            return;
        }
    }
}
