/*
 * Serializable pair of a stream url and its int size, filled by VideoJsonParser from each entry's
 * "url" and "size".
 */
package com.lorririo.api;

import java.io.Serializable;

public class StreamItem implements Serializable {
	private String url;
	private int size;
	public String getUrl() {
		return url;
	}

	public void setUrl(String url){
		this.url=url;
	}

	public void setSize(int size){
		this.size=size;
	}

	public int getSize() {
		return size;
	}
}
