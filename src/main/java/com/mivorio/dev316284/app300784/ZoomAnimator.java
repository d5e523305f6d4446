package com.mivorio.dev316284.app300784;

/**
 * Re-posts itself on the view's handler each frame until elapsed time reaches duration. Elapsed
 * time is in milliseconds, so scaleDelta is the scale change per millisecond.
 */
final class ZoomAnimator implements Runnable {
    final ImageViewTouchBase view;
    final float duration;
    final long startTime;
    final float startScale;
    final float scaleDelta;
    final float centerX;
    final float centerY;

    ZoomAnimator(ImageViewTouchBase imageviewtouchbase, float f, long l, float f1, float f2, float f3, float f4) {
        view = imageviewtouchbase;
        duration = f;
        startTime = l;
        startScale = f1;
        scaleDelta = f2;
        centerX = f3;
        centerY = f4;
    }

    @Override
    public final void run() {
        long l = System.currentTimeMillis();
        // Clamping lets the last frame land exactly on the end scale: start 1, delta 0.005,
        // duration 200 gives 2.
        float f = Math.min(duration, (float)(l - startTime));
        float f1 = startScale + scaleDelta * f;
        view.zoomTo(f1, centerX, centerY);
        if (f >= duration) { // stop when duration is reached
            return;
        } else {
            view.handler.post(this);
            return;
        }
    }
}
