/*
 * Builds the about dialog from the app name and the about text. The OK button has no listener, so
 * a tap only dismisses the dialog.
 */
package com.mivorio.dev316284.app300784;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Builds the about dialog (dialog id 0 of every screen).
 */
final class DialogFactory {

    static Dialog createDialog(final Activity activity) {
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.about_text)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
