package com.mivorio.dev316284.app300784;

/**
 * This just eats unhandled events.
 *
 */
public class SimpleGestureListener implements GestureListener
{
	/**
	 * Reports every gesture as handled without acting on it.
	 */
	public boolean onGesture(final TwoFingerGestureDetector pDetector)
	{
		return true;
	}
}
