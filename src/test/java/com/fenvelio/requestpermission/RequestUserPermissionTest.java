/*
 * Runs the permission activity's popup-then-request flow under Robolectric. It checks that
 * granting storage access sets the static PermissionGranted flag and finishes the activity, and
 * that a denial shows the popup again unless the rationale flag is off. start resets the shared
 * flag and calls the two private setup steps by reflection. dismissPopup closes the latest dialog
 * and drains the main looper, and answer feeds a permission result back through the activity's
 * result dispatch.
 */
package com.fenvelio.requestpermission;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RequestUserPermissionTest {
	/**
	 * The one permission every request and answer uses; answer also echoes it as the names extra.
	 */
	private static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE };

	// The activity attached but not created, then what onCreate runs after the signature check
	private static RequestUserPermission start() throws Exception {
		RequestUserPermission activity = Robolectric.buildActivity(RequestUserPermission.class).get();
		// The flag is static and outlives each activity. Without this reset, the denial half of
		// the second test could still read the true left by its granted half.
		RequestUserPermission.PermissionGranted = false;
		// getDeclaredMethod finds the private steps, and setAccessible lets them be invoked. They
		// run in the same order as in onCreate.
		for (String step : new String[] { "InitializationPopUp", "CheckPermission" }) {
			Method method = RequestUserPermission.class.getDeclaredMethod(step);
			method.setAccessible(true);
			method.invoke(activity);
		}
		return activity;
	}

	private static AlertDialog dismissPopup() {
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		// Fails here if the activity showed no popup at this point.
		assertTrue(popup.isShowing());
		popup.dismiss();
		// Runs any main-looper work the dismissal posted, so the activity has acted on it before
		// the test answers.
		shadowOf(Looper.getMainLooper()).idle();
		return popup;
	}

	// The system's answer to the request, through the activity's own result dispatch
	private static void answer(RequestUserPermission activity, int... results) {
		// With no results the names array is empty too, so both extras have length 0, which models
		// an interrupted request rather than a denial.
		Intent data = new Intent()
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, results.length > 0 ? STORAGE : new String[0])
				.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
		// The "@android:requestPermissions:" key makes Activity route this result to
		// onRequestPermissionsResult. 213 is the request code the first test sees the activity
		// use.
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 213, Activity.RESULT_OK, data);
	}

	@Test
	public void popupRequestsPermissionAndGrantFinishes() throws Exception {
		RequestUserPermission.Message = "Storage is needed";
		RequestUserPermission.ContinueText = "Go on";
		RequestUserPermission activity = start();
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Storage is needed", shadowOf(popup).getMessage());
		assertEquals("Go on", popup.getButton(AlertDialog.BUTTON_POSITIVE).getText());

		// The click is handled through the looper, so idling is needed before the request can be
		// read.
		popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(213, request.requestCode);
		assertArrayEquals(STORAGE, request.requestedPermissions);

		answer(activity, PERMISSION_GRANTED);
		assertTrue(RequestUserPermission.PermissionGranted);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void grantedFinishesAtOnceAndDenialAsksAgain() throws Exception {
		// Granted before start: the activity finishes at once and never shows the popup.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		RequestUserPermission granted = start();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(RequestUserPermission.PermissionGranted);
		assertTrue(granted.isFinishing());

		// Denial is set on the application, so the second activity starts without access.
		shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(STORAGE);
		RequestUserPermission activity = start();
		// A rationale of true stands for a denial that may still be asked about again.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
		// Two rounds, one explicit denial and one empty result. Each must show the popup again,
		// keep the flag false and keep the activity alive. The first round dismisses the popup
		// from start, the second the one shown after the first answer.
		for (int[] result : new int[][] { { PERMISSION_DENIED }, {} }) {
			AlertDialog popup = dismissPopup();
			answer(activity, result);
			assertTrue(popup.isShowing());
			assertFalse(RequestUserPermission.PermissionGranted);
			assertFalse(activity.isFinishing());
		}

		// Denied with "never ask again": the popup is not shown again and the activity finishes
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
		AlertDialog popup = dismissPopup();
		answer(activity, PERMISSION_DENIED);
		// With the rationale false, the same denial closes the popup for good and finishes the
		// activity.
		assertFalse(popup.isShowing());
		assertFalse(RequestUserPermission.PermissionGranted);
		assertTrue(activity.isFinishing());
	}
}
