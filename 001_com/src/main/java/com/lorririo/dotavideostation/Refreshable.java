/*
 * Single-method contract for objects that can be told to refresh.
 */
package com.lorririo.dotavideostation;

public interface Refreshable {
	void refresh();
}
