package com.mivorio.dev316284.app300784;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

final class ShareItemClickListener implements MenuItem.OnMenuItemClickListener {
    ShareItemClickListener(ShareActionProvider shareactionprovider) {
        provider = shareactionprovider;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuitem) {
        ActivityChooserModel activitychoosermodel = ActivityChooserModel.get(provider.context, provider.shareHistoryFileName);
        int i = menuitem.getItemId();
        Intent intent = activitychoosermodel.chooseActivity(i);
        if (intent != null) {
            provider.context.startActivity(intent);
        }
        return true;
    }

    final ShareActionProvider provider;
}
