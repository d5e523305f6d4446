package com.mivorio.dev316284.app300784;

/**
 * Gesture listeners that handle various 2-finger motion events are notified via this interface. 
 *
 */
public interface GestureListener
{
	/**
	 * Implement this to handle your own events here.
	 * 
	 * @param pDetector The {@link TwoFingerGestureDetector} that sent this event
	 * @return True if you handled the event
	 */
	public boolean onGesture(final TwoFingerGestureDetector pDetector);	
}
