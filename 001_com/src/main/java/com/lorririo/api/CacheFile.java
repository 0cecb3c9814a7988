/*
 * Public-field record of one cached file; completed starts false.
 */
package com.lorririo.api;

public class CacheFile {
	public String url;
	public String localPath;
	public String mimeType;
	public String hash;
	public String fileName;
	public long length;
	public boolean completed = false;
}
