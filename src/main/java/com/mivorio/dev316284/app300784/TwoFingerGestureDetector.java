/*
 * Tracks a two-pointer gesture by keeping copies of the current and previous motion events. From
 * them it derives the span vector between the pointers, its midpoint, the time between the events
 * and summed pressures. updateState must be fed events with at least two pointers, and the span
 * lengths are computed lazily after each update.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public final class TwoFingerGestureDetector
{
    // states
    boolean            inProgress;

    MotionEvent        currentEvent;
    GestureListener    listener;
    float              focusX, focusY;
    private float           span;

	private float           spanX, spanY;
    private float           prevSpan;

    private float           prevSpanX, prevSpanY;
    float              prevRawX  = 0;
    float              prevRawY  = 0;

    boolean            handled;
    
    Context            context;
    MotionEvent        prevEvent;

    long               timeDelta;
    float              pressure, pressureDelta, edgeSlop;

    float              spanAngle;

	public TwoFingerGestureDetector(final Context pContext, final GestureListener pL)
	{
	    ViewConfiguration config;

	    config = ViewConfiguration.get(pContext);
	    context = pContext;
	    listener = pL;
	    // Scaled to the screen density by ViewConfiguration.
	    edgeSlop = config.getScaledEdgeSlop(); 
	}

	static float focusX(final MotionEvent se)
	{
		return se.getX() - se.getRawX() + se.getX(1);
	}

	static float focusY(final MotionEvent se)
	{
	    return se.getY() - se.getRawY() + se.getY(1);
	}

	/**
	 * Recycles both held copies and clears the progress and handled flags.
	 */
	final void reset()
	{
	    if (currentEvent != null)
	    {
	        currentEvent.recycle();
	        currentEvent = null;
	    }
	    if (prevEvent != null)
	    {
	        prevEvent.recycle();
	        prevEvent = null;
	    }
	    handled = inProgress = false;
	}

	public final float getSpan()
	{
	    // -1 marks a span not yet computed since the last update; for example, spanX 3 and spanY 4
	    // give 5, which is kept until the next update.
	    if (span == -1)
	    {
	        span = (float)Math.sqrt(spanX * spanX + spanY * spanY);
	    }
	    return span;
	}

	public final float getPrevSpan()
	{
	    if (prevSpan == -1)
	    {
	        prevSpan = (float)Math.sqrt(prevSpanX * prevSpanX + prevSpanY * prevSpanY);
	    }
	    return prevSpan;
	}

	final void updateState(final MotionEvent event)
	{
		// save the old motion event
		if (prevEvent != null)
			prevEvent.recycle();
		prevEvent = currentEvent;

		// The incoming event is copied because the framework may recycle it after dispatch; the
		// older copy was recycled above.
		currentEvent = MotionEvent.obtain(event);

		// reset state
		span = prevSpan = spanAngle = -1;

		// The first event stands as its own previous. Both events need at least two pointers
		// since index 1 is read unconditionally.
		final MotionEvent pe = prevEvent != null ? prevEvent : currentEvent;
		float pX0, pY0, pX1, pY1;

		pX0 = pe.getX(0);
		pY0 = pe.getY(0);
		pX1 = pe.getX(1);
		pY1 = pe.getY(1);

		float cX0, cY0, cX1, cY1; 
		cX0 = event.getX(0);
		cY0 = event.getY(0);
		cX1 = event.getX(1);
		cY1 = event.getY(1);
		
		spanX = cX1 - cX0;
		spanY = cY1 - cY0;
		prevSpanX = pX1 - pX0;
		prevSpanY = pY1 - pY0;
		
	    // Midpoint of the two pointers: pointers at (100, 200) and (300, 400) give a span of (200,
	    // 200) and a focus of (200, 300).
	    this.focusX = cX0 + spanX * 0.5f;
	    this.focusY = cY0 + spanY * 0.5f;
		
		// Zero on the first update, when the event is compared with itself.
		timeDelta = event.getEventTime() - pe.getEventTime();
		pressure = event.getPressure(0) + event.getPressure(1);
		pressureDelta = pe.getPressure(0) + pe.getPressure(1);
	}

}
