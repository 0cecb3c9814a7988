package com.lorririo.dotavideostation;

/**
 * A speaker's videos: the uploads of the video site's user that the speaker list names.
 */
public class ActivityVideo extends ActivityHeroVideo {

	public ActivityVideo() {
		// The names of the two intent extras, passed to ActivityHeroVideo.
		super("speaker_name", "youku_name");
	}
}
