package com.mivorio.dev316284.app300784;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * Store links and share text for the store this build targets, fixed once at class load by
 * AppStore.current().
 */
public final class StoreLinks {
    public static final AppStore store = AppStore.current();

    /**
     * Returns null when context is null. Amazon is checked before Samsung, so a Kindle Fire device
     * gets the Amazon text even in a non-Amazon build.
     */
    public static Intent createShareIntent(Context context) {
        Intent intent = null;
        if (context != null) {
            intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            if (isAmazon()) {
                String s = String.format(context.getString(R.string.share_app_amazon), new Object[] {
                    context.getString(R.string.app_name), "http://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName()
                });
                intent.putExtra("android.intent.extra.TEXT", s);
            } else
            if (isSamsung()) {
                String s1 = String.format(context.getString(R.string.share_app_samsung), new Object[] {
                    context.getString(R.string.app_name), "http://www.samsungapps.com/appquery/appDetail.as?appId=" + context.getPackageName()
                });
                intent.putExtra("android.intent.extra.TEXT", s1);
            } else {
                String s2 = String.format(context.getString(R.string.share_app_google), new Object[] {
                    context.getString(R.string.app_name), "https://play.google.com/store/apps/details?id=" + context.getPackageName()
                });
                intent.putExtra("android.intent.extra.TEXT", s2);
            }
        }
        new StringBuilder("createAppShareIntent: ").append(intent).toString();
        return intent;
    }

    public static String getSamsungDeepLink(Context context, String s) {
        String s1 = "";
        if (context != null) {
            s1 = buildSamsungLink(context.getPackageName());
        }
        if (s != null && !s.equals("")) {
            Uri uri = Uri.parse(s);
            if (uri != null) {
                String s2 = uri.getQueryParameter("id");
                if (s2 != null) {
                    s1 = buildSamsungLink(s2);
                }
            } else {
                int i = s.indexOf("details?id=");
                if (i >= 0) {
                    int l = i + "details?id=".length();
                    s1 = buildSamsungLink(s.substring(l));
                }
            }
        }
        new StringBuilder("samsung deeplink: ").append(s1).toString();
        return s1;
    }

    /**
     * Returns "" for null or unmatched input. "?q=pub:" must be tested before "?q=", or the "pub:"
     * prefix would be kept. Examples: "...developer?id=Foo" gives "android?s=Foo", and
     * ".../gp/product/B00X" gives "android?asin=B00X". Any text after the id is kept as is.
     */
    public static String toMarketPath(String s) {
        if (s != null) {
            int i = s.indexOf("details?id=");
            if (i >= 0) {
                int i1 = i + "details?id=".length();
                return "android?p=" + s.substring(i1);
            }
            int j = s.indexOf("developer?id=");
            if (j >= 0) {
                int j1 = j + "developer?id=".length();
                return "android?s=" + s.substring(j1);
            }
            int k = s.indexOf("?q=pub:");
            if (k >= 0) {
                int k1 = k + "?q=pub:".length();
                return "android?s=" + s.substring(k1);
            }
            int l = s.indexOf("?q=");
            if (l >= 0) {
                int l1 = l + "?q=".length();
                return "android?s=" + s.substring(l1);
            }
            int i1 = s.indexOf("?asin=");
            if (i1 >= 0) {
                // The match keeps its own "?asin=" prefix: "...?asin=B1" gives "android?asin=B1".
                return "android" + s.substring(i1);
            }
            int j1 = s.indexOf("/gp/product/");
            if (j1 >= 0) {
                int k1 = j1 + "/gp/product/".length();
                return "android?asin=" + s.substring(k1);
            }
        }
        return "";
    }

    /**
     * Tries s with any handler first, then s1 in a browser. A toast appears only if the browser
     * step lets an ActivityNotFoundException escape.
     */
    public static void openLink(Context context, String s, String s1) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(s));
        try {
            context.startActivity(intent);
            return;
        } catch (ActivityNotFoundException _ex) {
        }

        try {
            openBrowser(context, s1);
            return;
        } catch (ActivityNotFoundException _ex1) {

        }

        // Amazon and Samsung builds share one message; every other build gets the Play message.
        if (isAmazon()) {
            Toast.makeText(context, R.string.no_app_found_to_open_market_link, 0).show();
            return;
        }
        if (isSamsung()) {
            Toast.makeText(context, R.string.no_app_found_to_open_market_link, 0).show();
            return;
        } else {
            Toast.makeText(context, R.string.no_app_found_to_open_play_link, 0).show();
            return;
        }
    }

    /**
     * Does nothing for null or empty s. It names one explicit browser activity, so
     * ActivityNotFoundException is thrown when that package is absent.
     */
    private static void launchIntent(Context context, String s, String s1, String s2, String s3) {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (s != null && !s.equals("")) {
            intent.setData(Uri.parse(s));
            intent.addCategory(s1);
            intent.setClassName(s2, s3);
            context.startActivity(intent);
        }
    }

    /**
     * True for an Amazon build or on any Kindle Fire device, whatever store the build targets.
     */
    public static boolean isAmazon() {
        if (store != AppStore.AMAZON_APP_STORE && !isKindleFire()) {
            return false;
        } else {
            return true;
        }
    }

    private static String buildSamsungLink(String s) {
        String s1 = "";
        if (s != null) {
            s1 = "samsungapps://ProductDetail/" + s;
        }
        return s1;
    }

    /**
     * Tries the stock browser, then the Google browser, then any BROWSABLE handler. Failures of
     * the last step are swallowed only on the SecurityException path. After a missing stock
     * browser, they propagate to the caller.
     */
    public static void openBrowser(Context context, String s) {
        try {
            launchIntent(context, s, "android.intent.category.BROWSABLE", "com.android.browser", "com.android.browser.BrowserActivity");
        } catch (ActivityNotFoundException _ex) {
            try {
                launchIntent(context, s, "android.intent.category.BROWSABLE", "com.google.android.browser", "com.google.android.browser.BrowserActivity");
            } catch (ActivityNotFoundException | SecurityException _ex1) {
                launchBrowsable(context, s);
            }
        } catch (SecurityException _ex) {
            try {
                launchBrowsable(context, s);
            } catch (ActivityNotFoundException | SecurityException _ex1) {
            }
        }
    }

    /**
     * Case-sensitive match; "KF" prefix covers later Kindle Fire model names.
     */
    public static boolean isKindleFire() {
        return Build.MANUFACTURER.equals("Amazon") && (Build.MODEL.equals("Kindle Fire") || Build.MODEL.startsWith("KF"));
    }

    /**
     * Lets the system pick any BROWSABLE handler; no-op for null or empty s.
     */
    private static void launchBrowsable(Context context, String s) {
        Intent intent = new Intent("android.intent.action.VIEW");
        if (s != null && !s.equals("")) {
            intent.setData(Uri.parse(s));
            intent.addCategory("android.intent.category.BROWSABLE");
            context.startActivity(intent);
        }
    }

    /**
     * Kindle Fire devices do not let apps set the wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        return isKindleFire();
    }

    public static boolean isSamsung() {
        if (store != AppStore.SAMSUNG_APP_STORE) {
            return false;
        } else {
            return true;
        }
    }

}
