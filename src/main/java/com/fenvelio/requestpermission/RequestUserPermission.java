package com.fenvelio.requestpermission;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class RequestUserPermission extends Activity {
	////////////////////////////////////////////////////////////////////////////////
	// public variables
	public static boolean PermissionGranted = false;

	public static String Message = "Explanation";
	public static String ContinueText = "Ok";

	////////////////////////////////////////////////////////////////////////////////
	// private variables
	private final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 213;
	private AlertDialog popup = null;

	////////////////////////////////////////////////////////////////////////////////
	// private functions

	private void CheckPermission() {
		
		Log.v("Test", "Test CheckPermission");

		// Here, thisActivity is the current activity
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

			Log.v("Test", "Test show pop up");
			popup.show();
		} else {
			PermissionGranted = true;
			this.finish();

		}
		
		Log.v("Test", "Test End CheckPermission");
	}
	
	////////////////////////////////////////////////////////////////////////////////
		// Kills the process if the first APK signature does not match the expected hash
	private void verifySignature() {
			int hashValue = 1961694519; 
			String packName = getPackageName(); 
			PackageInfo info;
			try {
				info = RequestUserPermission.this.getPackageManager().getPackageInfo(packName, PackageManager.GET_SIGNATURES);
				int SigHashValue = info.signatures[0].hashCode();
				if (hashValue != SigHashValue) {
					android.os.Process.killProcess(android.os.Process.myPid()); 
					// Reached only if the process still runs after killProcess; the
					// ArithmeticException then aborts onCreate.
					int g = 1/0;
				}
			} catch (NameNotFoundException e) {
				throw sneakyThrow(e);
			}
		}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	// Initialization popup
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void InitializationPopUp() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(Message);

		builder.setPositiveButton(ContinueText, null);
		// setOnDismissListener needs API 17; this method is only called on API 23 and above. Every
		// dismissal, including the Ok button, leads to the permission request.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				RequestPermission();
			}
		});
		popup = builder.create();
	}

	// Requests the write external storage permission
	private void RequestPermission() {
		// No explanation needed, we can request the permission.
		Log.v("Test", "Test requestPermissions");

		ActivityCompat.requestPermissions(this,
				new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
				MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
	}

	////////////////////////////////////////////////////////////////////////////////
	// Create activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The check runs before super.onCreate, so a failing build stops before any permission
		// work.
		verifySignature();
		
		Log.v("Test", "Test onCreate");

		super.onCreate(savedInstanceState);

		// The flag is static and keeps its value across launches, so it is reset here before the
		// check decides it again.
		PermissionGranted = false;

		if (Build.VERSION.SDK_INT >= 23) {
			
			Log.v("Test", "Test Using Android 6");
			
			// The popup must exist before CheckPermission, which calls popup.show() on it.
			InitializationPopUp();
			CheckPermission();
		} else {
			
			Log.v("Test", "Test NOT Using Android 6");
			
			// If you are using any other version you are already granted
			// permission
			PermissionGranted = true;
			this.finish();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		Log.v("Test", "Test Start onRequestPermissionsResult");

		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {

			// An empty result array means the request was interrupted; it is treated as a denial.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {

				// permission was granted, yay! Do the task you need to do.
				Log.v("Test", "Test Accepted");
				PermissionGranted = true;
				this.finish();
			} else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

				// denied with "never ask again": a new request would be denied at once, so stop
				this.finish();
			} else {

				// permission denied, ask again
				Log.v("Test", "Test Rejected");
				// A plain denial shows the popup again, so the activity stays until the permission
				// is granted or can no longer be asked for.
				CheckPermission();
			}
			return;
		}
		}
	}
}
