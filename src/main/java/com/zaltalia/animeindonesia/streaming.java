/*
 * Builds a full-screen VideoView in code with a media controller and starts playback at once of
 * the link_streaming extra, which may be a web address or a local file path.
 */
package com.zaltalia.animeindonesia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays link_streaming, which is either a video URL or the path of a downloaded file.
 */
public class streaming extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// A missing extra shows as the word null in the title.
		getActionBar().setTitle(extras.getString("anime") + " " + extras.getString("episode"));

		VideoView videoView = new VideoView(this);
		setContentView(videoView);
		MediaController controller = new MediaController(this);
		controller.setAnchorView(videoView);
		videoView.setMediaController(controller);
		// setVideoPath takes both forms, so the same screen serves online and downloaded episodes.
		videoView.setVideoPath(extras.getString("link_streaming"));
		videoView.start();
	}
}
