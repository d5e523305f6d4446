/*
 * Supplies one PhotoViewerFragment page for each entry of the Gallery28490 photo file array,
 * reading the title and caption at the same index from parallel resource arrays.
 * FragmentStatePagerAdapter calls getItem to build a page and instantiateItem to attach it. This
 * class then records each attached fragment under its position as a weak reference, so getFragment
 * can return it later without keeping it alive. destroyItem clears that reference when the page is
 * torn down.
 */
package com.mivorio.dev316284.app300784;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class Gallery28490ContentPagerAdapter extends FragmentStatePagerAdapter {

	final Gallery28490_Content gallery;
	/**
	 * Maps autoboxed Integer positions to WeakReference<Fragment>. An entry is replaced on each
	 * instantiateItem and cleared, but not removed, on destroyItem.
	 */
	private Map fragmentRefs = new HashMap();
	
	public Gallery28490ContentPagerAdapter(final Gallery28490_Content activity, final FragmentManager m) {
		super(m);
		gallery = activity;
	}
	
	/**
	 * Returns null when the position was never attached, has been destroyed, or its fragment was
	 * garbage collected.
	 */
	public final Fragment getFragment(final int position) {
		Fragment f = null;
		final WeakReference<Fragment> fref = (WeakReference<Fragment>) fragmentRefs.get(position);
		if (fref != null) {
			f = fref.get();
		}
		return f;
	}
	
	@Override
	public final void destroyItem(final ViewGroup container, final int position, final Object object) {
		super.destroyItem(container, position, object);
		final WeakReference<Fragment> fref = (WeakReference<Fragment>) fragmentRefs.get(position);
		if (fref != null) {
			fref.clear();
		}
	}
	
	@Override
	public final int getCount() {
		// The count follows the files array only, so the titles and captions arrays must be at
		// least as long for getItem to index them.
		return gallery.getResources().getStringArray(R.array.Gallery28490_photo_files).length;
	}

	@Override
	public final Fragment getItem(final int position) {
		Fragment f = null;
		final Resources r = gallery.getResources();
		if (r != null) {
			final String[] files = r.getStringArray(R.array.Gallery28490_photo_files);
			final String[] titles = r.getStringArray(R.array.Gallery28490_photo_titles);
			final String[] captions = r.getStringArray(R.array.Gallery28490_photo_captions);
			if (files != null && titles != null && captions != null) {
				final String path = "Gallery28490" + "/" + "gallery_300784_316284_28490" + "/" + files[position];
				f = PhotoViewerFragment.newInstance(path, titles[position], captions[position], gallery.infoVisible, gallery.viewerOption);
			}
		}
		return f;
	}
	
	@Override
	public final Object instantiateItem(final ViewGroup container, final int position) {
		final Fragment item = (Fragment) super.instantiateItem(container, position);
		if (item != null) {
			final PhotoViewerFragment p = (PhotoViewerFragment) item;
			WeakReference<Fragment> fref = (WeakReference<Fragment>) fragmentRefs.get(position);
			if (fref != null) {
				fref.clear();
			}
			fref = new WeakReference<Fragment>(p);
			fragmentRefs.put(position, fref);
		}
		return item;
	}
}
