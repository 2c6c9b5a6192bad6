// Small replacement for the YouTube Android Player API's intent helper, which no registry reached
// here serves: it asks whichever installed app plays a watch address to play the video.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class YouTubeIntents {
	private YouTubeIntents() {
	}

	// Returns null when no installed app can play the video
	public static Intent createPlayVideoIntentWithOptions(Context context, String videoId, boolean fullscreen,
			boolean finishOnEnd) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId))
				.putExtra("force_fullscreen", fullscreen).putExtra("finish_on_ended", finishOnEnd);
		return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null ? intent : null;
	}
}
