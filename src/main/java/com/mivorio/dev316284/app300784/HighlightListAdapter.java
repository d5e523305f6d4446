/*
 * A ThumbnailListAdapter variant that gives every row built by the parent class a fixed selector
 * background.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class HighlightListAdapter extends ThumbnailListAdapter {

    public HighlightListAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // A null row from the parent is returned unchanged.
        if (row != null) {
            row.setBackgroundResource(R.drawable.dash_list_selector_holo_light);
        }
        return row;
    }
}
