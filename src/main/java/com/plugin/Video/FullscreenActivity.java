/*
 * Plays the YouTube video named by VIDEO_ID and closes when it returns. onCreate checks the app
 * signature and then starts the play intent for a result. onActivityResult sets the static
 * VideoFinish flag and finishes, so the outcome can be read after this activity is gone.
 */
package com.plugin.Video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.util.Log;

import com.google.android.youtube.player.YouTubeIntents;

public class FullscreenActivity extends Activity {
	// The request code must be 0 or greater.
	private static final int SELECT_VIDEO_REQUEST = 1000;
	/**
	 * Read only when PlayVideo builds the intent, so it must be set before the activity starts.
	 */
	public static  String VIDEO_ID = "tntOCGkgt98";
	/**
	 * Set true by onActivityResult; nothing in this class clears it.
	 */
	public static boolean VideoFinish = false;
	////////////////////////////////////////////////////////////////////////////////
	// OnCreate
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Runs before super.onCreate so a signature mismatch ends the process before any setup.
		verifySignature();
		super.onCreate(savedInstanceState);
		Log.v("Test", "onCreate Test");

		PlayVideo();
	}
	
	private void PlayVideo()
	{
		Log.v("Test", "PlayVideo Test");
		Intent intent = YouTubeIntents.createPlayVideoIntentWithOptions(this,
				VIDEO_ID, true, true);
		// With a null intent nothing starts, and this activity stays open with VideoFinish
		// unchanged.
		if (intent != null) {
			startActivityForResult(intent, SELECT_VIDEO_REQUEST);
		}
		// onActivityResult should eventually come.
	}
	
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		  // Any request or result code counts as finished, including a cancelled playback.
		  VideoFinish = true;    
		  Log.v("Test", "requestCode = " + requestCode + "  resultCode = " + resultCode);
		  this.finish();
		  return;
			}
	
	// Kills the process if the first APK signature does not match the expected hash
	private void verifySignature() {
		int hashValue = 1961694519; 
		String packName = getPackageName(); 
		PackageInfo info;
		try {
			info = FullscreenActivity.this.getPackageManager().getPackageInfo(packName, PackageManager.GET_SIGNATURES);
			int SigHashValue = info.signatures[0].hashCode();
			if (hashValue != SigHashValue) {
				android.os.Process.killProcess(android.os.Process.myPid()); 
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
}
