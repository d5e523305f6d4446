/*
 * Helpers that build share text, store deep links and market paths, and open links, choosing the
 * store-specific text by the store fixed at class load and by the isKindleFire device check.
 * Opening a link falls back from any handler, to two named browser activities, to any browsable
 * handler, and finally to a toast.
 */
package com.mivorio.dev316284.app300784;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

public final class StoreLinks {
    /**
     * Resolved once when the class initialises; isAmazon and isSamsung compare against it.
     */
    public static final AppStore store = AppStore.current();

    /**
     * Returns null for a null context. Otherwise it builds an ACTION_SEND plain-text intent whose
     * text is a store-specific string resource formatted with the app name and the store page for
     * this package. The store is checked in the order AMAZON_APP_STORE, then SAMSUNG_APP_STORE,
     * else GOOGLE_PLAY.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = null;
        if (context != null) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            if (isAmazon()) {
                String text = String.format(context.getString(R.string.share_app_amazon), new Object[] {
                    context.getString(R.string.app_name), "http://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName()
                });
                intent.putExtra(Intent.EXTRA_TEXT, text);
            } else
            if (isSamsung()) {
                String text = String.format(context.getString(R.string.share_app_samsung), new Object[] {
                    context.getString(R.string.app_name), "http://www.samsungapps.com/appquery/appDetail.as?appId=" + context.getPackageName()
                });
                intent.putExtra(Intent.EXTRA_TEXT, text);
            } else {
                String text = String.format(context.getString(R.string.share_app_google), new Object[] {
                    context.getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + context.getPackageName()
                });
                intent.putExtra(Intent.EXTRA_TEXT, text);
            }
        }
        return intent;
    }

    /**
     * Starts with the deep link for the caller's own package, or an empty string for a null
     * context. For a non-empty link, it replaces that with a deep link for the link's id query
     * parameter when one is present. Example: a link ending in details?id=com.example.app yields
     * the product-detail link for com.example.app.
     */
    public static String getSamsungDeepLink(Context context, String link) {
        String deepLink = "";
        if (context != null) {
            deepLink = buildSamsungLink(context.getPackageName());
        }
        if (link != null && !link.equals("")) {
            Uri uri = Uri.parse(link);
            if (uri != null) {
                String packageName = uri.getQueryParameter("id");
                if (packageName != null) {
                    deepLink = buildSamsungLink(packageName);
                }
            } else {
                int start = link.indexOf("details?id=");
                if (start >= 0) {
                    int idStart = start + "details?id=".length();
                    deepLink = buildSamsungLink(link.substring(idStart));
                }
            }
        }
        return deepLink;
    }

    /**
     * Checks the patterns in a fixed order and keeps everything after the match. The ?q=pub: test
     * must come before ?q= because it contains it, so ...?q=pub:Name gives android?s=Name and not
     * android?s=pub:Name. A ?asin= link keeps its prefix: ...?asin=B1 gives android?asin=B1. Null
     * or unmatched links give an empty string.
     */
    public static String toMarketPath(String link) {
        if (link != null) {
            int details = link.indexOf("details?id=");
            if (details >= 0) {
                int idStart = details + "details?id=".length();
                return "android?p=" + link.substring(idStart);
            }
            int developer = link.indexOf("developer?id=");
            if (developer >= 0) {
                int idStart = developer + "developer?id=".length();
                return "android?s=" + link.substring(idStart);
            }
            int publisher = link.indexOf("?q=pub:");
            if (publisher >= 0) {
                int idStart = publisher + "?q=pub:".length();
                return "android?s=" + link.substring(idStart);
            }
            int query = link.indexOf("?q=");
            if (query >= 0) {
                int idStart = query + "?q=".length();
                return "android?s=" + link.substring(idStart);
            }
            int asin = link.indexOf("?asin=");
            if (asin >= 0) {
                return "android" + link.substring(asin);
            }
            int product = link.indexOf("/gp/product/");
            if (product >= 0) {
                int idStart = product + "/gp/product/".length();
                return "android?asin=" + link.substring(idStart);
            }
        }
        return "";
    }

    /**
     * Tries link with any handler first, then browserLink in a browser. A toast appears only if the browser
     * step lets an ActivityNotFoundException escape.
     */
    public static void openLink(Context context, String link, String browserLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        try {
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException e) {
        }

        try {
            openBrowser(context, browserLink);
            return;
        } catch (ActivityNotFoundException e) {

        }

        // Reached only when both steps threw. The two non-Play stores share the market message,
        // and all other stores get the Play message.
        if (isAmazon()) {
            Toast.makeText(context, R.string.no_app_found_to_open_market_link, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isSamsung()) {
            Toast.makeText(context, R.string.no_app_found_to_open_market_link, Toast.LENGTH_SHORT).show();
            return;
        } else {
            Toast.makeText(context, R.string.no_app_found_to_open_play_link, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * Does nothing for null or empty link. It names one explicit browser activity, so
     * ActivityNotFoundException is thrown when that package is absent.
     */
    private static void launchIntent(Context context, String link, String category, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (link != null && !link.equals("")) {
            intent.setData(Uri.parse(link));
            intent.addCategory(category);
            intent.setClassName(packageName, className);
            context.startActivity(intent);
        }
    }

    /**
     * True for AMAZON_APP_STORE builds, or on any device that passes isKindleFire whatever the
     * store.
     */
    public static boolean isAmazon() {
        if (store != AppStore.AMAZON_APP_STORE && !isKindleFire()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null package yields an empty string rather than a link with a null suffix.
     */
    private static String buildSamsungLink(String packageName) {
        String link = "";
        if (packageName != null) {
            link = "samsungapps://ProductDetail/" + packageName;
        }
        return link;
    }

    /**
     * Tries two explicit browser activities, then any BROWSABLE handler. A SecurityException from
     * the first attempt goes straight to the generic launch, and any failure there is swallowed.
     * Failures of the generic launch reached from the first catch block escape to the caller,
     * where openLink catches ActivityNotFoundException.
     */
    public static void openBrowser(Context context, String link) {
        try {
            launchIntent(context, link, Intent.CATEGORY_BROWSABLE, "com.android.browser", "com.android.browser.BrowserActivity");
        } catch (ActivityNotFoundException e) {
            try {
                launchIntent(context, link, Intent.CATEGORY_BROWSABLE, "com.google.android.browser", "com.google.android.browser.BrowserActivity");
            } catch (ActivityNotFoundException | SecurityException e1) {
                launchBrowsable(context, link);
            }
        } catch (SecurityException e) {
            try {
                launchBrowsable(context, link);
            } catch (ActivityNotFoundException | SecurityException e1) {
            }
        }
    }

    public static boolean isKindleFire() {
        // Both comparisons are exact and case-sensitive; the model may match in full or by its KF
        // prefix.
        return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    /**
     * Lets the system pick any BROWSABLE handler; no-op for null or empty link.
     */
    private static void launchBrowsable(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (link != null && !link.equals("")) {
            intent.setData(Uri.parse(link));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            context.startActivity(intent);
        }
    }

    /**
     * Kindle Fire devices do not let apps set the wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        return isKindleFire();
    }

    /**
     * Unlike isAmazon, this depends only on the build's store, with no device check.
     */
    public static boolean isSamsung() {
        if (store != AppStore.SAMSUNG_APP_STORE) {
            return false;
        } else {
            return true;
        }
    }

}
