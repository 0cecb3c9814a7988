// PLACEHOLDER: the playback branch writes the real class
package com.lorririo.dotavideostation;

public class ActivityPlayer extends BaseActivity {

	public static final String EXTRA_PLAYLIST = "playlist";
}
