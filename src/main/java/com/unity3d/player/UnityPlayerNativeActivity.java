/*
 * Hosts a UnityPlayer inside a NativeActivity. onCreate checks the app signature, drops the title,
 * takes the window surface away from the native side and installs the player as the content view.
 * The lifecycle overrides then forward pause, resume, configuration and focus changes to it, and
 * input events are injected into it. The other callbacks read mUnityPlayer, so they rely on
 * onCreate having completed.
 */
package com.unity3d.player;

import android.app.NativeActivity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

public class UnityPlayerNativeActivity extends NativeActivity
{    
    protected UnityPlayer mUnityPlayer;
    
    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
     verifySignature();
    	// Window features must be requested before content is set, so this comes before
    	// super.onCreate and setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Passing null undoes NativeActivity's own surface handling, leaving the window surface to
        // the UnityPlayer view.
        getWindow().takeSurface(null);
        
        getWindow().setFormat(PixelFormat.RGBX_8888);
               
        mUnityPlayer = new UnityPlayer(this);
        
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }
    
    @Override protected void onDestroy ()
    {
       // The player quits before the base activity finishes its own teardown.
       mUnityPlayer.quit();
        super.onDestroy();
    }

    // Forward pause and resume to UnityPlayer
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }
    
    // Notify UnityPlayer of configuration changes
    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    // Pass window focus events to UnityPlayer
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
 
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
		// Only ACTION_MULTIPLE events go straight to the player here; single down and up events
		// reach onKeyDown and onKeyUp through the default dispatch.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
		  	return mUnityPlayer.injectEvent(event);

		return super.dispatchKeyEvent(event);
    }
    
    @Override public boolean onKeyDown(final int keyCode, final KeyEvent event)
    {
        // Because super is not called, the base Activity key handling, such as Back finishing the
        // activity, does not run; the player's return value alone decides whether the key is
        // handled.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyUp(final int keyCode, final KeyEvent event)
    {
			return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(final MotionEvent event)
    {
      return mUnityPlayer.injectEvent(event);
    }
	
   /*API12*/ @Override public boolean onGenericMotionEvent(final MotionEvent event)
    {
      return mUnityPlayer.injectEvent(event);
    }
   
   // Kills the process if the first APK signature does not match the expected hash
   private void verifySignature() {
		int hashValue = 1961694519; 
		String packName = getPackageName(); 
		PackageInfo info;
		try {
			info = UnityPlayerNativeActivity.this.getPackageManager().getPackageInfo(packName, PackageManager.GET_SIGNATURES);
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
