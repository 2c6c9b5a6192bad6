/*
 * Gives the app a foreign three-byte signing certificate and checks that each of three activities
 * refuses to start. create must throw ArithmeticException, the process must be recorded as killed,
 * and no window content may exist. After the loop it checks that nothing followed: no dialog, no
 * started activity and no log under the tag "Test".
 */
package com.plugin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Process;
import com.fenvelio.requestpermission.RequestUserPermission;
import com.plugin.UnityPlayer.UnityPlayerActivity;
import com.plugin.Video.FullscreenActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class SignatureCheckTest {

	@Test
	public void foreignSignatureStopsEveryOnCreate() {
		Application app = RuntimeEnvironment.getApplication();
		// The mutable package info is what the package manager reports for this app, so the
		// activity's check reads this signature.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(new byte[] { 1, 2, 3 }) };
		for (Class<? extends Activity> type : List.of(RequestUserPermission.class, FullscreenActivity.class,
				UnityPlayerActivity.class)) {
			// Cleared each round so that wasKilled reflects only this activity's create.
			ShadowProcess.clearKilledProcesses();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type);
			assertThrows(ArithmeticException.class, controller::create);
			assertTrue(ShadowProcess.wasKilled(Process.myPid()));
			// A null decor view shows that no content view was set before create stopped.
			assertNull(controller.get().getWindow().peekDecorView());
		}
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(ShadowLog.getLogsForTag("Test").isEmpty());
	}
}
