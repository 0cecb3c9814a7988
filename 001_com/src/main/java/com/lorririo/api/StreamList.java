/*
 * Serializable holder for stream items; getStreams creates the list on its first call, so it never
 * returns null.
 */
package com.lorririo.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StreamList implements Serializable {
	private List<StreamItem> streams;

	public List<StreamItem> getStreams() {
		if(streams == null) {
			streams = new ArrayList<StreamItem>();
		}
		return streams;
	}
}
