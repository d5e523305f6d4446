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

    public BitmapRotation(Bitmap bitmap1, int i) {
        // Java's % keeps the sign, so -90 stays -90 rather than becoming 270.
        rotation = i % 360;
        setBitmap(bitmap1);
    }

    public final int getRotation() {
        return rotation % 360;
    }

    /**
     * A null bitmap keeps the previous width, height and rotated bounds.
     */
    public final void setBitmap(Bitmap bitmap1) {
        bitmap = bitmap1;
        if (bitmap != null) {
            bitmapWidth = bitmap1.getWidth();
            bitmapHeight = bitmap1.getHeight();
            updateBounds();
        }
    }

    /**
     * Size of the rotated bounding box: a 200x100 bitmap at 90 degrees gives width 100 and height
     * 200.
     */
    final void updateBounds() {
        Matrix matrix = new Matrix();
        int i = bitmapWidth / 2;
        int j = bitmapHeight / 2;
        matrix.preTranslate(-i, -j);
        matrix.postRotate(rotation);
        matrix.postTranslate(i, i);
        RectF rectf = new RectF(0.0F, 0.0F, bitmapWidth, bitmapHeight);
        matrix.mapRect(rectf);
        rotatedWidth = (int)rectf.width();
        rotatedHeight = (int)rectf.height();
    }
}
