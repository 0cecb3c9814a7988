/*
 * Serializable tag holder; getTags creates the list on its first call and never returns null.
 */
package com.lorririo.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TagList implements Serializable {
	private List<Tag> tags;

	public List<Tag> getTags() {
		if(tags == null) {
			tags = new ArrayList<Tag>();
		}
		return tags;
	}
}
