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

    public ShareActionProvider(Context context1) {
        super(context1);
        context = context1;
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
    public void onPrepareSubMenu(SubMenu submenu) {
        submenu.clear();
        ActivityChooserModel activitychoosermodel = ActivityChooserModel.get(context, shareHistoryFileName);
        activitychoosermodel.setIntent(StoreLinks.createShareIntent(context));
        activitychoosermodel.setActionCheck(new ShareEnabledCallback(this));
        PackageManager packagemanager = context.getPackageManager();
        ShareItemClickListener shareitemclicklistener = new ShareItemClickListener(this);
        int i = activitychoosermodel.getActivityCount();
        for (int j = 0; j < i; j++) {
            ResolveInfo resolveinfo = activitychoosermodel.getActivity(j);
            submenu.add(0, j, j, resolveinfo.loadLabel(packagemanager))
                .setIcon(resolveinfo.loadIcon(packagemanager))
                .setOnMenuItemClickListener(shareitemclicklistener);
        }
    }

    final Context context;
    final String shareHistoryFileName;
    Availability availability;
}
