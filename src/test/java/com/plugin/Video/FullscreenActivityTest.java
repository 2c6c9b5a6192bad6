/*
 * Tests the video activity's PlayVideo step. When an app is registered to open https watch
 * addresses, it starts that app for result with code 1000, and the returned result sets the static
 * VideoFinish flag and finishes the activity. With no such app, nothing starts. start resets the
 * flag, builds the activity without creating it, and invokes the private PlayVideo by reflection.
 */
package com.plugin.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class FullscreenActivityTest {

	// The activity attached but not created, then what onCreate runs after the signature check
	private static FullscreenActivity start() throws Exception {
		// Static flag, so it is reset before each run to keep one test's result out of the next.
		FullscreenActivity.VideoFinish = false;
		FullscreenActivity activity = Robolectric.buildActivity(FullscreenActivity.class).get();
		Method playVideo = FullscreenActivity.class.getDeclaredMethod("PlayVideo");
		playVideo.setAccessible(true);
		playVideo.invoke(activity);
		return activity;
	}

	@Test
	public void videoPlaysForResultAndItsResultFinishes() throws Exception {
		// Any names do; only the intent filter below decides whether the watch intent resolves.
		ComponentName player = new ComponentName("com.example.player", "com.example.player.Watch");
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packages.addActivityIfNotPresent(player);
		// resolveActivity with MATCH_DEFAULT_ONLY needs CATEGORY_DEFAULT. ACTION_VIEW and the
		// https scheme match the watch intent.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		packages.addIntentFilterForActivity(player, filter);
		FullscreenActivity.VIDEO_ID = "abc123";

		FullscreenActivity activity = start();
		IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1000, started.requestCode);
		// The video id is appended to the watch address: "abc123" gives ...watch?v=abc123.
		assertEquals("https://www.youtube.com/watch?v=abc123", started.intent.getDataString());
		assertFalse(FullscreenActivity.VideoFinish);

		// Even a cancelled result counts as the video having finished.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertTrue(FullscreenActivity.VideoFinish);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutPlayerNothingStarts() throws Exception {
		FullscreenActivity activity = start();
		// This test registers no player, so the intent helper returns null and no activity is
		// started.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertFalse(FullscreenActivity.VideoFinish);
		assertFalse(activity.isFinishing());
	}
}
