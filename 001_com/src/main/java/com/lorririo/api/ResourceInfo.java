package com.lorririo.api;

/**
 * Plain public field holder with no behaviour.
 */
public class ResourceInfo {
	public String author;
	public String title;
	public String description;
	public String thumbnail;
	public String link;
}
