package com.mivorio.dev316284.app300784;

public final class EasingUtils
{
	
		// Cubic ease-out of time t over duration d, covering the change c.
		public static float easeOut(float t, float c, float d)
		{
			// Example: t = d/2 and c = 100 gives 100 * (1 - 0.125) = 87.5.
			return c * ((t = t / d - 1) * t * t + 1);
		}

	
}
