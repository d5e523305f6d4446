/*
 * Looks up the shared model for the provider's history file and uses the menu item id as the
 * activity index, starting the returned intent unless the action check blocked it.
 */
package com.mivorio.dev316284.app300784;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

final class ShareItemClickListener implements MenuItem.OnMenuItemClickListener {
    ShareItemClickListener(ShareActionProvider provider) {
        this.provider = provider;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ActivityChooserModel model = ActivityChooserModel.get(provider.context, provider.shareHistoryFileName);
        Intent intent = model.chooseActivity(item.getItemId());
        if (intent != null) {
            provider.context.startActivity(intent);
        }
        // Always true, so the click counts as handled even when it was blocked.
        return true;
    }

    final ShareActionProvider provider;
}
