/*
 * One playlist entry as read by ContentRepository.parsePlaylists, with its numeric fields taken
 * from getInt.
 */
package com.lorririo.api;

import java.io.Serializable;

public class PlaylistInfo implements Serializable {
	public int id;
	public String name;
	public String thumbnail;
	public int videoCount;
	public int viewCount;
	public int duration;
	public String published;
}
