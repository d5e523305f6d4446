package com.mivorio.dev316284.app300784;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Pages one photo per entry of Gallery28492_photo_files. The state adapter discards off-screen
 * fragments and rebuilds them through getItem().
 */
public final class Gallery28492ContentPagerAdapter extends FragmentStatePagerAdapter {
	final Gallery28492_Content content;

	/*
	 * Weak references to the created fragments, keyed by page position.
	 * Used by getFragment().
	 */
	private Map fragments = new HashMap();

	public Gallery28492ContentPagerAdapter(Gallery28492_Content _content, FragmentManager fm) {
		super(fm);
		content = _content;
	}

	/**
	 * Return a reference to a fragment created by this pagerAdapter.
	 * 
	 * @param idx The index of the page. This corresponds to what is returned
     * 		from getItem().
	 * @return The fragment associated with the desired page.
	 */
	public Fragment getFragment(int idx) {
		// Returns null if the page was never instantiated, was destroyed, or its fragment has been
		// garbage collected.
		WeakReference weakReference = (WeakReference) fragments.get(idx);
		Fragment frag = null;
		if (weakReference != null) {
			frag = (Fragment) weakReference.get();
		}
		return frag;
	}

	/**
	 * Override the destroyItem method to clear the weak reference to the
	 * fragment we are about to destroy.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only the reference is cleared and the map entry stays, so getFragment() returns null for
		// this position afterwards.
		super.destroyItem(container, position, object);
		WeakReference weakReference = (WeakReference) fragments.get(position);
		if (weakReference != null) {
			weakReference.clear();
		}
	}

	@Override
	public int getCount() {
		final Resources resources = content.getResources();
		// The count follows the file array alone. The titles and captions arrays need at least as
		// many entries, or getItem() throws ArrayIndexOutOfBoundsException.
		final int count = resources.getStringArray(R.array.Gallery28492_photo_files).length;
		return count;
	}

	@Override
	public Fragment getItem(int position) {
		PhotoViewerFragment frag = null;
		final Resources resources = content.getResources();
		if (resources != null) {
			// get filenames
			final String[] photoFiles = resources.getStringArray(R.array.Gallery28492_photo_files);
			final String[] photoTitles = resources
					.getStringArray(R.array.Gallery28492_photo_titles);
			final String[] photoCaptions = resources
					.getStringArray(R.array.Gallery28492_photo_captions);
			if (photoFiles != null && photoTitles != null
					&& photoCaptions != null) {
				// Asset path example: file "a.jpg" gives
				// "Gallery28492/gallery_300784_316284_28492/a.jpg".
				frag = PhotoViewerFragment.newInstance("Gallery28492"
												+ "/"
												+ "gallery_300784_316284_28492"
												+ "/" + photoFiles[position], 
												photoTitles[position],
												photoCaptions[position], 
												this.content.mVisible, this.content.mViewerSettings);
			}
		}

		return frag;
	}

	/**
	 * On each Fragment instantiation, we store a WeakReference to the created
	 * Fragment in our 'fragments' HashMap, which is used by getFragment().
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The superclass may return a fragment restored from saved state without calling
		// getItem(), so the reference is recorded here.
		Object item = super.instantiateItem(container, position);

		if (item != null) {
			// The cast holds only while every page is a PhotoViewerFragment, as getItem() builds
			// them.
			PhotoViewerFragment frag = (PhotoViewerFragment) item;
			WeakReference weakReference = (WeakReference) this.fragments
					.get(position);
			if (weakReference != null) {
				// The stale reference for this position is cleared before a reference to the
				// current fragment replaces it.
				weakReference.clear();
			}
			this.fragments.put(position, new WeakReference<PhotoViewerFragment>(
					frag));
		}

		return item;
	}

}
