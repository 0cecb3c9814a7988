/*
 * Serializable id and name of a video's user, set by VideoJsonParser.
 */
package com.lorririo.api;

import java.io.Serializable;

public class Uploader implements Serializable {
	public String id;
	public String name;
}
