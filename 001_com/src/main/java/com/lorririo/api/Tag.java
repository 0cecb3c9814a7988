/*
 * Serializable name and value pair held in public, unchecked fields.
 */
package com.lorririo.api;

import java.io.Serializable;

public class Tag implements Serializable {
	public String name;
	public String value;
}
