/*
 * Extends the Unity native activity only to report each activity result to the Unity object
 * "JavaCallback" before normal handling.
 */
package com.plugin.UnityPlayer;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends com.unity3d.player.UnityPlayerNativeActivity {
	
	// Forwards activity results to the Unity "JavaCallback" object as "requestCode:resultCode"
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// For requestCode 1000 and resultCode -1 the message text is "1000:-1".
		UnityPlayer.UnitySendMessage("JavaCallback", "onActivityResult", ""+requestCode+":"+resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
	}

}
