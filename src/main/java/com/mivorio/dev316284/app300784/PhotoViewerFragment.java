/*
 * Builds one photo page from its arguments Bundle. newInstance stores the path, title, caption and
 * panel visibility there. onCreateView reads them back, starts the image load through ImageLoader,
 * and fills in the texts and the info panel. setInfoVisible needs onCreateView to have run first,
 * since it uses the panel found there.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One viewer page: the photo at an asset path, with its title and caption in a sliding info panel.
 * The hosting viewer activity receives the photo's taps (click listener) and long-presses (context
 * menu listener).
 */
public final class PhotoViewerFragment extends Fragment {

	private SlidingPanel infoPanel;

	/**
	 * Keeps all values in the arguments, so a fragment rebuilt by the pager gets them back.
	 * viewerOption is only kept; nothing reads it.
	 */
	public static PhotoViewerFragment newInstance(final String assetPath, final String title,
			final String caption, final boolean visible, final int viewerOption) {
		final PhotoViewerFragment f = new PhotoViewerFragment();
		final Bundle args = new Bundle();
		args.putString("path", assetPath);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("visible", visible);
		args.putInt("viewer_option", viewerOption);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final String path = args.getString("path");
		final View page = inflater.inflate(R.layout.photo_viewer_page, container, false);

		final PhotoPagerImageView photo = (PhotoPagerImageView) page.findViewById(R.id.photo);
		// The cast requires the hosting activity to implement View.OnClickListener; any other host
		// throws ClassCastException here.
		photo.setOnClickListener((View.OnClickListener) getActivity());
		photo.setOnCreateContextMenuListener(getActivity());
		// The tag holds the path this view still awaits; BitmapLoadCallback clears it once filled.
		photo.setTag(path);
		// A non-null result is shown right away and the tag is cleared, so nothing still waits on
		// this view. When the result is null, the view keeps the path tag for BitmapLoadCallback.
		final BitmapDrawable bd = ImageLoader.create(getActivity()).load(path,
				new BitmapLoadCallback(photo, path));
		if (bd != null) {
			photo.setImageBitmapAndReset(bd.getBitmap());
			photo.setTag(null);
		}

		((TextView) page.findViewById(R.id.photo_title)).setText(args.getString("title"));
		((TextView) page.findViewById(R.id.photo_caption)).setText(args.getString("caption"));
		infoPanel = (SlidingPanel) page.findViewById(R.id.info_panel);
		// No animation on creation, so the panel simply starts in the state the viewer passed in.
		infoPanel.setPanelVisible(args.getBoolean("visible"), false);
		return page;
	}

	/**
	 * Slides the info panel in or out.
	 */
	public void setInfoVisible(final boolean visible) {
		// Animated, unlike the initial state set in onCreateView.
		infoPanel.setPanelVisible(visible, true);
	}
}
