/*
 * One-method callback a pinch detector calls on each scale step.
 */
package com.mivorio.dev316284.app300784;

/**
 * Receives a pinch step: the factor since the previous step, around the focus point.
 */
interface ScaleListener {
	boolean onScale(float scale, float focusX, float focusY);
}
