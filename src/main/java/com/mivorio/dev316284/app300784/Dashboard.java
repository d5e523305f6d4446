/*
 * Fills a ListView from HighlightListAdapter. A tap resolves the row's position through
 * activity_classes to a class under the app package and starts it. Each life cycle callback
 * forwards to AdManager: the ad hook runs before super on the way down (pause, destroy, back) and
 * after super on the way up (start, resume, stop). Dialog id 0 is the about dialog, and options
 * items go through ActivityHelper first.
 */
package com.mivorio.dev316284.app300784;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

/**
 * Launcher activity: lists the galleries of R.array.activity_classes with their titles, subtitles
 * and icons, and opens the one tapped.
 */
public class Dashboard extends SherlockActivity implements AdapterView.OnItemClickListener {

	HighlightListAdapter listAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dashboard);

		ActivityHelper.configureHomeAndTitle(getSupportActionBar(), true);

		listAdapter = new HighlightListAdapter(this);
		ListView listView = (ListView) findViewById(R.id.dashboard_list);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		AdManager.onCreate(this, (LinearLayout) findViewById(R.id.contentLayout));

		StatsTracker.onActivityCreate(this);
	}

	/**
	 * Opens the class named at the tapped row's index of activity_classes.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A name that does not resolve to a class is only logged, and the tap opens nothing.
		String[] classes = getResources().getStringArray(R.array.activity_classes);
		try {
			startActivity(new Intent(this, Class.forName(getPackageName() + "." + classes[position])));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		AdManager.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			return DialogFactory.createDialog(this);
		}
		return super.onCreateDialog(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.default_options_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// ActivityHelper gets the item first. The superclass sees it only when ActivityHelper
		// returns false.
		return ActivityHelper.handleOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AdManager.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdManager.onResume(this);
	}

	@Override
	protected void onPause() {
		AdManager.onPauseBegin();
		AdManager.onPause(this);
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		AdManager.onStop();
	}

	@Override
	public void onDestroy() {
		AdManager.onDestroy(this);
		// The adapter made in onCreate is released here, before super.onDestroy runs.
		listAdapter.release();
		super.onDestroy();
	}
}
