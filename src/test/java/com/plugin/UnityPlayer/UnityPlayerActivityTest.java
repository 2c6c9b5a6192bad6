/*
 * Checks that the activity passes each activity result to the game as a UnitySendMessage to
 * "JavaCallback", which UnityPlayer logs under the tag "Unity".
 */
package com.plugin.UnityPlayer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

	@Test
	public void activityResultsReachTheGame() {
		// Attached but not created: its onCreate begins with the signature check
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).get();
		activity.onActivityResult(1000, Activity.RESULT_OK, null);
		activity.onActivityResult(7, Activity.RESULT_CANCELED, null);
		// The message is requestCode:resultCode. RESULT_OK is -1 and RESULT_CANCELED is 0, giving
		// "1000:-1" and "7:0".
		assertEquals(List.of("UnitySendMessage JavaCallback onActivityResult 1000:-1",
				"UnitySendMessage JavaCallback onActivityResult 7:0"),
				ShadowLog.getLogsForTag("Unity").stream().map(log -> log.msg).collect(Collectors.toList()));
	}
}
