/*
 * Finds the launcher screen the way the system does, through the package manager's launch Intent,
 * so the manifest decides which class starts. UserActivityTest reuses launch to get MainActivity.
 */
package com.evsavo;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app under Robolectric as Android's launcher does: mvn test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	public static Activity launch() throws Exception {
		// The component in this Intent names the manifest's launcher activity.
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evsavo");
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the screen through create, start and resume.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void start() throws Exception {
		System.out.println("Started " + launch().getLocalClassName());
	}
}
