/*
 * Fills the Share submenu each time the menu is prepared. The constructor fixes the history file
 * name. onPrepareSubMenu fetches the model for that file, gives it the share intent and the action
 * check, and then adds one menu item per target the model lists.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.SubMenu;

/**
 * The Share item of the options menu (res/menu/default_options_menu.xml creates it with a
 * Context). It has no action view: the item opens a submenu of the apps that take the app's
 * share text, in the order of ActivityChooserModel's history in share_history.xml. Choosing one
 * goes through ShareItemClickListener; ShareEnabledCallback is the model's action check.
 */
public class ShareActionProvider extends ActionProvider {

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
        shareHistoryFileName = "share_history.xml";
    }

    @Override
    public View onCreateActionView() {
        return null;
    }

    @Override
    public boolean hasSubMenu() {
        return true;
    }

    /**
     * Item id and order are the target's index in the model, as ShareItemClickListener expects.
     */
    @Override
    public void onPrepareSubMenu(SubMenu subMenu) {
        // This runs on every preparation, so clearing first stops items from piling up.
        subMenu.clear();
        ActivityChooserModel model = ActivityChooserModel.get(context, shareHistoryFileName);
        model.setIntent(StoreLinks.createShareIntent(context));
        model.setActionCheck(new ShareEnabledCallback(this));
        PackageManager packageManager = context.getPackageManager();
        ShareItemClickListener clickListener = new ShareItemClickListener(this);
        int activityCount = model.getActivityCount();
        for (int i = 0; i < activityCount; i++) {
            ResolveInfo activity = model.getActivity(i);
            // Using i for both id and order shows targets in the model's order and lets a clicked
            // item's id index straight back into the model. For example, the third item has id 2
            // and maps to getActivity(2).
            subMenu.add(0, i, i, activity.loadLabel(packageManager))
                .setIcon(activity.loadIcon(packageManager))
                .setOnMenuItemClickListener(clickListener);
        }
    }

    final Context context;
    final String shareHistoryFileName;
    Availability availability;
}
