/*
 * Three names of one category, filled from config JSON by parseCategories.
 */
package com.lorririo.api;

public class Category {
	public String enName;
	public String cnName;
	public String title;
}
