// PLACEHOLDER: the detail branch writes the real class
package com.lorririo.dotavideostation;

public class ActivityDetail extends BaseActivity {
	public static final String EXTRA_VIDEO = "video";
}
