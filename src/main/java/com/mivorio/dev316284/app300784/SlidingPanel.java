/*
 * A LinearLayout whose setPanelVisible shows or hides it, optionally sliding by its own height.
 * panelVisible records the requested state, and onSaveInstanceState writes it into a SavedState. A
 * restore reapplies that state without animation. An animated hide hands the panel to
 * HidePanelListener, which acts when the slide ends.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * An info panel that slides in and out by its own height and keeps its shown/hidden state across
 * a save and restore (it needs an id for that).
 */
public class SlidingPanel extends LinearLayout {
	/**
	 * The state asked for last; while the slide-out runs the panel is still VISIBLE.
	 */
	private boolean panelVisible;

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts from the visibility set in XML, so a panel declared gone stays hidden until it is
		// shown.
		panelVisible = getVisibility() == VISIBLE;
	}

	public void setPanelVisible(boolean visible, boolean animate) {
		panelVisible = visible;
		if (visible) {
			setVisibility(VISIBLE);
			// Slides up from one panel height below into place.
			if (animate)
				startAnimation(slide(1F, 0F));
		} else if (animate) {
			Animation anim = slide(0F, 1F);
			// The view stays VISIBLE while it slides down; HidePanelListener gets the panel to act
			// on when the animation ends.
			anim.setAnimationListener(new HidePanelListener(this));
			startAnimation(anim);
		} else {
			// Without animation the panel goes GONE at once, freeing its layout space.
			setVisibility(GONE);
		}
	}

	/**
	 * A vertical slide between multiples of the panel's own height (0 = in place, 1 = below it).
	 */
	private static Animation slide(float fromY, float toY) {
		TranslateAnimation anim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		// Both directions take 300 ms.
		anim.setDuration(300);
		return anim;
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.visible = panelVisible;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// The super state is restored first, then visibility is reapplied without animation, so
		// the panel reappears as it was instead of sliding in.
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		setPanelVisible(saved.visible, false);
	}

	public static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
		boolean visible;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Read order matches writeToParcel: the superclass data first, then one int that is
			// nonzero for visible.
			visible = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(visible ? 1 : 0);
		}
	}
}
