/*
 * Serializable play list of string items with a 0-based cursor; name, url and count are stored as
 * given and never checked against the items.
 */
package com.lorririo.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaybackQueue implements Serializable {

	//播放上下文名字
	private String name;
	//播放上下文的url
	private String url;
	//播放列表总数
	private int count;
	//播放位置
	private int index;
	
	private List<String> items;

	public String getName() {
		return name;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * 设置播放位置
	 * 
	 * @param index
	 *            基于0开始计数
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getCount() {
		return count;
	}

	public int getIndex() {
		return index;
	}

	public String getCurrent() {
		// Returns null if the list was never created, and throws IndexOutOfBoundsException if it
		// exists but is empty.
		return items == null ? null : items.get(index);
	}

	public String next() {
		String result = null;
		// Advances only when another item exists: with 3 items and index 2, it returns null and
		// index stays 2.
		if (items != null && (index + 1) < items.size()) {
			index++;
			result = items.get(index);
		}
		return result;
	}

	public List<String> getItems() {
		// Creating the list also resets index to 0, so getCurrent starts at the first item added.
		if (items == null) {
			index = 0;
			items = new ArrayList<String>();
		}
		return items;
	}

}
