/*
 * Serializable holder of one video's fields, all public and set directly with no checks.
 */
package com.lorririo.api;

import java.io.Serializable;

public class VideoDetail implements Serializable {
	public String id;
	public String title;
	public String thumbnail;
	public String url;
	public String description;
	public String author;
	public int duration;
}
