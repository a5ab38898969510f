/*
 * Shows a video in a full-screen VideoView laid over the activity's content, built and started on
 * the UI thread and removed from its parent once playback completes.
 */
package cn.fennedex.haoyou;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.VideoView;

/**
 * Plays a video full screen over the game, on the UI thread of the activity set by SetActivity.
 * The view is taken away when the video completes, or when the error it could not play is closed.
 */
public class PlayVideo {
	
	/**
	 * Set by SetActivity; playVideo dereferences it, so SetActivity must run first.
	 */
	private static Activity mActivity;
	
	public static void SetActivity(Activity activity) {
		mActivity = activity;
	}
	
	public static void playVideo(final String videoFile) {
		// Views are touched only on the UI thread, so setup is posted there and this returns at
		// once.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final VideoView videoView = new VideoView(mActivity);
				mActivity.addContentView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						((ViewGroup) videoView.getParent()).removeView(videoView);
					}
				});
				videoView.setVideoPath(videoFile);
				videoView.start();
			}
		});
	}
}
