/*
 * Robolectric tests of app start. The launcher activity is looked up from the manifest rather than
 * named, and signing up with a password must open the menu and store the user. Every declared
 * screen must open with an ad banner unless it is an AccountingActivity.
 */
package com.fennonor.Accounting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;

import com.fennonor.util.DBFunction;
import com.fennonor.util.DBUtility;
import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherStartsSignInAndPasswordOpensMenu() throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		ResolveInfo launcher = pm.resolveActivity(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.fennonor.Accounting"), 0);
		assertNotNull(launcher);
		Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(
				new ComponentName(launcher.activityInfo.packageName, launcher.activityInfo.name));
		Activity start = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();

		Steps.click(start, R.id.startButton);
		Steps.answer("4321");
		// The password answered in the dialog becomes the stored user, checked below.
		Activity menu = Steps.awaitNext(start);

		assertTrue(menu instanceof MainAction);
		assertTrue(start.isFinishing());
		DBUtility db = new DBUtility(menu);
		db.openConnection();
		assertTrue(new DBFunction(db).checkUserExist("4321"));
		db.closeConnection();
	}

	/**
	 * Searches the view tree depth first for an ad view; the loop stops at once for views that
	 * aren't groups.
	 */
	private static boolean hasAd(View v) {
		if (v instanceof AdView) return true;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (hasAd(((ViewGroup) v).getChildAt(i))) return true;
		}
		return false;
	}

	@Test
	public void everyScreenOfTheManifestOpensWithItsBanner() throws Exception {
		ActivityInfo[] screens = RuntimeEnvironment.getApplication().getPackageManager()
				.getPackageInfo("com.fennonor.Accounting", PackageManager.GET_ACTIVITIES).activities;
		// Twelve activities are declared, so adding or removing one changes this count.
		assertEquals(12, screens.length);
		for (ActivityInfo screen : screens) {
			Activity a = Robolectric.buildActivity(Class.forName(screen.name).asSubclass(Activity.class)).setup().get();
			// The banner must be present exactly when the screen is not an AccountingActivity, and
			// the screen's name is the failure message.
			assertEquals(screen.name, !(a instanceof AccountingActivity), hasAd(a.getWindow().getDecorView()));
		}
	}
}
