package com.lorririo.api;

/**
 * A show listed in assets/shows/shows.json.
 */
public class ResourceInfo {
	public String published;
	public String id;
	public String description;
	public String thumbnail;
	public String name;
}
