/*
 * Holder of six public string fields describing a video, null until set.
 */
package com.lorririo.dotavideostation;

public class VideoInfo {
	public String url;
	public String name;
	public String duration;
	public String cover;
	public String description;
	public String type;
}
