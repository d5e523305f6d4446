package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class HighlightListAdapter extends ThumbnailListAdapter {

    public HighlightListAdapter(Context context) {
        super(context);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        View view1 = super.getView(i, view, viewgroup);
        if (view1 != null) {
            view1.setBackgroundResource(R.drawable.dash_list_selector_holo_light);
        }
        return view1;
    }
}
