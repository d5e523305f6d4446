/*
 * Base for a banner that subclasses supply through a layout id, a binder and a show condition.
 * show inflates the banner, adds it to a parent and, for the UP or DOWN side, schedules a slide
 * animation. createView returns null when canShow is false, and show then returns false.
 */
package com.mivorio.dev316284.app300784;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public abstract class SlideInBanner
{
	BannerHost host;
	boolean shown = false;
	
	public View createView(final LayoutInflater pInflater)
	{
		View  view = null;
		final int layoutId = getLayoutId();

		if (canShow() && pInflater != null)
		{
			// Inflated without a parent, so the root's layout parameters from the layout file are
			// not applied.
			view = pInflater.inflate(layoutId, null);

			if (view != null)
			{
				bindView(view);
			}
		}
		
		return view;
	}
	
	protected void onAttach(final Activity pActivity)
	{
	}
	
	protected abstract int getLayoutId();
	protected abstract boolean bindView(final View pView);
	protected abstract boolean canShow();
	protected void onShow(final Activity pActivity)
	{
	}
	protected void onHide(final Activity pActivity)
	{
	}
	
	public boolean show(final Activity pActivity, final ViewGroup pParent, PanelCallbacks pSide)
	{
		if (pActivity != null && pParent != null)
		{
			final View view = createView(pActivity.getLayoutInflater());
	
			if (view != null)
			{
				pParent.addView(view);
				
				switch (pSide)
				{
				case UP:
					if (ActivityStates.isUsable(pActivity))
					{
						Handler hnd = new Handler();
						
						// Ends one full height of the view above where it starts; the DOWN case
						// mirrors this with 1.
						TranslateAnimation anim = new TranslateAnimation(
						          Animation.RELATIVE_TO_SELF, 0,
						          Animation.RELATIVE_TO_SELF, 0,
						          Animation.RELATIVE_TO_SELF, 0,
						          Animation.RELATIVE_TO_SELF, -1);
						
						// Each slide runs for 500 ms, speeding up as it goes.
						anim.setDuration(500);
						anim.setInterpolator(new AccelerateInterpolator(1.0f));
						anim.setAnimationListener(new VisibilityAnimationListener(view));
						// The animation starts 20000 ms after show, on the looper of the thread
						// that called show.
						hnd.postDelayed(new AnimationStarter(view, anim), 20000);
					}
					break;
				case DOWN:
					if (ActivityStates.isUsable(pActivity))
					{
						Handler hnd = new Handler();
						
						TranslateAnimation anim = new TranslateAnimation(
						          Animation.RELATIVE_TO_SELF, 0,
						          Animation.RELATIVE_TO_SELF, 0,
						          Animation.RELATIVE_TO_SELF, 0,
						          Animation.RELATIVE_TO_SELF, 1);
						
						anim.setDuration(500);
						anim.setInterpolator(new AccelerateInterpolator(1.0f));
						anim.setAnimationListener(new VisibilityAnimationListener(view));
						hnd.postDelayed(new AnimationStarter(view, anim), 20000);
					}
					break;
				}
				
				
				// True once the view is added, whether or not an animation was scheduled.
				return true;
			}
		}
		
		return false;

	}

}
