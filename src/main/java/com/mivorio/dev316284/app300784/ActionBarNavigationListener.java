/*
 * Handles a choice in the action bar's navigation list. The chosen position is looked up in the
 * activity_classes array, turned into a class under the app package, and started. The list's
 * selection is then put back on this screen's own index. Positions and array entries must line up,
 * because a position is used directly as an array index.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.content.Intent;

import com.actionbarsherlock.app.ActionBar;

/**
 * Opens the gallery chosen in the action bar's navigation list. Choosing the current gallery does
 * nothing.
 */
final class ActionBarNavigationListener implements ActionBar.OnNavigationListener {

	final Context context;
	final int currentIndex;
	final ActionBar actionBar;

	ActionBarNavigationListener(final Context c, final int index, final ActionBar bar) {
		context = c;
		currentIndex = index;
		actionBar = bar;
	}

	@Override
	public final boolean onNavigationItemSelected(final int position, final long id) {
		// Returning false leaves the event unhandled, and nothing is started.
		if (position == currentIndex) {
			return false;
		}
		// Entries of activity_classes are class names relative to the application package.
		final String[] classes = context.getResources().getStringArray(R.array.activity_classes);
		try {
			final Intent i = new Intent(context, Class.forName(context.getPackageName() + "." + classes[position]));
			context.startActivity(i);
		} catch (final ClassNotFoundException e) {
			// A name that does not resolve to a class is only logged. The list still snaps back
			// below.
			e.printStackTrace();
		}
		// The list goes back to the current gallery, so it is selected again on return.
		actionBar.setSelectedNavigationItem(currentIndex);
		return true;
	}
}
