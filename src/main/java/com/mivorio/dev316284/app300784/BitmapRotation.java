/*
 * Holds a bitmap with a rotation in degrees and computes the width and height of its bounding box
 * once rotated about its centre.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class BitmapRotation {
    Bitmap bitmap;
    int rotation;
    int rotatedWidth;
    int rotatedHeight;
    int bitmapWidth;
    int bitmapHeight;

    public BitmapRotation(Bitmap bitmap, int rotation) {
        // Java's % keeps the sign, so 450 becomes 90 but -90 stays -90.
        this.rotation = rotation % 360;
        setBitmap(bitmap);
    }

    public final int getRotation() {
        return rotation % 360;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            updateBounds();
        }
    }

    /**
     * Only the size of the mapped rectangle is used, so the translations do not change the result.
     * Example: 200x100 at 90 degrees gives 100 by 200.
     */
    final void updateBounds() {
        Matrix matrix = new Matrix();
        int halfWidth = bitmapWidth / 2;
        int halfHeight = bitmapHeight / 2;
        matrix.preTranslate(-halfWidth, -halfHeight);
        matrix.postRotate(rotation);
        matrix.postTranslate(halfWidth, halfWidth);
        RectF bounds = new RectF(0.0F, 0.0F, bitmapWidth, bitmapHeight);
        matrix.mapRect(bounds);
        rotatedWidth = (int)bounds.width();
        rotatedHeight = (int)bounds.height();
    }
}
