/*
 * A launch check, not an assertion test. It resolves the launcher activity from the manifest,
 * starts it under Robolectric, waits for the dashboard thumbnails, prints the row texts and draws
 * the window into a PNG file. GraphicsMode NATIVE makes decor.draw produce real pixels in the
 * bitmap.
 */
package com.mivorio.dev316284.app300784;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host: the activity the manifest declares as MAIN/LAUNCHER. Prints the rows
 * it shows and saves a screenshot to target/dashboard.png. Not part of the test run; see README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// setPackage limits resolution to this app, so no other installed app's launcher can
		// match.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
		// asSubclass throws ClassCastException at once if the manifest's launcher class is not an
		// Activity.
		Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, main).setup().get();
		System.out.println("Started " + cls.getName() + ": " + activity.getTitle());

		ListView list = (ListView) activity.findViewById(R.id.dashboard_list);
		// Each round sleeps 20 ms so background icon work can finish, then idles the main looper
		// to run what it posted. There are at most 100 rounds, about 2 s in total.
		for (int wait = 0; wait < 100 && hasPendingIcon(list); wait++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Only children that were laid out are printed, not every adapter item.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println("Row " + i + ": " + ((TextView) row.findViewById(R.id.dashboard_title)).getText()
					+ " - " + ((TextView) row.findViewById(R.id.dashboard_subtitle)).getText());
		}

		View decor = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// The path is relative to the working directory; FileOutputStream throws if the target
		// directory does not exist.
		try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/dashboard.png");
	}

	private static boolean hasPendingIcon(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// A row counts as pending while its thumbnail ImageView has no drawable.
			if (((ImageView) list.getChildAt(i).findViewById(R.id.dashboard_thumbnail)).getDrawable() == null) {
				return true;
			}
		}
		return false;
	}
}
