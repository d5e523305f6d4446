package com.mivorio.dev316284.app300784;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

import junit.framework.Assert;

/**
 * Static helpers for the action bar, the options menu and moving between the activities listed in
 * resources.
 */
final class ActivityHelper {

    /**
     * Handles a selected options menu item.
     * 
     * @param activity
     *            The activity which should perform the handling.
     * @param item
     *            The selected menu item.
     * @return Returns true if the item's action was successfully performed.
     */
    static final
    boolean handleOptionsItemSelected( final Activity activity, final MenuItem item )
    {
        // Unhandled ids return false so the activity can apply its default handling.
        switch ( item.getItemId() )
        {
            case android.R.id.home:
            {
                // With no launcher intent, for example when already on the launcher, home is not
                // consumed and false is returned.
                final Intent i = createLauncherIntent(activity);
                if (i != null) {
                	activity.startActivity(i);
                	return true;
                }
                break;
            }

            case R.id.about:
                // Dialog id 0 is the about dialog; the activity has to create it for that id.
                activity.showDialog(0);
                return true;
                
            default :
            	break;
        }
        return false;
        
    }

    /**
     * Creates an {@link Intent} pointing to the launcher {@link Activity} of the
     * application.
     * 
     * @param c
     *            The context used to create the intent. The current
     *            {@link Activity#getPackageName()} is used to determine certain parts of the
     *            intent. Additionally if the application's launcher {@link Activity} is the current
     *            {@link Activity} itself, this method should not be called (i.e. return null).
     * @return Returns null if no launcher activity is specified or the current activity class is
     *         identical to the specified one.
     */
    private static final
    Intent createLauncherIntent( final Context c )
    {
        final String packageName = c.getPackageName();
        final String classNameActivity = c.getClass().getName();
        final String launcherActivity = c.getResources().getString( R.string.activity_launcher_name );

        // An empty activity_launcher_name means no launcher is configured.
        if ( !launcherActivity.equals( "" ) ) 
        {
            // The resource holds a name relative to the package, e.g. "Main" becomes packageName +
            // ".Main".
            final String classNameLauncher = packageName + "." + launcherActivity;
            try
            {
                Class<?> clsA = Activity.class;
                Class<?> clsL = Class.forName( classNameLauncher );
                // Null unless the class is an Activity and differs from the calling one.
                if ( ( clsA.isAssignableFrom( clsL ) ) &&
                     ( classNameActivity.equals( clsL.getName() ) == false ) )
                {
                    final Intent i = new Intent(c, clsL);
                    
                    // Clear all (intermediate) activities on top of the launcher activity.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    
                    return i;
                }
            }
            catch ( final ClassNotFoundException e )
            {
                // A missing class is only logged and treated as no launcher.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Selects the defined element in the action bar's navigation drop down menu.
     * <p>
     * This method only has an effect if {@link #setupNavigationDropdown(ActionBar, int)} was called
     * before for the supplied {@link ActionBar}.
     * 
     * @param actionBar
     *            The {@link ActionBar} of an activity.
     * @param position
     *            The index of the navigation item to select (starting with 0).
     */
    
    static void selectNavigationItem( final ActionBar actionBar, final int position ) {
        // A null action bar makes this a no-op.
        if (actionBar != null) {
        	actionBar.setSelectedNavigationItem( position );
        }
    }
    
    /**
     * @param actionBar
     *            The {@link ActionBar} of an activity.
     * @param title
     *            The title to apply to the action bar.
     */
    static void setActionBarTitle( final ActionBar actionBar, final String title ) {
        if (actionBar != null) {
        	actionBar.setTitle( title );
        }
    }
    
    /**
     * Configures the home button and title display for the action bar.
     * 
     * @param actionBar
     *            The {@link ActionBar} of an activity.
     * @param setDisplayShowTitleEnabled
     *            Specifies whether or not the title is displayed.
     */
    static void configureHomeAndTitle(final ActionBar actionBar, final boolean setDisplayShowTitleEnabled) {
        if ( actionBar != null ) {
        	// These make the home icon send android.R.id.home, which handleOptionsItemSelected
        	// handles.
        	actionBar.setDisplayShowHomeEnabled( true );
        	actionBar.setHomeButtonEnabled( true );
        	actionBar.setDisplayShowCustomEnabled(false);
        	actionBar.setDisplayHomeAsUpEnabled(true);
        	actionBar.setDisplayHomeAsUpEnabled(false);
        	actionBar.setDisplayShowTitleEnabled(setDisplayShowTitleEnabled);
        }
    }

    /**
     * @param context
     *            The context of the current activity.
     * @return Returns the index of the current activity starting
     *         with 0. Returns &lt; 0 in case it wasn't found.
     */
    static int getActivityIndex(final Context context) {
        int index = -1;
        // Entries are class names relative to the application package; the context must be the
        // activity itself for its class name to match.
        final String[] classes = context.getResources().getStringArray(R.array.activity_classes);
        String packageName = context.getPackageName();
        String className = context.getClass().getName();
        final String compareTo = packageName + ".";
        for ( int i = 0, length = classes.length; i < length; i++) {
        	final String c = classes[i];
            if (className.equals(compareTo+c)) {
                index = i;
                // First match wins, so a duplicate entry resolves to its lowest index.
                break;
            }
        }
        return index;
    }

	/**
	 * Sets up navigation drop down in action bar.
	 * <p>
	 * Make sure to select the element which handles the current activity
	 * using {@link ActionBar#setSelectedNavigationItem(int)}.
	 * 
	 * @param actionBar
	 *            The {@link ActionBar} of an activity.
	 * @param dropDownIndex
	 *            The starting index of current activity
	 */
	static final void setupNavigationDropdown(final ActionBar actionBar,
			final int dropDownIndex) {
		// Throws on a negative index, so a -1 from getActivityIndex must be checked first.
		Assert.assertTrue(dropDownIndex >= 0);
		if (actionBar != null) {
			// The themed context makes the dropdown rows match the bar's theme.
			final Context context = actionBar.getThemedContext();
			final ArrayAdapter<CharSequence> activityAdapter = ArrayAdapter
					.createFromResource(context, R.array.activity_titles,
							R.layout.sherlock_spinner_dropdown_item);
			activityAdapter
			.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);

			// The caller still has to select the current entry, e.g. with selectNavigationItem.
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			actionBar.setListNavigationCallbacks(activityAdapter,
					new ActionBarNavigationListener(context, dropDownIndex, actionBar));
		}
	}
}
