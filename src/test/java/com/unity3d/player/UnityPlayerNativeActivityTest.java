/*
 * Checks that the native activity hands each lifecycle callback and input event to its
 * UnityPlayer. It reads back the lines the player logs under "Unity" and compares their first
 * words, in order. The player field is filled by hand after building.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import com.plugin.UnityPlayer.UnityPlayerActivity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {

	@Test
	public void lifecycleAndInputReachThePlayer() {
		// Attached but not created, then what onCreate does after the check; NativeActivity's own
		// onCreate cannot load the engine's library here
		UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).get();
		// The test sits in the player's package, so it can set mUnityPlayer directly.
		activity.mUnityPlayer = new UnityPlayer(activity);
		activity.setContentView(activity.mUnityPlayer);

		activity.onPause();
		activity.onResume();
		activity.onConfigurationChanged(new Configuration());
		activity.onWindowFocusChanged(true);
		// Each true comes from injectEvent, which accepts every event.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
		// This constructor builds an ACTION_MULTIPLE key event carrying "text". It becomes log
		// entry 6, after pause, resume, configurationChanged, windowFocusChanged and the two key
		// events.
		assertTrue(activity.dispatchKeyEvent(
				new KeyEvent(SystemClock.uptimeMillis(), "text", KeyCharacterMap.VIRTUAL_KEYBOARD, 0)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B)));
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		assertTrue(activity.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
		activity.onDestroy();

		List<String> calls = ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList());
		// Splitting on spaces keeps only the method name. The six injectEvent entries are key
		// down, key up, the two dispatched keys, the touch and the hover.
		assertEquals(List.of("pause", "resume", "configurationChanged", "windowFocusChanged", "injectEvent",
				"injectEvent", "injectEvent", "injectEvent", "injectEvent", "injectEvent", "quit"),
				calls.stream().map(call -> call.split(" ")[0]).collect(Collectors.toList()));
		assertTrue(calls.get(6).contains("ACTION_MULTIPLE"));
		assertTrue(calls.get(7).contains("keyCode=" + KeyEvent.KEYCODE_B));
	}
}
