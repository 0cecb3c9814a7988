package com.lorririo.common;

/**
 * What a TrimTextView shows: a long text cut short (TRIM) or whole (EXPAND), or a text short enough
 * that it is never cut (NONE).
 */
public enum TrimStatus {
	/**
	 * Used for texts of 60 characters or fewer, whatever the trim setting.
	 */
	NONE,
	TRIM,
	EXPAND
}
